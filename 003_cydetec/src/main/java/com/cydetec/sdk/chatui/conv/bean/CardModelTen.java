package com.cydetec.sdk.chatui.conv.bean;

import android.support.annotation.IntDef;

import com.google.gson.JsonObject;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * Fields are public with no defaults, so header, footer, items and business_data are null until
 * assigned.
 */
public class CardModelTen {

    public HeadLabel header;
    public FooterLabel footer;
    public List<Item> items;
    public String intro;//短暂的介绍文案
    public BusinessData business_data;

    /**
     * IntDef is checked only by lint at build time; view_type still accepts any int at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({VIEW_TYPE_ONE, VIEW_TYPE_TWO, VIEW_TYPE_THREE})
    public @interface ViewType {
    }

    public static final int VIEW_TYPE_ONE = 1;//有图 一行
    public static final int VIEW_TYPE_TWO = 2;//无图 一行
    public static final int VIEW_TYPE_THREE = 3;//无图 多行

    public static class Item {
        //unique id
        public String id;

        // type of this card, see ViewType
        public int view_type;
        public boolean enable_selected;// true、false

        // content of this card
        public String msg_payload;
        public int msg_type;

        public boolean isSelected;//选用过一次变成true,其余变成false

        public boolean isShownDivider;//用于VIEW_TYPE_THREE类型切换卡片是否添加分割线

        /**
         * Other items whose state changes when this one is selected; it stays null when
         * enable_selected is false.
         */
        public List<Item> associatedItems;//如果selected了其相关联的ITEM模型 用于卡片过期  enable_selected为true才有值

        /**
         * other related information
         */
        public String action;

        /**
         * Kept as a raw JsonObject so each view type can read its own keys.
         */
        public JsonObject view_model;
        public int position;//在 VIEW_TYPE_THREE 里面的index

        public String msg_track;
    }

    public static class BusinessData {
        /**
         * 点击item将此触点值传递给应答接口
         */
        public String business_id;

        public String answer_type;

        public long massage_id;

        //卡片发送的触点值
        public String send_event_id;
        // 卡片点击的触点值
        public String click_event_id;

    }

}
