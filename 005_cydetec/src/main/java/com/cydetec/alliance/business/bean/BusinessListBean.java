/*
 * One lead-list card, Serializable so it can travel in an Intent or Bundle.
 */
package com.cydetec.alliance.business.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One lead card of the business list.
 */
public class BusinessListBean implements Serializable {
    /**
     * Compared with the adapters' lastScanId to place the last-seen mark.
     */
    public long shangjiId;
    public int shangjiTypeCode;
    public String title;
    public String imgUrl;
    public String location;
    public String houseModel;
    public String floorSpace;
    public String priceOrRange;
    public String webSourceDesc;
    public String updateTime;
    public String contactsName;
    public List<String> tags;
    public boolean isBrowsed;
    public boolean isContacted;
}
