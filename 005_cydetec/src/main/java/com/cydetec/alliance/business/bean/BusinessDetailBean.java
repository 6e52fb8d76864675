/*
 * Holds one lead's detail as plain public fields with no behaviour. These cover the post (title,
 * source, description, pictures), its counters, whether transfer and contact are allowed, and the
 * contact and location. They also cover the layout, house attributes and rental terms. Price and
 * area each come as display text plus separate value and range fields.
 */
package com.cydetec.alliance.business.bean;

import com.cydetec.alliance.common.model.HouseOrientation;

import java.util.List;

/**
 * A lead's details (商机详情): the original post, the house or the request, the contact and what the
 * agent may do with it.
 */
public class BusinessDetailBean {
    /**
     * A String here, while BusinessListBean carries the same id as a long.
     */
    public String shangjiId;
    public int shangjiTypeCode;
    public String postTitle;
    public String webSourceDesc;
    public String descriptionDetail;
    public List<String> imgUrlList;
    public String valuation;
    public String browseCount;
    public String contactCount;
    public String updateTime;
    public boolean isAbleToTransfer;
    public boolean isAbleToContact;
    public String contactsName;
    public String contactsPhone;
    public String politicsDistrictName;
    public String businessDistrictName;
    public String communityName;
    public String locationDetail;
    public String houseModel;
    /**
     * Boxed, so these room counts can be null, unlike the int type code.
     */
    public Integer bedroomNum;
    public Integer livingroomNum;
    public Integer restroomNum;
    public String houseType;
    public String dealRightBelong;
    public List<HouseOrientation> towards;
    public String floorDesc;
    public String decoration;
    public String propertyRightAge;
    public String otherInfo;
    public String houseFurniture;
    public String houseHighlight;
    public String rentPayType;
    public String rentRequire;
    public String checkTime;
    public String priceOrRange;
    public String priceValue;
    public String priceRangeValue;
    public String floorSpaceOrRange;
    public String floorSpaceValue;
    public String floorSpaceRangeValue;
}
