/*
 * Names the database table that stores analytics events and its 24 columns; extending BaseColumns
 * also brings in the _ID and _COUNT names.
 */
package com.cydetec.sdk.analytics.internal.storage.db.table;

import android.provider.BaseColumns;

public interface AnalyticsEventTable extends BaseColumns {

    String TABLE_NAME = "events";

    String COLUMN_DISTINCT_ID = "distinct_id";
    String COLUMN_EVENT_ID = "evt";
    String COLUMN_EVENT_DATA = "evt_data";
    String COLUMN_EVENT_DURATION = "event_duration";
    String COLUMN_NET_TYPE = "net";
    String COLUMN_TIMESTAMP = "ts";
    String COLUMN_REFERER_UI_CODE = "referer";
    String COLUMN_REFERER_CLASS_NAME = "referer_class_name";
    String COLUMN_UI_CODE = "ui_code";
    /**
     * Short values such as cid, pid and ts are the actual column names, so changing one of these
     * strings changes the table's schema.
     */
    String COLUMN_CITY_ID = "cid";
    String COLUMN_PRODUCT_ID = "pid";
    String COLUMN_SSID = "ssid";
    String COLUMN_UCID = "ucid";
    String COLUMN_IS_WIFI = "wifi";
    String COLUMN_IS_FIRST_DAY = "is_first_day";
    String COLUMN_APP_VER = "version";
    String COLUMN_IS_FIRST_TIME = "is_first_time";
    String COLUMN_RESUME_FROM_BACKGROUND = "resume_from_background";
    String COLUMN_SDK_VER = "sdk_ver";
    String COLUMN_NET_PROVIDER = "net_provider";
    String COLUMN_LONGITUDE = "longitude";
    String COLUMN_LATITUDE = "latitude";
    String COLUMN_PAGE_CLASS_NAME = "class_name";//当前页面类名
    String COLUMN_PAGE_TITLE = "page_title";

    /**
     * COLUMNS holds all 24 named columns but not _ID, in an order different from the declarations
     * above; code that reads values by position must follow this array's order.
     */
    String[] COLUMNS = {COLUMN_UCID, COLUMN_PRODUCT_ID, COLUMN_SSID, COLUMN_APP_VER,
            COLUMN_SDK_VER, COLUMN_CITY_ID, COLUMN_NET_TYPE, COLUMN_IS_WIFI,
            COLUMN_PAGE_TITLE, COLUMN_IS_FIRST_DAY, COLUMN_IS_FIRST_TIME, COLUMN_RESUME_FROM_BACKGROUND,
            COLUMN_EVENT_DURATION, COLUMN_DISTINCT_ID, COLUMN_NET_PROVIDER,
            COLUMN_TIMESTAMP, COLUMN_LONGITUDE, COLUMN_LATITUDE, COLUMN_UI_CODE, COLUMN_PAGE_CLASS_NAME,
            COLUMN_REFERER_UI_CODE, COLUMN_REFERER_CLASS_NAME, COLUMN_EVENT_ID, COLUMN_EVENT_DATA};
}
