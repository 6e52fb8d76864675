/*
 * Model for one recorded call, covering its category, connect status, caller details, linked
 * house, playback data and the last broker who handled it.
 */
package com.cydetec.link.customer.clue.model;

import android.text.TextUtils;

import com.cydetec.alliance.common.model.house.HouseSourceListVo;
import com.cydetec.alliance.common.soundplay.SoundPlayData;

public class CallInfoVo {
    /**
     * Category codes run from 0 (TYPE_PENDING) to 6 (TYPE_ALL); nothing in this class reads them.
     */
    public static final int TYPE_DELEGATE_CUSTOMER = 1;
    public static final int TYPE_DELEGATE_OWNER = 2;
    public static final int TYPE_PENDING = 0;
    public static final int TYPE_POTENTIAL = 3;
    public static final int TYPE_EXCEPTION = 4;
    public static final int TYPE_OTHER = 5;
    public static final int TYPE_ALL = 6;

    public static final int CONNECT_STATUS_BLOCK = 0;
    public static final int CONNECT_STATUS_CONNECT = 1;

    public int connectStatus;
    /**
     * Starts true for every new instance unless the loaded data sets it otherwise.
     */
    public boolean isSelfVoice = true;

    public boolean listenPermission;

    public int callTime;

    public String id;
    public String startTime;
    public String source;
    public String name;
    public String phone;

    public HouseSourceListVo houseData;

    public SoundPlayData playData;

    public String lastBrokerName;
    public String lastBrokerOrgName;

    public String voiceUrl;
    public String voiceCallTimeStr;

    /**
     * True only when houseData exists and its houseID is neither null nor empty; TextUtils.isEmpty
     * treats both as empty.
     */
    public boolean hasHouseCard() {
        return houseData != null && !TextUtils.isEmpty(houseData.houseID);
    }
}
