package com.cydetec.link.platform.self.model;

import java.io.Serializable;

/** One version's function introduction: the version and its page. */
public class IntroduceItem implements Serializable {
    public String version;
    public String url;
    public String title;
}
