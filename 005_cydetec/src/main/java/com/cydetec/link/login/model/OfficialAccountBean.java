package com.cydetec.link.login.model;

import java.io.Serializable;

/**
 * An official account shown in the message list.
 */
public class OfficialAccountBean implements Serializable {
    public String ucId;
    public String name;
    public String avatar;
}
