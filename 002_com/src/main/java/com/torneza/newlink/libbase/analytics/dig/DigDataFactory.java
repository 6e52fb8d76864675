/*
 * Builds one DigPostItemData analytics record from an event id, optional referrer values and
 * optional action parameters. The static method stamps the record with the logged-in user's id and
 * city code when a login result exists. It also adds the session id from DigStatisticsManager, the
 * current time in milliseconds and a version name, then picks a product id from the current app
 * flavor. The EventId and DigParamKey interfaces hold the constants that callers pass in and the
 * keys the method reads from the refers map.
 */
package com.torneza.newlink.libbase.analytics.dig;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torneza.newlink.libcore.config.BaseSharedPreferences;
import com.torneza.newlink.libcore.config.CurrentAppConfig;
import com.torneza.newlink.libcore.config.UriConfig;
import com.cydetec.common.dig.DigPostItemData;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public final class DigDataFactory {

    /**
     * Either map may be null or empty, and each one adds fields only when it has entries. A call
     * with both maps null still yields a record with the user when logged in, plus session, time,
     * version, product and event id.
     */
    public static DigPostItemData constructUploadData(String eventId, String pageNome, HashMap<String, String> refers, Map<String, Object> actions) {
        DigPostItemData digPostItemData = new DigPostItemData();
        // Login data is optional: with no login result, the user id and city code stay unset
        // instead of causing a failure.
        if (BaseSharedPreferences.getInstance().getLoginResultInfo() != null) {
            digPostItemData.setUcid(BaseSharedPreferences.getInstance().getLoginResultInfo().id);
            digPostItemData.setCityId(BaseSharedPreferences.getInstance().getLoginResultInfo().cityCode);
        }
        digPostItemData.setSsid(DigStatisticsManager.getSession());
        // 设置时间戳
        digPostItemData.setTime(String.valueOf(System.currentTimeMillis()));
        // 设置app版本
        digPostItemData.setAppVersion(UriConfig.getDigVersionName());
        // productID
        if (CurrentAppConfig.isLinkApp()) {
            // The app checks run in order and the first match wins; an app that is none of link,
            // DeYou or FJH falls through to DIG_PID_VALUE_BAICHUAN.
            digPostItemData.setProductId(DIG_PID_VALUE);
        } else if (CurrentAppConfig.isDeYouApp()) {
            digPostItemData.setProductId(DIG_PID_VALUE_DEYOU);
        } else if (CurrentAppConfig.isFjhApp()) {
            digPostItemData.setProductId(DIG_PID_VALUE_FJH);
        } else {
            digPostItemData.setProductId(DIG_PID_VALUE_BAICHUAN);
        }

        // 设置eventid
        digPostItemData.setEventId(eventId);

        // 如果不为空，则记录参数
        if (refers != null && refers.size() != 0) {
            // Only the two known keys are copied, and other entries are ignored. For example,
            // refers {f=home, key=btn_ok, x=1} sets the referer to home and the UI code to btn_ok,
            // and drops x.
            if (refers.containsKey(DigParamKey.DIG_REFERER_KEY)) {
                digPostItemData.setRefer(refers.get(DigParamKey.DIG_REFERER_KEY));
            }
            if (refers.containsKey(DigParamKey.DIG_UICODE_KEY)) {
                digPostItemData.setUiCode(refers.get(DigParamKey.DIG_UICODE_KEY));
            }
        }

        // 设置filed字段,转换过程可能在Map中进行判断，所以必须得传Object
        if (actions != null && actions.size() != 0) {
            // Gson turns the map into a JSON tree so that values of mixed types keep their JSON
            // kinds. For example, {price=100, area="north"} becomes an object with a number and a
            // string.
            JsonElement jsonElement = new Gson().toJsonTree(actions);
            // The type check guards the cast, so a tree of any other shape leaves the action unset
            // instead of throwing.
            if (jsonElement != null && jsonElement instanceof JsonObject) {
                digPostItemData.setAction((JsonObject) jsonElement);
            }
        }
        return digPostItemData;
    }

    // ====================
    // Final Variable
    // ====================

    public static final String DIG_PID_VALUE = "linkxinfangapp";
    public static final String DIG_PID_VALUE_DEYOU = "alliance_app_xinfang";
    public static final String DIG_PID_VALUE_FJH = "fjh_app";
    public static final String DIG_PID_VALUE_BAICHUAN = "baichuan_app_xinfang";

    /**
     * Event ids written as the record's event id. PV_EVENT packs two codes into one
     * comma-separated string, and an underscore suffix numbers the variants of one base code, as
     * in 10031_1 to 10031_5.
     */
    public interface EventId {
        //1:pv， 3：页面停留时长
        String PV_EVENT = "1,3";
        //click事件
        String CLICK_EVENT = "10240";
        //----------------新增埋点----------------------
        //客源楼盘合作模式统计
        String CLICK_ALL_COOPERATIVE_HOUSE = "10030_1";
        String CLICK_ONLY_COOPERATIVE_HOUSE = "10030_2";
        String CLICK_NO_COOPERATIVE_HOUSE = "10030_3";
        //楼盘对比页面
        String CLICK_HOUSE_DETAIL_CONTRAST_ONE = "10031_1";
        String CLICK_HOUSE_DETAIL_CONTRAST_TWO = "10031_2";
        String CLICK_HOUSE_DETAIL_CONTRAST_THREE = "10031_3";
        String CLICK_HOUSE_DETAIL_CONTRAST_FOUR = "10031_4";
        String CLICK_HOUSE_DETAIL_CONTRAST_FIVE = "10031_5";
        String CLICK_HOUSE_DETAIL_CONTRAST_UNFLOD = "10034";
        String CLICK_HOUSE_DETAIL_CONTRAST_FOLD_UP = "10033";
        String CLICK_HOUSE_DETAIL_CONTRAST_CALL = "10035";
        String CLICK_HOUSE_DETAIL_CONTRAST_CALL_SURE = "10035_1";
        String CLICK_HOUSE_DETAIL_CONTRAST_CALL_CANCEL = "10035_2";
        String CLICK_HOUSE_DETAIL_CONTRAST_FEEDBACK = "10036";
        //客源列表页面
        String CLICK_CUSTOM_LIST_HOUSE_CARD_ONE = "10041_1";
        String CLICK_CUSTOM_LIST_HOUSE_CARD_TWO = "10041_2";
        String CLICK_CUSTOM_LIST_HOUSE_CARD_THREE = "10041_3";
        String CLICK_CUSTOM_LIST_HOUSE_CARD_FOUR = "10041_4";
        String CLICK_CUSTOM_LIST_HOUSE_CARD_FIVE = "10041_5";
        String CLICK_CUSTOM_LIST_DEMAND = "10039";
        String CLICK_CUSTOM_LIST_DEMAND_FLOD_UP = "10042";
        String CLICK_CUSTOM_LIST_DEMAND_UNFLOD = "10043";
        String CLICK_CUSTOM_LIST_INTEHT = "10040";
        String CLICK_CUSTOM_LIST_FEEDBACK = "10044";
        //客源详情页面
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

    /**
     * Keys that constructUploadData looks up in the refers map; DigStatisticsManager.post stores
     * its uiCode under DIG_UICODE_KEY so that it becomes the record's UI code.
     */
    public interface DigParamKey {
        String DIG_UICODE_KEY = "key";
        String DIG_REFERER_KEY = "f";
    }
}
