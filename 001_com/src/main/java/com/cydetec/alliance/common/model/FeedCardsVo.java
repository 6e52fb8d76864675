/*
 * Serializable description of one feed card, carrying a numeric type code, a name and a URL, with
 * constants naming the known type codes.
 */
package com.cydetec.alliance.common.model;

import java.io.Serializable;

public class FeedCardsVo implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable as long as later changes to the
     * class stay compatible.
     */
    private static final long serialVersionUID = -661133598534766332L;

    /**
     * The codes are not contiguous: 5, 12, 13 and 17 have no constant, and TYPE_SHOP_QUANYI is
     * 999, so code that maps types must not assume a dense range.
     */
    public static final int TYPE_WEEK_DATA = 1;
    public static final int TYPE_BOOKSHOW = 2;                        // 带看卡片
    public static final int TYPE_FOCUS_HOUSE = 3;                    // 关注房源卡片
    public static final int TYPE_CALL_ASSIST = 4;                    // 中介助手卡片
    public static final int TYPE_BATTLE_BROADCAST = 6;            // 作战播报
    public static final int TYPE_CONTENT = 7;                        // 内容
    public static final int TYPE_FOCUSRESBLOCK = 8;                 // 米房儿模块化运营页面
    public static final int TYPE_DEALNEWS = 9;                      // 成交动态
    public static final int TYPE_TODO = 10;                          //待办
    public static final int TYPE_TENANT_DEMANDS = 11;              //租客需求
    public static final int TYPE_SHOP_QUANYI = 999;             // 店主通权益
    public static final int TYPE_TURING_WEEKLY = 14;             // 周报
    public static final int TYPE_CADESK_DATABOARD = 19;            // 看房管家服务进度
    public static final int TYPE_MARKETING_CONTENT = 15;        // 营销内容
    public static final int TYPE_NOTICE = 16;                         // 通知卡片
    public static final int TYPE_BANNER = 20;                         // 横幅卡片
    public static final int TYPE_RANKING_LIST = 18;
    public static final int TYPE_READING = 21;                      // 研报
    public static final int TYPE_NEW_NOTICE = 22;                   // 新通知卡片
    public static final int TYPE_DAILY_TASK = 23;                   // 七天任务
    public static final int TYPE_EARLY_FIGHT_A = 24;                 // 早起争先A
    public static final int TYPE_EARLY_FIGHT_B = 25;                 // 早起争先B
    public static final int TYPE_HOUSE_LIST = 26;                   // 房源列表

    /**
     * Expected to hold one of the TYPE_ constants, but nothing in this class checks the value.
     */
    public int type;
    public String name;
    public String url;

    /**
     * Leaves every field at its default: type is 0, which matches no constant, and name and url
     * are null.
     */
    public FeedCardsVo() {

    }

}
