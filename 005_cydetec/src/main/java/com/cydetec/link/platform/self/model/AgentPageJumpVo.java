package com.cydetec.link.platform.self.model;

import java.io.Serializable;

/** Where an agent's home page opens: native or the given url. */
public class AgentPageJumpVo implements Serializable {
    public boolean jumpH5;
    public String url;
}
