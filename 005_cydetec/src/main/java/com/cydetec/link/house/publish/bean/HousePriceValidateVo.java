package com.cydetec.link.house.publish.bean;

import java.io.Serializable;

/** Server data of the house plug-in (fields as the screens read them). */
public class HousePriceValidateVo implements Serializable {
    public String priceType;
    public String limitedPrice;
    public String estimatedPrice;
    public String isLink;
}
