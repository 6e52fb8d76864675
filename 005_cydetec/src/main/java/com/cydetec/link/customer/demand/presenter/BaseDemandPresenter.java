/*
 * Holds the text rules shared by the demand presenters: each formatter turns a missing, empty or
 * non-positive value into EMPTY, so a field passed through them never shows blank. Subclasses
 * build the detail-page cards from a DemandListVo in prepareData and the customer-detail rows from
 * a CuDetailDemandListVo in getDetailDemandItems.
 */
package com.cydetec.link.customer.demand.presenter;

import android.text.TextUtils;

import com.cydetec.link.customer.demand.model.DemandCardListVo;
import com.cydetec.link.customer.demand.model.DemandListVo;
import com.cydetec.link.customer.detail.model.CuDetailDemandListVo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Turns a demand into the cards of its detail page and the rows of the customer detail, one
 * subclass per demand type. Missing values show as "-".
 */
public abstract class BaseDemandPresenter {
    public static final String EMPTY = "-";

    public abstract List<DemandCardListVo> prepareData(DemandListVo demandListVo);

    public abstract List<DemandListVo.NameValueBean> getDetailDemandItems(CuDetailDemandListVo item);

    protected String formValue(String value) {
        return TextUtils.isEmpty(value) ? EMPTY : value;
    }

    protected String formValue(DemandListVo.NameValueBean bean) {
        return bean == null ? EMPTY : formValue(bean.name);
    }

    /** Names joined with "、", e.g. "南、北". */
    protected String formValue(List<DemandListVo.NameValueBean> beans) {
        if (beans == null || beans.isEmpty()) {
            return EMPTY;
        }
        StringBuilder sb = new StringBuilder();
        for (DemandListVo.NameValueBean bean : beans) {
            // Null beans and blank names are skipped without leaving a separator, so a list whose
            // names are all blank yields "-" rather than an empty string.
            if (bean == null || TextUtils.isEmpty(bean.name)) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append("、");
            }
            sb.append(bean.name);
        }
        return sb.length() == 0 ? EMPTY : sb.toString();
    }

    /** A range: "80-120平"; one side only: "80平以上" / "120平以下"; neither: "-". */
    protected String formValue(int low, int high, String unit) {
        // Zero or negative counts as unset: (300, 0, "万") gives "300万以上" and (0, 5000, "元") gives
        // "5000元以下".
        if (low <= 0 && high <= 0) {
            return EMPTY;
        }
        if (high <= 0) {
            return low + unit + "以上";
        }
        if (low <= 0) {
            return high + unit + "以下";
        }
        return low + "-" + high + unit;
    }

    /** A range of two named values, e.g. "2室-3室". */
    protected String formValue(DemandListVo.NameValueBean low, DemandListVo.NameValueBean high) {
        String l = low == null ? null : low.name;
        String h = high == null ? null : high.name;
        if (TextUtils.isEmpty(l) && TextUtils.isEmpty(h)) {
            return EMPTY;
        }
        // Equal ends show once, so "2室" and "2室" give "2室"; a missing high shows only the low
        // name.
        if (TextUtils.isEmpty(h) || TextUtils.equals(l, h)) {
            return l;
        }
        if (TextUtils.isEmpty(l)) {
            return h;
        }
        return l + "-" + h;
    }

    /** "city district area1、area2", with the parts that are there. */
    protected String formAddress(DemandListVo.NameValueBean city, DemandListVo.NameValueBean district,
                                 List<DemandListVo.NameValueBean> areas) {
        StringBuilder sb = new StringBuilder();
        if (city != null && !TextUtils.isEmpty(city.name)) {
            sb.append(city.name);
        }
        if (district != null && !TextUtils.isEmpty(district.name)) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(district.name);
        }
        String areaText = formValue(areas);
        // Comparing with EMPTY tells a list with no names from one with names; an area text that
        // is just "-" is dropped the same way. No city, district "朝阳" and no areas gives "朝阳".
        if (!EMPTY.equals(areaText)) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(areaText);
        }
        return sb.length() == 0 ? EMPTY : sb.toString();
    }

    /** A day, "2026-12-15"; 0 is "-". */
    protected String formDate(long millis) {
        if (millis <= 0) {
            return EMPTY;
        }
        // A new formatter is made per call, so no formatter state is shared between callers; the
        // day is taken in the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }
}
