package com.cydetec.link.platform.message.model;

import java.io.Serializable;

/** A mark tag of a user with how many times it was given. */
public class UserMarkTagItem implements Serializable {
    public String name;
    public int count;
}
