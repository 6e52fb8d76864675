/*
 * Wraps one house in a viewing together with its companions, recommendation labels and a comment.
 * Two static helpers work over lists of such wrappers: a lookup by house ID and an extraction of
 * the bare house entries.
 */
package com.cydetec.link.customer.bookshow.model;

import android.support.annotation.IntDef;
import android.text.TextUtils;

import com.cydetec.alliance.common.model.house.HouseSourceListVo;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.customer.common.model.CustomerOptions;

import java.io.Serializable;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.List;

public class BookShowHouseListVo implements Serializable {

    public static final int SIGN_USELESS = 0;
    public static final int SIGN_WAITING = 1;
    public static final int SIGN_SUCCEED = 2;
    public static final int SIGN_FAIL = 3;
    public static final int SIGN_NO = 4;

    @IntDef({SIGN_USELESS, SIGN_WAITING, SIGN_SUCCEED, SIGN_FAIL, SIGN_NO})
    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.FIELD)
    public @interface SignStatus {
    }

    public HouseSourceListVo houseInfo;
    public List<CustomerOptions> companion;
    public List<RecommendReasonLabels> recommendLabels;
    public String comment;

    public BookShowHouseListVo() {
    }

    public BookShowHouseListVo(HouseSourceListVo houseInfo) {
        this.houseInfo = houseInfo;
    }

    /**
     * Linear scan that returns the first element whose houseInfo.houseID equals houseId. It
     * returns null for an empty list, a null or empty houseId, or no match. Every element it
     * reaches must have a non-null houseInfo.
     */
    public static BookShowHouseListVo hasHouse(List<BookShowHouseListVo> list, String houseId) {
        if (CollectionUtil.isEmpty(list) || TextUtils.isEmpty(houseId)) {
            return null;
        }
        for (BookShowHouseListVo house : list) {
            if (TextUtils.equals(house.houseInfo.houseID, houseId)) {
                return house;
            }
        }
        return null;
    }

    /**
     * Null in gives null out. Otherwise it returns a new list of each element's houseInfo in the
     * same order, so an empty input yields an empty list.
     */
    public static ArrayList<HouseSourceListVo> getHouseSourceList(List<BookShowHouseListVo> data) {
        if (data == null) {
            return null;
        }
        ArrayList<HouseSourceListVo> houseSourceLists = new ArrayList<>();
        for (BookShowHouseListVo houseListVo : data) {
            houseSourceLists.add(houseListVo.houseInfo);
        }
        return houseSourceLists;
    }
}
