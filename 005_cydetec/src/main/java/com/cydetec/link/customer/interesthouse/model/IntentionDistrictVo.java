/*
 * Serializable holder for one intended residential block: its location names, block name and ID,
 * price and school text, year, and rent and sale amounts, with no logic.
 */
package com.cydetec.link.customer.interesthouse.model;

import java.io.Serializable;

/**
 * 意向小区model
 */
public class IntentionDistrictVo implements Serializable {
    public String id;
    /**房源的区域位置**/
    public String districtName;
    public String bizcircleName;
    public String cityName;
    /**房源的小区名称*/
    public String name;
    public String resblockId;
    public String averagePrice;
    public String school;
    public int year;
    public int rentAmount;
    public int saleAmount;
}
