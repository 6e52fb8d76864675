/*
 * Holds the key names that may appear in a dig action map, and a Builder that gathers key/value
 * pairs into that map. DigDataFactory serializes the map into the JSON action object of an upload
 * record.
 */
package com.com.homelink.newlink.libbase.dig;

import java.util.HashMap;
import java.util.Map;

/**
 * Dig Action 可选参数
 *
 */
public class DigActionParams {

    /**
     * The constant name does not always match its value, e.g. PROJECT_DOC_ID is "doc_id" and
     * DEVICE_ID is "deviceId"; the value is what reaches the record.
     */
    public static final String DEAL_TIME = "deal_time";
    public static final String STATUS = "status";
    public static final String KEYWORDS = "keywords";
    public static final String AREA = "area";
    public static final String SIZE = "size";
    public static final String PROJECTID = "projectid";
    public static final String PRICE = "price";
    public static final String REGISTERID = "registerid";
    public static final String ROOM = "room";
    public static final String ALLOCID = "allocid";
    public static final String SORT = "sort";
    public static final String PROJECT_DOC_ID = "doc_id";
    public static final String PROJECT_PIC_ID = "pic_id";
    public static final String PROJECT_NAME = "project_name";
    public static final String MAINTIME = "maintime";
    public static final String INTENT = "intent";
    /**
     * saveClickEventWithAction reads the click event name under this key and casts it to String,
     * so a value stored here must be a String.
     */
    public static final String LINKXINFANGAPP_CLICK = "linkxinfangapp_click";
    public static final String DEVICE_ID = "deviceId";
    public static final String TYPE = "type";
    public static final String SIGN = "sign";
    public static final String IS_HISTORY = "is_history";
    public static final String IS_SUGGESTION = "is_suggestion";
    public static final String CUSTOMERPHONE = "customerphone";
    public static final String CUSTOMERID = "customerid";
    public static final String ONLINE_CUST_TAB = "online_cust_tab";
    public static final String CUST_TAB = "cust_tab";
    public static final String RANK_ID = "rank_id";
    public static final String RANK_TAB = "rank_tab";
    public static final String EXHIBITION_BOOTH_TAB = "booth_tab";
    public static final String HOME_TAB = "home_tab";
    public static final String PAGE_TYPE = "page_type";

    public static class Builder {
        /**
         * A later put with the same key replaces the earlier value, and HashMap accepts null keys
         * and values.
         */
        private Map<String, Object> mActionMap;

        public Builder() {
            this.mActionMap = new HashMap<>();
        }

        public Builder put(String key, Object value) {
            mActionMap.put(key, value);
            return this;
        }

        /**
         * Returns the builder's own map rather than a copy, so a further put on the same builder
         * also changes a map already handed out.
         */
        public Map<String, Object> build() {
            return mActionMap;
        }
    }
}
