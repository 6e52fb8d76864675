/*
 * Input form for a viewing: id, customer, day choice, time range, delegate setting, per-house
 * entries and an overall feedback text.
 */
package com.cydetec.link.customer.bookshow.model;

import android.support.annotation.NonNull;
import android.support.annotation.StringDef;

import com.cydetec.alliance.common.util.GsonUtils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.List;

public class BookShowInputForm {

    /**
     * Lint-only check that a field or parameter holds "today" or "yesterday". It names the
     * constants before their declaration, which static compile-time constants allow.
     */
    @StringDef({DAY_TODAY, DAY_YESTERDAY})
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.FIELD, ElementType.PARAMETER})
    public @interface DayTypes {
    }

    public static final String DAY_YESTERDAY = "yesterday";
    public static final String DAY_TODAY = "today";

    public String id;
    public String customerId;
    /**
     * @see #DAY_TODAY
     * @see #DAY_YESTERDAY
     */
    public String day;
    public long startTime;
    public long endTime;
    public int delegateType;//整个带看的设置 0或2（见面看示范单）
    public List<CustomerShowHouse> customerShowHouses;
    public String totalFeedback;


    /**
     * Returns GsonUtils.toJson(this), so printing or logging a form prints that serialized text.
     */
    @NonNull
    @Override
    public String toString() {
        return GsonUtils.toJson(this);
    }
}
