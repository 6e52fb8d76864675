/*
 * Serializable model for one call entry, with a miss or pick-up status, an optional linked house,
 * and a slot for an error message.
 */
package com.cydetec.link.customer.clue.model;

import android.text.TextUtils;

import com.cydetec.alliance.common.model.house.HouseSourceListVo;

import java.io.Serializable;

public class CallsDataVo implements Serializable {
    public static final int STATUS_MISS = 0;        // 0:未接
    public static final int STATUS_PICK_UP = 1;     // 1:接通

    public String id;
    public int customerType;
    public String name;
    public String phone;
    public int connectStatus;
    public String source;
    public String startTime;
    public HouseSourceListVo houseData;

    //存储异常信息
    public String exceptionMessage;

    /**
     * Returns false when houseData is null or its houseID is null or empty.
     */
    public boolean hasHouse() {
        return houseData != null && !TextUtils.isEmpty(houseData.houseID);
    }
}
