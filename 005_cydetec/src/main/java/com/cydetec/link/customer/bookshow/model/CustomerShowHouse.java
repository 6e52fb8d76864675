/*
 * Per-house entry of a viewing: owner presence, companions, feedback type, house type and labels,
 * with IntDef groups naming the allowed codes.
 */
package com.cydetec.link.customer.bookshow.model;

import android.support.annotation.IntDef;

import com.cydetec.link.customer.common.model.CustomerOptions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.List;

/**
 * 见面房源详情
 */
public class CustomerShowHouse {
    /**
     * Feedback codes are 1, 2 and 4, so 0, the int default, is not a FeedbackType value.
     */
    public static final int FEEDBACK_INTENTION = 1;
    public static final int FEEDBACK_CONSIDER = 2;
    public static final int FEEDBACK_DISCONTENT = 4;

    @IntDef({FEEDBACK_INTENTION, FEEDBACK_CONSIDER, FEEDBACK_DISCONTENT})
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.FIELD, ElementType.PARAMETER})
    public @interface FeedbackType {
    }

    public static final int HOUSE_TYPE_THIS = 1;
    public static final int HOUSE_TYPE_SAME = 2;
    public static final int HOUSE_TYPE_CONTRARY = 3;

    @IntDef({HOUSE_TYPE_THIS, HOUSE_TYPE_SAME, HOUSE_TYPE_CONTRARY})
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.FIELD, ElementType.PARAMETER})
    public @interface HouseType {
    }

    /**
     * OWNER_HIDE equals the int default 0, so without the constructor's assignment a new object
     * would read as owner hidden.
     */
    public static final int OWNER_HIDE = 0;
    public static final int OWNER_VISIBLE = 1;
    @IntDef({OWNER_HIDE, OWNER_VISIBLE})
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.FIELD, ElementType.PARAMETER})
    public @interface OwnerVisible {
    }

    /**
     * The only constructor. It needs a house code, sets the owner as visible and starts an empty
     * companion list. feedbackType and houseType stay 0, outside their IntDef sets, and labels
     * stays null until assigned.
     */
    public CustomerShowHouse(String houseCode) {
        this.houseCode = houseCode;
        this.isOwnerVisible = OWNER_VISIBLE;
        showingAccompanies = new ArrayList<>();
    }

    public String houseCode;
    /**
     * 业主是否在场
     * @see #OWNER_VISIBLE ：在
     * @see #OWNER_HIDE    ：不在
     */
    public int isOwnerVisible;
    /**
     * 带看同行人
     */
    public List<IdNameOptions> showingAccompanies;
    /**
     * 客户反馈类型
     *
     * @see #FEEDBACK_INTENTION      有意向
     * @see #FEEDBACK_CONSIDER      考虑
     * @see #FEEDBACK_DISCONTENT 不满意
     */
    public int feedbackType;
    /**
     * 房源类型
     *
     * @see #HOUSE_TYPE_THIS   本房源
     * @see #HOUSE_TYPE_SAME   同小区
     * @see #HOUSE_TYPE_CONTRARY 异小区
     */
    public int houseType;

    public List<CustomerOptions> labels;
}
