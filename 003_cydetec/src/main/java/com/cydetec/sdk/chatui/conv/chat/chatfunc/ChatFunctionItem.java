/*
 * Holds one entry of the chat function panel: its icon, label, function type, business type and
 * url, plus placement and badge fields. Two IntDef annotations limit the integer types at compile
 * time, and three static builders make the built-in photo, camera and scan entries. The
 * constructors chain down to the ten-argument one, which fills what the caller leaves out with
 * FUNC_LOCATE_IN for place and null for the rest.
 */
package com.cydetec.sdk.chatui.conv.chat.chatfunc;

import android.content.Context;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;

import com.cydetec.sdk.chatui.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Function Item
 */
public class ChatFunctionItem {
    /**
     * Checked only by lint on annotated int parameters and kept out of the class file, so any int
     * still works at run time.
     */
    @IntDef({FUNCTION_TYPE_SEND_IMAGE, FUNCTION_TYPE_TAKE_PICTURE, FUNCTION_TYPE_SCAN,
            FUNCTION_TYPE_HOUSE_SOURCE, FUNCTION_TYPE_NEW_HOUSE, FUNCTION_TYPE_RENT,
            FUNCTION_TYPE_FREQUENT_PHRASE, FUNCTION_TYPE_RECONSIGNMENT, FUNCTION_TYPE_COMMON_WEB,
            FUNCTION_TYPE_VR_WEB, FUNCTION_TYPE_SCHEME})
    @Retention(RetentionPolicy.SOURCE)
    public @interface FUNCTION_TYPE {

    }

    /**
     * Values for funcType; the function panel passes funcType with each click to statistics.
     */
    public static final int
            FUNCTION_TYPE_SEND_IMAGE = 1,
            FUNCTION_TYPE_TAKE_PICTURE = 2,
            FUNCTION_TYPE_SCAN = 3,
            FUNCTION_TYPE_HOUSE_SOURCE = 4,
            FUNCTION_TYPE_NEW_HOUSE = 5,
            FUNCTION_TYPE_RENT = 6,
            FUNCTION_TYPE_FREQUENT_PHRASE = 7,
            FUNCTION_TYPE_RECONSIGNMENT = 8,
            FUNCTION_TYPE_COMMON_WEB = 9,
            FUNCTION_TYPE_VR_WEB = 10,
            FUNCTION_TYPE_SCHEME = 11;


    /**
     * Picks the click route in the function panel: BUSINESS_TYPE_IMSDK goes to the fragment's own
     * callback, and anything else goes to the manager's item dependency.
     */
    @IntDef({BUSINESS_TYPE_IMSDK, BUSINESS_TYPE_OTHER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface BUSINESS_TYPE {

    }

    public static final int BUSINESS_TYPE_IMSDK = 1;
    public static final int BUSINESS_TYPE_OTHER = 2;

    /**
     * Remote icons used by the three builders below.
     */
    public static final String ICON_SEND_IMAGE_FUNC =
            "http://img.cdn.example/im-public/photo.png";

    public static final String ICON_TAKE_PICTURE =
            "http://img.cdn.example/im-public/camera.png";

    public static final String ICON_SCAN =
            "http://img.cdn.example/im-public/scan.png";

    /**
     * The photo and camera entries are IMSDK items, so their clicks go to the fragment's callback.
     * All three builders leave url null, so rePlaceCache skips them when merging.
     */
    public static ChatFunctionItem buildSendImageFunc(
            @NonNull Context context) {
        return new ChatFunctionItem(
                ICON_SEND_IMAGE_FUNC,
                context.getString(R.string.chatui_function_send_photo),
                FUNCTION_TYPE_SEND_IMAGE, BUSINESS_TYPE_IMSDK, null);
    }

    public static ChatFunctionItem buildTakePictureFunc(
            @NonNull Context context) {
        return new ChatFunctionItem(
                ICON_TAKE_PICTURE,
                context.getString(R.string.chatui_function_take_picture),
                FUNCTION_TYPE_TAKE_PICTURE, BUSINESS_TYPE_IMSDK, null);
    }

    /**
     * Unlike the other two builders, scan is BUSINESS_TYPE_OTHER, so its click goes to the
     * manager's dependency.
     */
    public static ChatFunctionItem buildScanFunc(
            @NonNull Context context) {
        return new ChatFunctionItem(
                ICON_SCAN,
                context.getString(R.string.chatui_function_scan),
                FUNCTION_TYPE_SCAN, BUSINESS_TYPE_OTHER, null);
    }

    /**
     * 内部分层：
     * in：表示能点击，在最底层
     * above：只上浮
     * in_above：能点击，且上浮至最顶层
     *
     * action：open 跳转
     * textColor：角标字体颜色
     * bgColor：角标背景颜色
     */
    public static final String FUNC_LOCATE_IN = "in";
    public static final String FUNC_LOCATE_ABOVE = "above";
    public static final String FUNC_LOCATE_IN_ABOVE = "in_above";

    public static final String FUNC_ACTION_OPEN = "open";

    /**
     * Public fields that are written directly, including by rePlaceCache, which overwrites icon,
     * text, funcType, businessType and url in place.
     */
    public String icon;
    public String text;
    public int funcType;
    public int businessType;
    /**
     * When returned items are merged into the cache, the scheme, host and path of url identify an
     * entry, and the query may differ.
     */
    public String url;

    public String place;    //位置
    public String data;     //内容文本
    public String action;   //open 跳转
    public String textColor;    //角标字体颜色
    public String bgColor;      //角标背景颜色

    public ChatFunctionItem() {
    }

    /**
     * Same as the six-argument form with place set to FUNC_LOCATE_IN.
     */
    public ChatFunctionItem(String icon, String text, @FUNCTION_TYPE int funcType,
                            @BUSINESS_TYPE int businessType, String url) {
        this(icon, text, funcType, businessType, url, FUNC_LOCATE_IN);
    }

    public ChatFunctionItem(String icon, String text, @FUNCTION_TYPE int funcType,
                            @BUSINESS_TYPE int businessType, String url, String place) {
        this(icon, text, funcType, businessType, url, place, null);
    }

    public ChatFunctionItem(String icon, String text, @FUNCTION_TYPE int funcType,
                            @BUSINESS_TYPE int businessType, String url, String place, String data) {
        this(icon, text, funcType, businessType, url, place, data, null, null, null);
    }

    /**
     * Each argument is stored as given without any check, so null values are kept.
     */
    public ChatFunctionItem(String icon, String text, @FUNCTION_TYPE int funcType,
                            @BUSINESS_TYPE int businessType, String url, String place, String data,
                            String action, String textColor, String bgColor) {
        this.icon = icon;
        this.text = text;
        this.funcType = funcType;
        this.businessType = businessType;
        this.url = url;
        this.place = place;
        this.data = data;
        this.action = action;
        this.textColor = textColor;
        this.bgColor = bgColor;
    }

    /**
     * Lists all ten fields, printing null ones as null.
     */
    @Override
    public String toString() {
        return "ChatFunctionItem{" +
                "icon=" + icon +
                ", text=" + text +
                ", funcType=" + funcType +
                ", businessType=" + businessType +
                ", url=" + url +
                ", place=" + place +
                ", data=" + data +
                ", action=" + action +
                ", textColor=" + textColor +
                ", bgColor=" + bgColor +
                '}';
    }
}
