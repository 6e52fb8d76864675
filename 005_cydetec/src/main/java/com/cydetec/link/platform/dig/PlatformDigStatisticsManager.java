/*
 * Each public method fixes an event name and an ordered array of key names, then passes its own
 * arguments in the same order to post. post pairs the two arrays into a map and hands the map to
 * DigStatisticsManager. Some event names are shared by overloads with different key sets, so one
 * event can arrive with different properties.
 */
package com.cydetec.link.platform.dig;

import com.cydetec.alliance.common.dig.DigStatisticsManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The platform module's analytics events; each is posted through the common DigStatisticsManager
 * with its values under the keys named here (the event id is the method's event name).
 */
public class PlatformDigStatisticsManager {

    /**
     * Keys and values are paired by position up to the shorter of the two arrays. Keys {"a","b"}
     * with one value give {a: value}, and a second value with a single key is dropped. A null
     * value is still put under its key, since HashMap allows nulls. A repeated key keeps the later
     * value.
     */
    private static void post(String event, String[] keys, Object... values) {
        Map<String, Object> kvs = new HashMap<>();
        for (int i = 0; i < keys.length && i < values.length; i++) {
            kvs.put(keys[i], values[i]);
        }
        // The map is posted even when empty, as it is for the events that take no arguments.
        DigStatisticsManager.post(event, kvs);
    }

    public static void postAgentTaskShow(Object agentId, Object type) {
        post("agent_task_show", new String[]{"agent_id", "type"}, agentId, type);
    }

    public static void postBannerClicked(Object digV) {
        post("banner_clicked", new String[]{"dig_v"}, digV);
    }

    public static void postBannerShowed(Object digV) {
        post("banner_showed", new String[]{"dig_v"}, digV);
    }

    /**
     * An empty key array makes an event with no properties.
     */
    public static void postCaptureClicked() {
        post("capture_clicked", new String[]{});
    }

    public static void postContentSelectionCardClicked(Object contentId, Object position) {
        post("content_selection_card_clicked", new String[]{"content_id", "position"}, contentId, position);
    }

    public static void postContentSelectionCardMoreClicked() {
        post("content_selection_card_more_clicked", new String[]{});
    }

    public static void postContentSelectionCardShowed(Object contentId, Object position) {
        post("content_selection_card_showed", new String[]{"content_id", "position"}, contentId, position);
    }

    public static void postCustomerServiceClick() {
        post("customer_service_click", new String[]{});
    }

    public static void postDoAgentTask() {
        post("do_agent_task", new String[]{});
    }

    public static void postFontSaveClicked(Object fontScale) {
        post("font_save_clicked", new String[]{"font_scale"}, fontScale);
    }

    public static void postHomeAdClickEvent(Object activityStage) {
        post("home_ad_click_event", new String[]{"activity_stage"}, activityStage);
    }

    public static void postMainPageLoadSuccess() {
        post("main_page_load_success", new String[]{});
    }

    public static void postMiniCodeEditClick() {
        post("mini_code_edit_click", new String[]{});
    }

    public static void postMiniCodeSaveClick() {
        post("mini_code_save_click", new String[]{});
    }

    public static void postMoreAgentTask() {
        post("more_agent_task", new String[]{});
    }

    public static void postMyMenuClicked(Object hitKey, Object title) {
        post("my_menu_clicked", new String[]{"hit_key", "title"}, hitKey, title);
    }

    public static void postNewNoticeCardShow(Object type) {
        post("new_notice_card_show", new String[]{"type"}, type);
    }

    public static void postPopUpCloseClicked(Object code) {
        post("pop_up_close_clicked", new String[]{"code"}, code);
    }

    public static void postRankCardShow(Object type) {
        post("rank_card_show", new String[]{"type"}, type);
    }

    public static void postSearchClicked() {
        post("search_clicked", new String[]{});
    }

    public static void postSettingMenuClicked(Object menu) {
        post("setting_menu_clicked", new String[]{"menu"}, menu);
    }

    public static void postTreasureBoxClicked(Object hitKey, Object title) {
        post("treasure_box_clicked", new String[]{"hit_key", "title"}, hitKey, title);
    }

    /**
     * Same event as the three-argument overload, without the "element" key.
     */
    public static void postContentCardClicked(Object cardType, Object cardName) {
        post("content_card_clicked", new String[]{"card_type", "card_name"}, cardType, cardName);
    }

    public static void postContentCardClicked(Object cardType, Object cardName, Object element) {
        post("content_card_clicked", new String[]{"card_type", "card_name", "element"}, cardType, cardName, element);
    }

    /**
     * pop_up_clicked is sent with the key "code" here, and with "screen_type" and "button" in the
     * overload below.
     */
    public static void postPopUpClicked(Object code) {
        post("pop_up_clicked", new String[]{"code"}, code);
    }

    public static void postPopUpClicked(Object screenType, Object button) {
        post("pop_up_clicked", new String[]{"screen_type", "button"}, screenType, button);
    }

    /**
     * pop_up_show likewise has two key sets: "code", or "screen_type" with "source_code".
     */
    public static void postPopUpShow(Object code) {
        post("pop_up_show", new String[]{"code"}, code);
    }

    public static void postPopUpShow(Object screenType, Object sourceCode) {
        post("pop_up_show", new String[]{"screen_type", "source_code"}, screenType, sourceCode);
    }

    /**
     * Four keys, paired in order with the four arguments.
     */
    public static void postTenantCardClicked(Object cardType, Object cardName, Object element, Object broadcastType) {
        post("tenant_card_clicked", new String[]{"card_type", "card_name", "element", "broadcast_type"}, cardType, cardName, element, broadcastType);
    }
}
