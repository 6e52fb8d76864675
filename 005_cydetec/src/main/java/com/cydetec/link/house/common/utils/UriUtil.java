/*
 * Builds image and house-page URLs by appending size or watermark directives to a base URL string.
 * Image helpers branch on PackageChannel.LINK. That channel gets a ".WxH.jpg" size suffix through
 * getImageUrl or getImageUrlWithAutoHeight. Other channels get "!" plus a watermark mode and a
 * size segment. The watermark modes are static fields that initWaterMarkerMode fills lazily from
 * the config, with built-in defaults, and later calls reuse them. House page URLs come from
 * formatHouseUriString, the stored city code and the house type.
 */
package com.cydetec.link.house.common.utils;

import android.text.TextUtils;
import android.util.Patterns;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.model.login.CityCodeVo;
import com.cydetec.alliance.common.model.login.ConfigInfoVo;
import com.cydetec.alliance.common.storage.SPManager;
import com.cydetec.alliance.common.util.channel.PackageChannel;
import com.cydetec.common.utils.base.BusinessUtil;
import com.cydetec.common.utils.base.StringUtil;

public class UriUtil {

    /**
     * Environment level set by callers; isDebug treats ENV_QA (20) or above as debug, and the
     * default 0 is not.
     */
    public static int envType;
    public final static int ENV_QA = 20; // QA
    public static final String CITYCODE = "cityCode";
    /**
     * Cached watermark modes: null until initWaterMarkerMode first runs and never empty after it.
     */
    private static String mWaterMarkerMode;
    private static String mWaterMarkerModeForFrame;
    /**
     * Size segments that follow a watermark mode after the "!" separator; each starts with a
     * comma, so it extends the mode's comma-separated list.
     */
    public static final String WATER_MARKER_DETAIL = ",w_1080,h_576";
    public static final String WATER_MARKER_HOUSE_FRAMES = ",w_600"; // 百叶窗图
    public static final String WATER_MARKER_HOUSE_PUZZLE = ",w_1000,h_750"; // 方位图
    public static final String WATER_MARKER_SMALL = ",w_300,h_240";
    //针对百叶窗图和单图，对打水印的图做特殊处理， 传入默认的水印参数
    public static final String DEFAULT_WATER_MARKER_BASE = "m_fill,l_fap,ls_60,f_jpg";
    public static final String DEFAULT_WATER_MARKER_BASE_FRAME = "m_fill,l_ap,ls_50,lg_center,f_jpg";

    /**
     * Any URL that contains this substring anywhere is handled as a frame image by the three
     * detail-image methods.
     */
    public static final String WATER_MARKER_DETAIL_frame_suffix = "frame";


    public static boolean isDebug() {
        return envType >= ENV_QA;
    }

    /**
     * Evaluated once during class initialization, so it reflects envType at that moment; later
     * changes to envType do not re-pick the format. The three %s slots take the city abbreviation,
     * the listing path and the house id.
     */
    public static String formatHouseUriString =
            isDebug() ? "http://app.m.house.example/%s/%s/%s.html" : "http://m.house.example/%s/%s/%s.html";

    /**
     * 获取规范后的图片url.在图片Uri尾部拼接特定尺寸指令
     *
     * @param uri:   图片Url
     * @param width  假设值:200
     * @param height 假设值:100
     * @return 特定尺寸的图片路径, 假设规格为 x.200x100.jpg
     */
    public static String getImageUrl(String uri, int width, int height) {

        // A null or empty uri yields null, not an empty string as getImageUrlForHouseList returns.
        if (TextUtils.isEmpty(uri)) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        // Example: "a/b.jpg" with 200 and 100 gives "a/b.jpg.200x100.jpg"; the original extension
        // stays and a new one is added.
        sb.append(uri).append(".").append(width).append("x").append(height).append(".jpg");

        return sb.toString();
    }

