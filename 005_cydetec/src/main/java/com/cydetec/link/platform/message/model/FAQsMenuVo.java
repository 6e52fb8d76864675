package com.cydetec.link.platform.message.model;

import java.io.Serializable;
import java.util.List;

/** A filter or order option of the FAQ list, with its sub-options. */
public class FAQsMenuVo implements Serializable {
    public String id;
    public String desc;
    public List<FAQsMenuVo> next;
}
