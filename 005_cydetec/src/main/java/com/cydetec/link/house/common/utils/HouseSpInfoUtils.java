/*
 * Reads and writes two house-module preferences through SPManager: a boolean flag for whether the
 * map paint guide was shown, and a MsgPushFeedBean. The push-feed bean is stored under a key built
 * from the logged-in agent's id. Getter and setter derive that key the same way, so data saved for
 * one agent is read back only while that agent is logged in.
 */
package com.cydetec.link.house.common.utils;

import com.cydetec.alliance.common.model.MsgPushFeedBean;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.storage.BaseSharedPreferences;
import com.cydetec.alliance.common.storage.SPManager;

/**
 * 房源Sp信息存储
 */

public class HouseSpInfoUtils {

    public final static String KEY_MAP_PAINT_GUILD = "KEY_MAP_PAINT_GUILD";
    /**
     * Stored under one global key, not per agent.
     */
    public static void saveShowedMapPaintGuild(boolean isShowed) {
        SPManager.getInstance().save(KEY_MAP_PAINT_GUILD, isShowed);
    }

    /**
     * Returns false when nothing has been saved.
     */
    public static boolean getShowedMapPainGuild() {
        return SPManager.getInstance().getBoolean(KEY_MAP_PAINT_GUILD, false);
    }

    /**
     * 推送消息数据，按登录经纪人id区分存储
     */
    public static final String HOUSE_PUSHFEED_ = "house_pushFeed_";

    public static void setHousePushFeedData(MsgPushFeedBean msgPushFeedBean) {

        AgentInfoVo agentInfoVo = BaseSharedPreferences.getLoginResultInfo();
        // With no login info the key is the bare prefix, so every logged-out write shares one
        // entry.
        String key = HOUSE_PUSHFEED_ + (agentInfoVo != null ? agentInfoVo.id : "");
        SPManager.getInstance().save(key, msgPushFeedBean);
    }

    public static MsgPushFeedBean getHousePushFeedData() {
        AgentInfoVo agentInfoVo = BaseSharedPreferences.getLoginResultInfo();
        String key = HOUSE_PUSHFEED_ + (agentInfoVo != null ? agentInfoVo.id : "");
        MsgPushFeedBean msgPushFeedBean = SPManager.getInstance().getObject(key, MsgPushFeedBean.class);
        // Never returns null: when getObject finds nothing, a new empty bean is returned and is
        // not saved back.
        if (msgPushFeedBean == null) {
            msgPushFeedBean = new MsgPushFeedBean();
        }
        return msgPushFeedBean;
    }
}
