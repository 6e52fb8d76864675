package com.cydetec.link.customer.bookshow.model;

import java.io.Serializable;

/** The residential block of a house: name, address and build year. */
public class ResblockInfoVo implements Serializable {
    public String id;
    public String name;
    public String address;
    public String buildYear;
}
