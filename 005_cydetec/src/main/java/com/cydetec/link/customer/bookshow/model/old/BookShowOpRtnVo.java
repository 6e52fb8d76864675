package com.cydetec.link.customer.bookshow.model.old;

import java.io.Serializable;

/** Reply/model of the customer server: BookShowOpRtnVo. */
public class BookShowOpRtnVo implements Serializable {
    public boolean result;
    public String message;
    public int code;
}
