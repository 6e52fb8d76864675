package com.cydetec.link.house.communitydynamic.bean;

import java.io.Serializable;

/** One topic a dynamic is published under: shown by name, sent by value. */
public class DynamicTopicNativeVo implements Serializable {
    private static final long serialVersionUID = 1L;
    public String name;
    public String value;
}
