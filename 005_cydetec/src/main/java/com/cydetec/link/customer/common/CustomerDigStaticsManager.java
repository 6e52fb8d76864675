/*
 * Sends analytics events for customer screens through DigStatisticsManager.post. Each call pairs a
 * fixed event id with an event type (AppClick, RecoItemEXP or RecoClick) and a parameter map.
 * Detail-page click helpers build their map by hand: a customer id, a source label, an action
 * label and a biz_type that getDelTypeName maps from a numeric business type. Recommendation
 * events instead copy every top-level field of a JSON string into the map and add a click
 * position. Most single-action events go through postCustomerClickEvent, which sends only a
 * customer field, while the add-customer steps send no map at all. All members are static and hold
 * no state between calls.
 */
package com.cydetec.link.customer.common;

import android.text.TextUtils;

import com.cydetec.alliance.common.dig.DigStatisticsManager;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerDigStaticsManager {
    /**
     * 客户详情页-更多-信息修改
     */
    private static final String EVENT_11611 = "11611";
    /**
     * 客户详情页-去联系
     */
    private static final String EVENT_11612 = "11612";
    /**
     * 点击进入客户详情
     */
    private static final String EVENT_11714 = "11714";
    /**
     * 点击“去添加”按钮
     */
    private static final String EVENT_16768 = "16768";
    /**
     * 点击 第1屏【确定】 按钮
     */
    private static final String EVENT_16769 = "16769";
    /**
     * 点击 第2屏【确定】 按钮
     */
    private static final String EVENT_16770 = "16770";
    /**
     * 客源详情页，推荐匹配房源组件点击
     */
    private static final String EVENT_16807 = "16807";
    /**
     * 客源详情页，上访建议房源组件点击
     */
    private static final String EVENT_16808 = "16808";
    /**
     * 客源详情页，报备房源组件点击
     */
    private static final String EVENT_16809 = "16809";
    /**
     * 客源详情页，推荐匹配房源组件展示
     */
    private static final String EVENT_16810 = "16810";
    /**
     * 客源详情页，上访建议房源组件展示
     */
    private static final String EVENT_16811 = "16811";
    /**
     * 客源详情页，报备房源组件展示
     */
    private static final String EVENT_16812 = "16812";
    /**
     * app客源列表顶部海豹go电话，点击埋点
     */
    private static final String EVENT_16857 = "16857";
    /**
     * app客源列表顶部海豹go聊天，点击埋点
     */
    private static final String EVENT_16858 = "16858";
    /**
     * app客源列表顶部备注，点击埋点
     */
    private static final String EVENT_16859 = "16859";
    /**
     * app客源详情-备注附弹层添加备注，【保存】按钮点击埋点
     */
    private static final String EVENT_16867 = "16867";
    /**
     * 客源详情-备注附弹层，【取消】按钮，点击埋点
     */
    private static final String EVENT_16868 = "16868";
    /**
     * app客源详情，单列备注修改，改完点击”提交“按钮，提交改了客源信息-备注，点击埋点
     */
    private static final String EVENT_16871 = "16871";
    /**
     * 点击“新房接盘”按钮
     */
    private static final String EVENT_16872 = "16872";
    /**
     * 点击“预约带看”按钮
     */
    private static final String EVENT_16873 = "16873";
    /**
     * app客源详情，如果是申请到的，底部的电话按钮，点击埋点
     */
    private static final String EVENT_16874 = "16874";
    /**
     * 媒体-终端：进入呼叫页面，点击呼叫方，各个tab的埋点
     */
    private static final String EVENT_16887 = "16887";

    /**
     * 埋点操作业务类型等同于客户删除类型
     * 0:不限 1：出售 2：出租
     */
    public static String getDelTypeName(String delType) {
        // Starts as the empty string, which is what callers get for any value other than 0, 1 or
        // 2.
        String name = "";
        // Integer.valueOf throws NumberFormatException for null, empty or non-numeric text such as
        // "abc". The catch below swallows it, so the method returns "" instead of stopping the
        // event post. Each branch parses the text again: "2" fails the first test, passes the
        // second and yields "rent".
        try {
            if (Integer.valueOf(delType) == 1) {
                name = "sale";
            } else if (Integer.valueOf(delType) == 2) {
                name = "rent";
            } else if (Integer.valueOf(delType) == 0) {
                name = "unlimit";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * 1.客户详情页-更多-信息修改
     * biz_type 业务类型 同客源列表
     */
    public static void postCustomerHouseDetailMoreDetailEvent(String custucid, int OpType) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("cust_ucid", custucid);
        map.put("source_type", "app客源详情页-更多");
        map.put("action_name", "点击更多-信息修改");
        // The int is turned into text only so getDelTypeName can parse it back. OpType 1 becomes
        // "1" and then "sale", while 5 gives an empty biz_type.
        map.put("biz_type", getDelTypeName(OpType+""));
        DigStatisticsManager.post(EVENT_11611, "AppClick", map);
    }

    /**
     * 2.客户详情页-去联系
     *
     * @param isCalled 0:'聊天' 1:'电话' 2:'短信'
     * biz_type 业务类型同客源列表
     */
    public static void postCustomerHouseDetailContact(String custUcid, int OpType, int isCalled) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("cust_ucid", custUcid);
        map.put("source_type", "app客源详情页-去联系");
        // Only 0, 1 and 2 add an action_name; any other isCalled value posts the event without
        // that key.
        if (isCalled == 0) {
            map.put("action_name", "点击去联系-聊天");
        } else if (isCalled == 1) {
            map.put("action_name", "点击去联系-电话");
        } else if (isCalled == 2) {
            map.put("action_name", "点击去联系-短信");
        }
        map.put("biz_type", getDelTypeName(OpType+""));
        DigStatisticsManager.post(EVENT_11612, "AppClick", map);
    }

    /**
     * 3.客源板块入口，客源列表点击进来的
     * biz_type 业务类型同客源列表
     */
    public static void postEnterCustomerDetailEvent(String custUcid, String delType) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("cust_ucid", custUcid);
        map.put("source_type", "app客源列表页");
        map.put("action_name", "点击“客源”打开客源详情页");
        // delType arrives here as text, so a non-numeric value reaches getDelTypeName and ends up
        // as an empty biz_type.
        map.put("biz_type", getDelTypeName(delType));
        DigStatisticsManager.post(EVENT_11714, "AppClick", map);
    }


    /**
     * 客源详情页，推荐匹配房源组件展示EXO
     *
     * @param px_rec_reason 推荐信息json
     */
    public static void postDetailMatchHouseShowEvent(String px_rec_reason) {
        // Whole-component match events take no position, so both the show and click variants
        // always report click_position 0.
        HashMap<String,Object> map = getMatchHouseEventMap(px_rec_reason, 0);
        DigStatisticsManager.post(EVENT_16810, "RecoItemEXP", map);
    }

    /**
     * 客源详情页，推荐匹配房源组件点击
     *
     * @param px_rec_reason 推荐信息json
     */
    public static void postDetailMatchHouseClickEvent(String px_rec_reason) {
        HashMap<String,Object> map = getMatchHouseEventMap(px_rec_reason, 0);
        DigStatisticsManager.post(EVENT_16807, "RecoClick", map);
    }

    /**
     * 客源详情页，筛选客源 - 上访建议房源组件系统推荐 EXO
     * @param px_rec_reason 推荐信息json
     * @param click_position 房源位置
     */
    public static void postVisitSuggestionShowEvent(String px_rec_reason, int click_position) {
        HashMap<String,Object> map = getMatchHouseEventMap(px_rec_reason, click_position);
        DigStatisticsManager.post(EVENT_16811, "RecoItemEXP", map);
    }

    /**
     * 客源详情页，筛选客源 - 报备房源组件系统推荐 EXO
     * @param px_rec_reason 推荐信息json
     * @param click_position 房源位置
     */
    public static void postSystemSuggestionShowEvent(String px_rec_reason, int click_position) {
        HashMap<String,Object> map = getMatchHouseEventMap(px_rec_reason, click_position);
        DigStatisticsManager.post(EVENT_16812, "RecoItemEXP", map);
    }

    /**
     * 客源详情页，筛选客源 - 上访建议房源组件系统推荐 C
     * @param px_rec_reason 推荐信息json
     * @param click_position 房源位置
     */
    public static void postVisitSuggestionClickEvent(String px_rec_reason, int click_position) {
        HashMap<String,Object> map = getMatchHouseEventMap(px_rec_reason, click_position);
        DigStatisticsManager.post(EVENT_16808, "RecoClick", map);
    }

    /**
     * 客源详情页，筛选客源 - 报备房源组件系统推荐 C
     * @param px_rec_reason 推荐信息json
     * @param click_position 房源位置
     */
    public static void postSystemSuggestionClickEvent(String px_rec_reason, int click_position){
        HashMap<String, Object> map = getMatchHouseEventMap(px_rec_reason, click_position);
        DigStatisticsManager.post(EVENT_16809, "RecoClick", map);
    }

    /**
     * 根据json解析出具体的房源信息
     */
    private static HashMap<String, Object> getMatchHouseEventMap(String json, int click_position) {
        HashMap<String,Object> map = getEventMap(json);
        // Written after the JSON fields are copied, so it replaces any click_position key the JSON
        // already carried.
        map.put("click_position", click_position);
        return map;
    }


    private static HashMap<String, Object> getEventMap(String px_rec) {
        HashMap<String, Object> map = new HashMap<>();
        // Null or empty input skips parsing and yields an empty map, so the event is still posted
        // carrying only click_position.
        if (!TextUtils.isEmpty(px_rec)) {
            try {
                // A malformed string throws here before any put, so the catch leaves the map empty
                // rather than partly filled.
                JSONObject j = new JSONObject(px_rec);
                Iterator it = j.keys();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    // Values are stored as JSONObject.get returns them, so a nested object or
                    // array stays a JSONObject or JSONArray inside the map rather than being
                    // flattened. For example, {"a":1,"b":{"c":2}} gives only the keys a and b.
                    Object value = j.get(key);
                    map.put(key, value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }


    /**
     * app客源列表顶部海豹go电话，点击埋点
     */
    public static void postCustomerListClickCall(String customer) {
        postCustomerClickEvent(customer, EVENT_16857);
    }

    /**
     * app客源列表顶部海豹go聊天，点击埋点
     */
    public static void postCustomerListClickIM(String customer) {
        postCustomerClickEvent(customer, EVENT_16858);
    }

    /**
     * app客源列表顶部备注，点击埋点
     */
    public static void postCustomerListClickRemark(String customer) {
        postCustomerClickEvent(customer, EVENT_16859);
    }

    /**
     * app客源详情-备注附弹层添加备注，【保存】按钮点击埋点
     */
    public static void postCustomerRemarkSave(String customer) {
        postCustomerClickEvent(customer, EVENT_16867);
    }

    /**
     * 客源详情-备注附弹层，【取消】按钮，点击埋点
     */
    public static void postCustomerRemarkCancel(String customer) {
        postCustomerClickEvent(customer, EVENT_16868);
    }

    /**
     * app客源详情，单列备注修改，改完点击”提交“按钮，提交改了客源信息-备注，点击埋点
     */
    public static void postCustomerDetailModifyCommit(String customer) {
        postCustomerClickEvent(customer, EVENT_16871);
    }

    /**
     * 去添加客源页面(4个输入页面),点击【去添加】按钮
     */
    public static void postToAddCutomer() {
        // The three add-customer steps post with a null map, carrying only the event id and type.
        DigStatisticsManager.post(EVENT_16768, "AppClick", null);
    }

    /**
     * 去添加客源页面(4个输入页面)，点击第1屏【确定】按钮，进入第2屏
     */
    public static void postAddCutomerToBaseInfoCommit() {
        DigStatisticsManager.post(EVENT_16769, "AppClick", null);
    }

    /**
     * 去添加客源页面(4个输入页面)，点击第2屏【确定】按钮，弹出toast提示更新成功
     */
    public static void postAddCutomerToDemandInfoCommit() {
        DigStatisticsManager.post(EVENT_16770, "AppClick", null);
    }

    /**
     * app客源详情，【更多】附弹层，点击【新房接盘】按钮埋点
     */
    public static void postCustomerDetailToNewHouse(String customer) {
        postCustomerClickEvent(customer, EVENT_16872);
    }

    /**
     * app客源详情，【更多】附弹层，点击【预约带看】按钮，弹出【输入楼栋】弹框埋点
     */
    public static void postCustomerDetailBookShowInput(String customer) {
        postCustomerClickEvent(customer, EVENT_16873);
    }

    /**
     * app客源详情，如果是申请到的，底部的电话按钮，点击埋点
     */
    public static void postCustomerDetailContact(String customer) {
        postCustomerClickEvent(customer, EVENT_16874);
    }

    /**
     * 媒体-终端：进入呼叫页面，点击呼叫方，各个tab的埋点
     * @param index 选择的项
     */
    public static void postCallFragmentSelectItem(String index) {
        HashMap<String, Object> map = new HashMap<>();
        // The selected tab value is sent unchanged under the single key index.
        map.put("index", index);
        DigStatisticsManager.post(EVENT_16887, "AppClick", map);
    }

    /**
     * Shared by the single-action click helpers above. The event id decides which action is
     * recorded, and the only parameter is the given value under the key customer.
     */
    public static void postCustomerClickEvent(String customer, String event) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("customer", customer);
        DigStatisticsManager.post(event, "AppClick", map);
    }

    /**
     * Holds fixed text values naming the customer-side tabs of the call page.
     */
    public static class CustomerCallFragmentSelectDig {

        /**
         * 客户方类型：委托客户
         */
        public static final String ITEM_CLIENT_CUSTOMER = "weituokehu";

        /**
         * 客户方类型：委托业主
         */
        public static final String ITEM_ENTRUSTED_OWNER = "weituoyezhu";

        /**
         * 客户方类型：异常客户
         */
        public static final String ITEM_EXCEPTION_CUSTOMER = "yichang";

        /**
         * 客户方类型：其他客户
         */
        public static final String ITEM_OTHER_CUSTOMER = "qita";

        /**
         * 客户方类型：全部
         */
        public static final String ITEM_ALL = "quanbu";

        /**
         * 客户方类型：未处理
         */
        public static final String ITEM_UNPROCESSED = "weichuli";
    }
}
