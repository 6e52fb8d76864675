package com.cydetec.link.house.publish.bean;

import java.io.Serializable;

/**
 * The server's check of an entered price: priceType 1 above the limited price, 2 between the
 * estimated and the limited price (0 otherwise), with both prices.
 */
public class HousePriceValidateVo implements Serializable {
    private static final long serialVersionUID = 1L;
    public int priceType;
    public double limitedPrice;
    public double estimatedPrice;
    /** Whether the limit is Link's own (the adjust-price toast differs). */
    public boolean isLink;
}
