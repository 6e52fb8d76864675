/*
 * Builds one DigPostItemData per tracking event. It combines user info from shared preferences,
 * the session, the current time and the app version with a product id chosen by which app is
 * running. It adds the event id, an optional referrer and ui code, and the action map as JSON.
 * DigStatisticsManager calls constructUploadData and uploads the result; the nested interfaces
 * give callers the option keys and event ids.
 */
package com.com.homelink.newlink.libbase.dig;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torneza.newlink.libcore.config.BaseSharedPreferences;
import com.torneza.newlink.libcore.config.CurrentAppConfig;
import com.torneza.newlink.libcore.config.UriConfig;
import com.cydetec.common.dig.DigPostItemData;

import java.util.HashMap;
import java.util.Map;

/**
 * 构建上报data工厂类
 */
public final class DigDataFactory {
    /**
     * Exactly one of these product ids is set on each record, chosen by the app checks in
     * constructUploadData.
     */
    public static final String DIG_PID_VALUE = "nhfangapp";
    public static final String DIG_PID_VALUE_BAICHUAN = "baichuan_app_xinfang";
    public static final String DIG_PID_VALUE_DEYOU = "alliance_app_xinfang";

    /**
     * The event argument is not read here: only evt becomes the event id, and any click name
     * travels inside actionMap. Time is milliseconds since the epoch, written as a decimal string.
     */
    public static DigPostItemData constructUploadData(String evt, String event, HashMap<String, String> optParams, Map<String, Object> actionMap) {
        DigPostItemData data = new DigPostItemData();
        // User id and city code are copied only when user info exists; without it those fields
        // stay unset.
        if (BaseSharedPreferences.getInstance().getUserInfo() != null) {
            data.setUcid(BaseSharedPreferences.getInstance().getUserInfo().id);
            data.setCityId(BaseSharedPreferences.getInstance().getUserInfo().cityCode);
        }
        data.setSsid(DigStatisticsManager.getSession());
        data.setTime(String.valueOf(System.currentTimeMillis()));
        data.setAppVersion(UriConfig.getDigVersionName());

        // The link-app check comes first, and any app that is neither the link nor the DeYou app
        // gets the baichuan id.
        if (CurrentAppConfig.isLinkApp()) {
            data.setProductId(DIG_PID_VALUE);
        } else if (CurrentAppConfig.isDeYouApp()) {
            data.setProductId(DIG_PID_VALUE_DEYOU);
        } else {
            data.setProductId(DIG_PID_VALUE_BAICHUAN);
        }

        data.setEventId(evt);

        // Only the "f" and "key" entries are read, as referrer and ui code; any other entry in
        // optParams is ignored.
        if (optParams != null && optParams.size() != 0) {
            if (optParams.containsKey(DigParamKey.DIG_REFERER_KEY)) {
                data.setRefer(optParams.get(DigParamKey.DIG_REFERER_KEY));
            }

            if (optParams.containsKey(DigParamKey.DIG_UICODE_KEY)) {
                data.setUiCode(optParams.get(DigParamKey.DIG_UICODE_KEY));
            }
        }

        if (actionMap != null && actionMap.size() != 0) {
            // Gson turns a map into a JSON object, with nested maps or objects becoming nested
            // JSON. A null or empty map leaves the action unset.
            JsonElement ele = new Gson().toJsonTree(actionMap);
            if (ele != null && ele instanceof JsonObject) {
                data.setAction((JsonObject) ele);
            }
        }
        return data;
    }

    public interface DigParamKey {
        String DIG_REFERER_KEY = "f";
        /**
         * Its value matches the literal "key" that DigStatisticsManager.post writes, so the ui
         * code passed there reaches setUiCode.
         */
        String DIG_UICODE_KEY = "key";
    }

    public interface EventId {
        /**
         * PV_EVENT is the id that savePvEvent reports for page views. The ids with suffixes _1 to
         * _5 mark the first to fifth item within one group.
         */
        String PV_EVENT = "1,3";
        String CLICK_EVENT = "10240"; // 所有点击事件均上报这个事件ID。

        //组团
        String CLICK_ALL_COOPERATIVE_HOUSE = "10030_1";
        String CLICK_ONLY_COOPERATIVE_HOUSE = "10030_2";
        String CLICK_NO_COOPERATIVE_HOUSE = "10030_3";

        //对比详情页
        String CLICK_HOUSE_DETAIL_CONTRAST_ONE = "10031_1";
        String CLICK_HOUSE_DETAIL_CONTRAST_TWO = "10031_2";
        String CLICK_HOUSE_DETAIL_CONTRAST_THREE = "10031_3";
        String CLICK_HOUSE_DETAIL_CONTRAST_FOUR = "10031_4";
        String CLICK_HOUSE_DETAIL_CONTRAST_FIVE = "10031_5";
        String CLICK_HOUSE_DETAIL_CONTRAST_FOLD_UP = "10033";
        String CLICK_HOUSE_DETAIL_CONTRAST_UNFLOD = "10034";
        String CLICK_HOUSE_DETAIL_CONTRAST_CALL = "10035";
        String CLICK_HOUSE_DETAIL_CONTRAST_CALL_SURE = "10035_1";
        String CLICK_HOUSE_DETAIL_CONTRAST_CALL_CANCEL = "10035_2";
        String CLICK_HOUSE_DETAIL_CONTRAST_FEEDBACK = "10036";

        //消费者信息列表页
        String CLICK_CUSTOM_LIST_DEMAND = "10039";
        String CLICK_CUSTOM_LIST_INTEHT = "10040";
        String CLICK_CUSTOM_LIST_HOUSE_CARD_ONE = "10041_1";
        String CLICK_CUSTOM_LIST_HOUSE_CARD_TWO = "10041_2";
        String CLICK_CUSTOM_LIST_HOUSE_CARD_THREE = "10041_3";
        String CLICK_CUSTOM_LIST_HOUSE_CARD_FOUR = "10041_4";
        String CLICK_CUSTOM_LIST_HOUSE_CARD_FIVE = "10041_5";
        String CLICK_CUSTOM_LIST_DEMAND_FLOD_UP = "10042";
        String CLICK_CUSTOM_LIST_DEMAND_UNFLOD = "10043";
        String CLICK_CUSTOM_LIST_FEEDBACK = "10044";

        //消费者信息详情页
        String CLICK_CUSTOM_DETAIL_ONE = "10045_1";
        String CLICK_CUSTOM_DETAIL_TWO = "10045_2";
        String CLICK_CUSTOM_DETAIL_THREE = "10045_3";
        String CLICK_CUSTOM_DETAIL_FOUR = "10045_4";
        String CLICK_CUSTOM_DETAIL_FIVE = "10045_5";
        String CLICK_CUSTOM_DETAIL_FOLD_UP = "10046";
        String CLICK_CUSTOM_DETAIL_UNFOLD = "10047";
        String CLICK_CUSTOM_DETAIL_FEEDBACK = "10048";

        String RECORD_VISITATION_EVENT = "10345";
    }
}
