/*
 * Holds the query-parameter key strings for the map requests, so SecdNetHelper and callers
 * building extra-parameter maps use the same names. It also holds the allowed values for the group
 * type and bubble type keys.
 */
package com.cydetec.link.house.map.api;

/**
 * 用户地图模块请求参数静态类：集中管理
 */
public class MapRequestFields {

    /**
     * 城市ID
     */
    protected static final String CITY_ID = "cityId";

    /**
     * 用户ID
     */
    public static final String USERID = "userId";

    /**
     * 聚合最大最小经纬度
     */
    public static final String MIN_LON = "minLongitude";
    public static final String MAX_LON = "maxLongitude";
    public static final String MIN_LAT = "minLatitude";
    public static final String MAX_LAT = "maxLatitude";

    /**
     * 地图聚合类型
     */
    public static final String GROUP_TYPE = "groupType";
    //小区
    public static final String TYPE_COMMUNITY = "community";
    //商圈
    public static final String TYPE_BIZCIRCLE = "bizcircle";
    //楼盘
    public static final String TYPE_BUILD = "build";
    //行政区
    public static final String TYPE_DISTRICT = "district";
    //地铁线路
    public static final String TYPE_SUBWAY_SEGMENT = "segment";
    //地铁站
    public static final String TYPE_SUBWAY_STATION = "station";

    /**
     * 气泡类型
     */
    public static final String BUBBLE_TYPE = "bubbleType";
    /**
     * These are the values sent under BUBBLE_TYPE.
     */
    public static final String BUBBLE_TYPE_PRICE = "price";
    public static final String BUBBLE_TYPE_COUNT = "count";
    public static final String BUBBLE_TYPE_ALL = "all";

    /**
     * 用于地图二次请求的行政区ID or 商圈ID or 地铁ID
     */
    public static final String TYPE_ID = "type_id";

    //  地图可视范围的宽高步长
    public static final String WIDTH = "width";
    /**
     * SecdNetHelper fills these two keys with the viewport span divided by 64.
     */
    public static final String HEIGHT = "height";

    //地铁线路ID
    public static final String SUBWAY_LINE_ID = "subway_line_id";
    // 用户输入的通勤方式
    public static final String COMMUTE_WAY = "commute_way";
    //用户设置的目的地经纬度
    public static final String COMMUTE_LAT = "commute_latitude";
    public static final String COMMUTE_LON = "commute_longitude";
    //用户选择的通勤时间
    public static final String COMMUTE_TIME = "commute_time";


    /**
     * 筛选条件
     */
    public static final String FILTER_CONDITION = "condition";
}