    /**
     * 获取规范后的图片url.在图片Uri尾部拼接特定宽度指令，高度自适应
     *
     * @param uri   图片Url
     * @param width 假设值:200
     * @return 特定尺寸的图片路径, 假设规格为 x.200x.jpg
     */
    public static String getImageUrlWithAutoHeight(String uri, int width) {

        if (TextUtils.isEmpty(uri)) {
            return null;
        }

        // Only the width is written, e.g. 1080 gives ".1080x.jpg", with the height part left
        // empty.
        String sizePrefix = "." + width + "x";
        String sizeSuffix = ".jpg";

        return uri + sizePrefix + sizeSuffix;
    }

    /**
     * 获取在推荐房源中的图片url
     *
     * @param uri 图片Url
     * @return 特定尺寸的图片路径
     */
    public static String getImageUrlForHouseList(String uri) {
        // Empty input returns an empty string, so callers always get a non-null value.
        if (TextUtils.isEmpty(uri)) {
            return "";
        }
        // LINK uses the 300x240 size suffix; every other channel uses the house watermark with
        // WATER_MARKER_SMALL, which carries the same 300 by 240 size.
        if (PackageChannel.LINK.isCurrentChannel()) {
            return getImageUrl(uri, 300, 240);
        } else {
            // Must run first, because mWaterMarkerMode stays null until the first initialization.
            initWaterMarkerMode();
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(uri).append("!").append(mWaterMarkerMode).append(WATER_MARKER_SMALL);
            return stringBuilder.toString();
        }
    }


    /**
     * @param houseUrl  房源Url
     * @param agentUcId 经纪人id
     */
    public static String getUriAgentHouseWapNew(String houseUrl, String agentUcId) {
        // The result is houseUrl, then "?agUCId=", then the id; e.g. "u" and "9" give
        // "u?agUCId=9". A null houseUrl makes the StringBuffer constructor throw.
        StringBuffer sb = new StringBuffer(houseUrl);
        sb.append("?agUCId=").append(agentUcId);
        return sb.toString();
    }

    /**
     * @param houseId   房源id,假设为:hd12313123
     * @param type      房源类型,1:二手房;2:租房
     * @param agentUcId 经纪人id
     */
    public static String getUriAgentHouseWap(String houseId, int type, String agentUcId) {
        // Same as getUriAgentHouseWapNew, but the base URL is built from house id and type through
        // getUriHouseWap.
        StringBuffer sb = new StringBuffer(getUriHouseWap(houseId, type));
        sb.append("?agUCId=").append(agentUcId);
        return sb.toString();
    }

    /**
     * @param houseId 房源id,假设为:hd12313123
     * @param type    房源类型,1:二手房;2:租房
     * @return 手机房源详情Url, 按 formatHouseUriString 格式化, 路径形如 /bj/ershoufang/hdxc23423.html
     */
    public static String getUriHouseWap(String houseId, int type) {
        // The city is read from preferences on each call. With none stored, the city slot falls
        // back to "bj"; a stored code must parse as an int, or parseInt throws
        // NumberFormatException.
        CityCodeVo cityCodeVo = SPManager.getInstance().getObject(CITYCODE, CityCodeVo.class);
        // Type 1 maps to "ershoufang"; any other value, not just 2, maps to "zufang".
        return StringUtil.getFromHtmlString(formatHouseUriString,
                new Object[]{cityCodeVo != null ? BusinessUtil.getCityAbbr(Integer.parseInt(cityCodeVo
                        .code)) : "bj", type == 1 ? "ershoufang" : "zufang", houseId}).toString();
    }


    /**
     * Null and empty fail before the regex; otherwise the whole string must match
     * Patterns.WEB_URL.
     */
    public static boolean isValidUrl(String url) {
        return !TextUtils.isEmpty(url) && Patterns.WEB_URL.matcher(url).matches();
    }

