package com.cydetec.link.customer.bookshow.model;

import java.io.Serializable;

/** One price change of a house: when, from and to. */
public class AdjustMentInfoVo implements Serializable {
    public long time;
    public double oldPrice;
    public double newPrice;
}
