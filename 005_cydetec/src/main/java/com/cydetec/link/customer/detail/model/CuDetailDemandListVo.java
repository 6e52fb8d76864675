package com.cydetec.link.customer.detail.model;

import java.io.Serializable;

/**
 * One demand on the customer detail page, already described by the server: its type (the
 * DemandListVo tag type), its tab title and the text of each row.
 */
public class CuDetailDemandListVo implements Serializable {
    public int type;
    public String title;
    public String showingStep;
    public String rentType;
    public String priceDesc;
    public String areaDesc;
    public String bedRoomDesc;
    public String businessAreaNameDesc;
    public String checkinTimeDesc;
    public String tenancyDesc;
    public String paymentTypeDesc;
    public String purchasePurposeDesc;
    public String downpaymentDesc;
    public String monthSupplyDesc;
    public String decorateStyleDesc;
    public String decorateModeDesc;
    public String expectDecorateTimeDesc;
    public String usageDesc;
    public String shopTypeDesc;
    public String facilitiesDesc;
}
