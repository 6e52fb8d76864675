/*
 * Holds a new-house customer's demand as public text fields, one per criterion, with no logic.
 */
package com.torneza.newlink.libcore.model.bean;

import java.io.Serializable;

/** A new-house customer's stated demand. */
public class NewHouseCustomerDemandInfoVo implements Serializable {
    public String district;
    public String bizcircleInfo;
    public String room;
    public String price;
    public String area;
    public String frame;
    public String remark;
}
