/*
 * Holds one delete record's id, integer type, description, names and QR code URL.
 */
package com.cydetec.link.house.add.bean;

public class HouseDelRstInfoVo {
    public String houseDelId;
    public int delType;
    public String desc;
    public String creatorName;
    public String holderName;
    public String qrCodeUrl;
}
