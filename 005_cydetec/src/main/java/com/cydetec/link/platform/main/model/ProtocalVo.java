package com.cydetec.link.platform.main.model;

import java.io.Serializable;

/** A protocol (platform rule / moral code) the agent must confirm: whether to show it, its page. */
public class ProtocalVo implements Serializable {
    public boolean needShow;
    public String title;
    public String url;
    public String code;
}
