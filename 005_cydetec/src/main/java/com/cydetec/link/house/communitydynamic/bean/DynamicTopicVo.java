package com.cydetec.link.house.communitydynamic.bean;

import java.io.Serializable;
import java.util.List;

/** A topic group of the server's topic list, with its topics. */
public class DynamicTopicVo implements Serializable {
    private static final long serialVersionUID = 1L;
    public String name;
    public String value;
    public List<DynamicTopicNativeVo> children;
}
