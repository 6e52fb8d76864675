/*
 * Holds a customer's new-house demand: location, area, price, floor, orientation, layout, property
 * type, budget, car, pickup and visit-time criteria. Visit times are kept as formatted text in two
 * private fields and exposed in epoch seconds through getters and setters, which cache the seconds
 * in @Ignore fields. isEmpty reports whether every criterion it checks still has its unset
 * default.
 */
package com.torneza.newlink.ui.customer.model;

import com.torneza.newlink.libbase.util.DateUtil;
import com.torneza.newlink.libcore.config.AgentConfig;
import com.torneza.newlink.ui.house.model.NewHousesSugItem;
import com.cydetec.common.android.lib_webview.gson.Ignore;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class NewHouseCustomerDemandForm implements Serializable {
    private static final long serialVersionUID = 1L;

    public String resblockName;
    public String projectId;
    public String districtId;
    public String districtName;
    public List<AddressInfo> businessAreaInfo;
    public ArrayList<String> bizcircleName;
    public int houseAreaLow;
    public int houseAreaHigh;
    public List<Integer> floor;
    public List<Integer> orientation;
    public int expectedPriceLow;
    public int expectedPriceHigh;
    public ArrayList<SubwayBean> subway;
    public List<String> propertyTypes;
    public String bedroomLow;
    public String bedroomHigh;
    public String advice;
    public ArrayList<FrameEntity> frames;
    public String city_id;
    @Ignore(
            ignoreParse = false,
            ignoreTransform = true
    )
    public String city_name;
    public int paymentType;
    public ArrayList<String> decoration;
    public List<String> favouriteProjects;
    public List<NewHousesSugItem> favouriteProjectList;
    /**
     * 2 is the unset default; isEmpty treats any other value as a filled criterion.
     */
    public int budgetType = 2;

    public Integer need_car;


    /**
     * Visit window as text in DateUtil.DATAFORMAT_ALL format; the setters rewrite it whenever the
     * seconds change.
     */
    private String visit_time_start;
    private String visit_time_end;

    /**
     * Cached epoch seconds; null means either that no time is set or that the text has not been
     * parsed yet.
     */
    @Ignore
    private Long startTime;
    @Ignore
    private Long endTime;


    /**
     * Unset defaults are -1, and -2 for decorationType. isEmpty compares against exactly these
     * values, so any change here must be made there too.
     */
    public int checkinPersonCount = -1;
    public int decorationType = -2;
    public int purpose = -1;
    public int checkinType = -1;
    public String pickup_address;

    /**
     * Returns the cached seconds if present; otherwise it parses visit_time_start, divides the
     * milliseconds by 1000 and caches the result. A parse failure is only printed, so the result
     * stays null.
     */
    public Long getStartTime() {
        if (startTime != null) {
            return startTime;
        }
        if (visit_time_start != null) {
            try {
                startTime = DateUtil.DATAFORMAT_ALL.parse(visit_time_start).getTime() / 1000L;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return startTime;
    }

    /**
     * Stores the seconds and reformats visit_time_start from seconds times 1000. For example, 1500
     * is formatted as the instant 1,500,000 ms after the epoch. Null clears both fields.
     */
    public void setStartTime(Long startTime) {
        this.startTime = startTime;
        if (startTime == null) {
            visit_time_start = null;
            return;
        }

        visit_time_start = DateUtil.DATAFORMAT_ALL.format(startTime * 1000L);

    }

    /**
     * Mirrors setStartTime for the end of the visit window.
     */
    public void setEndTime(Long endTime) {
        this.endTime = endTime;
        if (endTime == null) {
            visit_time_end = null;
            return;
        }
        visit_time_end = DateUtil.DATAFORMAT_ALL.format(endTime * 1000L);
    }

    public Long getEndTime() {
        if (endTime != null) {
            return endTime;
        }
        if (visit_time_end != null) {
            try {
                endTime = DateUtil.DATAFORMAT_ALL.parse(visit_time_end).getTime() / 1000L;
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        return endTime;
    }

    /**
     * True only when every listed field holds its unset value (0, null, 2 for budgetType, or -1
     * and -2 for the counts and types) and AgentConfig.isNewWangXiao() is false, so under that
     * config the form never counts as empty. resblockName, projectId, city_id and city_name are
     * not checked, so a form with only these set still counts as empty.
     */
    public boolean isEmpty() {

        return paymentType == 0 &&
                orientation == null &&
                houseAreaLow == 0 &&
                houseAreaHigh == 0 &&
                expectedPriceLow == 0 &&
                expectedPriceHigh == 0 &&
                districtId == null &&
                bizcircleName == null &&
                decoration == null &&
                businessAreaInfo == null &&
                subway == null &&
                frames == null &&
                advice == null &&
                need_car == null &&
                pickup_address == null &&
                visit_time_start == null &&
                visit_time_end == null &&
                floor == null &&
                propertyTypes == null &&
                favouriteProjects == null &&
                bedroomLow == null &&
                bedroomHigh == null &&
                budgetType == 2 &&
                favouriteProjectList == null &&
                checkinPersonCount == -1 &&
                decorationType == -2 &&
                purpose == -1 &&
                checkinType == -1 &&
                districtName == null &&
                !AgentConfig.isNewWangXiao();
    }

    @Override
    public String toString() {
        return "NewHouseCustomerDemandForm{" +
                "district_id=" + districtId +
                ", district_name='" + districtName + '\'' +
                ", bizcircleName=" + bizcircleName +
                ", businessArea=" + businessAreaInfo +
                '}';
    }
}
