package com.cydetec.link.platform.self.model;

import java.io.Serializable;

/** A plain success flag some user calls answer with. */
public class CommonResultVo implements Serializable {
    public boolean success;
    public String message;
}
