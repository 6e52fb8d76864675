/*
 * Map of analytics action parameters keyed by the string constants below, with a Builder for
 * chained puts. Because it is a HashMap it accepts null values, and a repeated key replaces the
 * earlier value.
 */
package com.torneza.newlink.libbase.analytics.dig;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/**
 * log数据参数
 */
@Deprecated
public class DigActionParams extends HashMap<String, Object> {

    public static final String CUSTOMERID = "customerid";
    public static final String CUSTOMERPHONE = "customerphone";
    public static final String PROJECTID = "projectid";
    public static final String PROJECT_NAME = "project_name";
    public static final String DEAL_TIME = "deal_time";
    public static final String AGENT_ID = "agent_id";
    public static final String RANK_ID = "rank_id";
    public static final String CUST_TAB = "cust_tab";
    public static final String MAINTIME = "maintime";
    public static final String AREA = "area";
    public static final String PRICE = "price";
    public static final String TYPE = "type";
    public static final String PAGE_TYPE = "page_type";                                 //搜索页面参数
    public static final String HOME_TAB = "home_tab";                                   //主页埋点
    public static final String RANK_TAB = "rank_tab";                                   //排卡埋点
    public static final String EXHIBITION_BOOTH_TAB = "booth_tab";                      //展厅/展台埋点
    public static final String LINKXINFANGAPP_CLICK = "linkxinfangapp_click";           //项目详情trace
    public static final String PROJECT_DOC_ID = "doc_id";                               //saas详情文档id
    public static final String PROJECT_PIC_ID = "pic_id";                               //saas详情图片id
    public static final String STATUS = "status";                                       //排卡分享
    public static final String KEYWORDS = "keywords";                                   //我的房源用
    public static final String ONLINE_CUST_TAB = "online_cust_tab";                     //线上客户页埋点
    public static final String INTENT = "intent";                                       //登记客户预期
    public static final String ALLOCID = "allocid";                                     //分配倒计时埋点参数
    public static final String REGISTERID = "registerid";                               //分配倒计时埋点参数
    public static final String SIGN = "sign";                                           //是否签约
    public static final String IS_HISTORY = "is_history";                               //是否是历史需求
    public static final String SORT = "sort";                                           //查看带看流程，结果区分
    public static final String IS_SUGGESTION = "is_suggestion";                         //智能报备
    public static final String SIZE = "size";                                           //户型
    public static final String ROOM = "room";                                           //户型


    /**
     * Builds one map: every put writes into the same instance, and build returns that instance
     * rather than a copy, so puts made after build still change the returned map.
     */
    public static class Builder {

        private DigActionParams mActionMap;

        public Builder() {
            mActionMap = new DigActionParams();
        }

        /**
         * Returns the builder for chaining. For example, new Builder().put(PROJECTID,
         * "p1").put(AREA, 90).put(AREA, 120).build() yields two entries, with area set to 120.
         */
        public Builder put(@NonNull String key, @Nullable Object val) {
            mActionMap.put(key, val);
            return this;
        }

        public DigActionParams build() {
            return mActionMap;
        }
    }


}
