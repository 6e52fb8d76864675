package com.cydetec.link.house.detail.bean;

import java.io.Serializable;

/** One price change of a house (调价记录): when, by whom, from which price to which. */
public class PriceChangeVo implements Serializable {
    public String createTime;
    public String userName;
    public String orgName;
    public String oldPrice;
    public String newPrice;
    public String adjustDescription;
    /** The description's colour, hex without '#'. */
    public String color;
}
