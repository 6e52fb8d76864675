package com.cydetec.alliance.common.model.house;

import java.io.Serializable;
import java.util.List;

/** A house's delegation agreement: its number, dates, type, prices, remark and scanned pages. */
public class HouseDelegationInfoVo implements Serializable {
    public String id;
    public long time;
    public String deadlineTime;
    public String deadLineType;
    public String delegateType;
    public double depositPrice;
    public double price;
    public String remark;
    public List<Image> imgList;

    public static class Image implements Serializable {
        public String thumbnail;
        public String hd;
    }
}
