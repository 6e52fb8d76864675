package com.cydetec.link.customer.bookshow.model;

import java.io.Serializable;

/** Reply/model of the customer server: SigninCreateVo. */
public class SigninCreateVo implements Serializable {
    public int status;
}
