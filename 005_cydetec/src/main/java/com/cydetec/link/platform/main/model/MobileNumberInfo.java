package com.cydetec.link.platform.main.model;

import java.io.Serializable;

/** The phone number of a book-show's customer. */
public class MobileNumberInfo implements Serializable {
    public String mobile;
}
