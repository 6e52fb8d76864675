package com.cydetec.alliance.common.model.login;

import java.io.Serializable;

/**
 * A titled switch from the index configuration: key and display title.
 */
public class SwitchTitle implements Serializable {
    public String key;
    public String title;
    /** The text the switch shows (e.g. the hosting tab's title). */
    public String val;
}
