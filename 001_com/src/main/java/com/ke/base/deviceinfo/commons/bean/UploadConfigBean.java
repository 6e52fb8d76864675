/*
 * Holds upload settings read through getters: a master switch, separate switches for contacts and
 * call log, expiry values and a string map.
 */
package com.ke.base.deviceinfo.commons.bean;

import java.util.HashMap;

public class UploadConfigBean {
    private int uswitch; // 总开关
    private int d1Switch; //通讯录信息总开关
    private int d2Switch; //通话记录总开关
    private int expire;
    private int d1Expire;
    private int d2Expire;
    private HashMap<String, String> collection;

    public int getUswitch() {
        return uswitch;
    }

    public Object getCollection() {
        return collection;
    }

    /**
     * Any master value other than 1, including the default 0, counts as off.
     */
    public boolean isOn() {
        return uswitch == 1;
    }

    public int getExpire() {
        return expire;
    }

    public int getCallLogSwitch() {
        return d2Switch;
    }

    public int getContactSwitch() {
        return d1Switch;
    }
}
