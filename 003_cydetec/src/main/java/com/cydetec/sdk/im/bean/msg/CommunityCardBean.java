/*
 * Community card message: link, title, image, district and business circle names, on-sale count
 * and average price as text.
 */
package com.cydetec.sdk.im.bean.msg;

public class CommunityCardBean {
    public String communityUrl;
    public String communityTitle;
    public String communityImgUrl;
    public String districtName;
    public String bizCircleName;
    public int onSaleCount;
    public String avgPrice;
}
