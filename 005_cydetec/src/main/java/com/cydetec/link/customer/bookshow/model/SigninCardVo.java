package com.cydetec.link.customer.bookshow.model;

import java.io.Serializable;

/** Reply/model of the customer server: SigninCardVo. */
public class SigninCardVo implements Serializable {
    public String avatar;
    public String name;
    public int status;
}
