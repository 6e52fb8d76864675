/*
 * Serializable feed card: a type code plus a name and a URL. The fixed serialVersionUID keeps
 * serialized instances readable after the class is rebuilt, as long as its fields stay compatible.
 * The integer constants list the known type codes.
 */
package com.cydetec.alliance.common.model;

import java.io.Serializable;

/**
 * 卡片信息
 * 1 周报卡片
 * 2 约看卡片
 * 3 关注卡片
 * 4 电话辅助
 * 6 pk播报
 */
public class FeedCardsVo implements Serializable {
    private static final long serialVersionUID = -661133598534766332L;
    // card types of the host app's copy
    public static final int TYPE_SHOP_QUANYI = 999;
    /**
     * The codes are not contiguous: 5, 12, 17 and 20 have no constant, and 999 sits apart from the
     * rest.
     */
    public static final int TYPE_CADESK_DATABOARD = 19;
    public static final int TYPE_NOTICE = 16;
    public static final int TYPE_RANKING_LIST = 18;
    public static final int TYPE_READING = 21;
    public static final int TYPE_NEW_NOTICE = 22;
    public static final int TYPE_DAILY_TASK = 23;
    public static final int TYPE_EARLY_FIGHT_A = 24;
    public static final int TYPE_EARLY_FIGHT_B = 25;
    public static final int TYPE_HOUSE_LIST = 26;
    public static final int TYPE_WEEK_DATA = 1;
    public static final int TYPE_BOOKSHOW = 2;
    public static final int TYPE_FOCUS_HOUSE = 3;
    public static final int TYPE_CALL_ASSIST = 4;
    public static final int TYPE_BATTLE_BROADCAST = 6;
    public static final int TYPE_CONTENT = 7;
    public static final int TYPE_FOCUSRESBLOCK = 8;
    public static final int TYPE_DEALNEWS = 9;
    public static final int TYPE_TODO = 10;
    public static final int TYPE_TENANT_DEMANDS = 11;
    public static final int TYPE_BANNER = 13;
    public static final int TYPE_TURING_WEEKLY = 14;
    public static final int TYPE_MARKETING_CONTENT = 15;

    /**
     * Nothing here restricts type to these constants, and any int is stored as given.
     */
    public int type;
    public String name;
    public String url;
}
