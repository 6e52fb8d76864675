/*
 * Extends the second-hand house card with a dictionary id and a boolean source flag.
 */
package com.cydetec.link.bean;

import com.cydetec.sdk.im.bean.msg.SecondHandHouseCardBean;

/**
 * 在线预约带看房源数据
 */
public class VROnlineDaiKanHouseBean extends SecondHandHouseCardBean {

    public String houseDictionaryID;
    public boolean fromLvju;
}