    /**
     * 房源详情几种图片模式
     *
     * @param url
     * @return
     */
    public static String getImageUrlForHouseFrames(String url) {

        // Null or empty is returned unchanged, unlike getImageUrl, which maps it to null.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (PackageChannel.LINK.isCurrentChannel()) { // 链家版本
            // Frame images keep width 1080 with the height left open; others get a fixed 1080x576
            // box.
            if (url.contains(WATER_MARKER_DETAIL_frame_suffix)) {
                return getImageUrlWithAutoHeight(url, 1080);
            }
            return getImageUrl(url, 1080, 576);
        } else { // 非链家版本
            initWaterMarkerMode();
            StringBuilder builder = new StringBuilder();
            builder.append(url).append("!");
            // For frame URLs this uses the frame watermark with ",w_600"; otherwise the house
            // watermark with the 1080x576 segment.
            if (url.contains(WATER_MARKER_DETAIL_frame_suffix)) {
                builder.append(mWaterMarkerModeForFrame).append(WATER_MARKER_HOUSE_FRAMES); // 百叶窗图
            } else {
                builder.append(mWaterMarkerMode).append(WATER_MARKER_DETAIL); // 单房型jpg管理的图
            }
            return builder.toString();
        }


    }

    /**
     * 房源详情单房型模式
     *
     * @param url
     * @return
     */
    public static String getImageUrlForHouseDetail(String url) {

        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (PackageChannel.LINK.isCurrentChannel()) { // 链家版本
            int screenWidth = LibConfig.getContext().getResources().getDisplayMetrics().widthPixels;
            // 目前只能接受指定长度，width和height接受整形数，不接受宽度或者高度小于 1的数
            double screenHeight = screenWidth / 1.875;
            return getImageUrl(url, screenWidth, (int) screenHeight);
        } else { // 非链家版本
            initWaterMarkerMode();
            StringBuilder builder = new StringBuilder();
            builder.append(url).append("!");
            if (url.contains(WATER_MARKER_DETAIL_frame_suffix)) {
                builder.append(mWaterMarkerModeForFrame).append(WATER_MARKER_HOUSE_FRAMES); // 百叶窗图
            } else {
                builder.append(mWaterMarkerMode).append(WATER_MARKER_DETAIL); // 单房型jpg管理的图
            }
            return builder.toString();
        }


    }

    /**
     * 房源详情方位图模式
     *
     * @param url
     * @return
     */
    public static String getImageUrlForPuzzle(String url) {

        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (PackageChannel.LINK.isCurrentChannel()) { // 链家版本
            // LINK always uses 990x744, whether or not the URL is a frame image.
            return getImageUrl(url, 990, 744);
        } else { // 非链家版本

            initWaterMarkerMode();
            StringBuilder builder = new StringBuilder();
            builder.append(url).append("!");
            if (url.contains(WATER_MARKER_DETAIL_frame_suffix)) {
                builder.append(mWaterMarkerModeForFrame).append(WATER_MARKER_HOUSE_FRAMES); // 百叶窗图
            } else {
                // Non-frame images here take the 1000x750 puzzle segment instead of the detail
                // one.
                builder.append(mWaterMarkerMode).append(WATER_MARKER_HOUSE_PUZZLE); // 方位图
            }
            return builder.toString();
        }


    }

    /**
     * Fills the two cached modes; each watermark branch calls it before building its URL.
     */
    private static void initWaterMarkerMode() {
        ConfigInfoVo configInfoVo = CommonMethodRouterUtil.getConfigInfoVo();
        // The config is consulted only while the house mode is empty, so once it is set, from
        // config or default, later config changes are ignored. The frame mode is copied in the
        // same step, possibly as empty.
        if (TextUtils.isEmpty(mWaterMarkerMode) && configInfoVo != null
                && configInfoVo.watermarkParameterMap != null) {
            mWaterMarkerMode = configInfoVo.watermarkParameterMap.house;
            mWaterMarkerModeForFrame = configInfoVo.watermarkParameterMap.frame;
        }
        // Each mode falls back to its own default on its own, so the config may supply one while
        // the default supplies the other.
        if (TextUtils.isEmpty(mWaterMarkerMode)) {// 默认水印
            mWaterMarkerMode = DEFAULT_WATER_MARKER_BASE;
        }
        if (TextUtils.isEmpty(mWaterMarkerModeForFrame)) {// 默认水印
            mWaterMarkerModeForFrame = DEFAULT_WATER_MARKER_BASE_FRAME;
        }
    }

}
