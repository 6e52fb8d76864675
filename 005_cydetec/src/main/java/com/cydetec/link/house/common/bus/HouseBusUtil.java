/*
 * Static jump helpers that pack each call's arguments into a Bundle under fixed string keys and
 * open a router URI with it. Most methods go through the private start or startForResult helpers,
 * which attach the bundle and navigate from a Context or a Fragment, adding a request code for
 * result calls. Object arguments become JSON strings through JsonTools or GsonUtils, so the
 * receiving screen must parse them back. Two methods skip Router.create: house detail goes through
 * CommonMethodRouterUtil and the online user page through MethodRouterUtil.callWithContext.
 */
package com.cydetec.link.house.common.bus;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.bus.MethodRouterUtil;
import com.cydetec.alliance.common.model.HouseDelAddForm;
import com.torneza.newlink.libcore.model.response.ImageItem;
import com.cydetec.alliance.common.model.house.HouseSelectListVo;
import com.cydetec.alliance.common.model.platform.PuzzleTemplateVo;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.link.house.common.utils.HouseMigrationHelper;
import com.cydetec.link.house.common.utils.UriUtil;
import com.cydetec.router2.Router;

import java.util.ArrayList;
import java.util.List;

// 二手房、租房house组件提供的跳转限制于方法路由
// 二手房 房源 租房 家必聊
public class HouseBusUtil {

    /**
     * Opens the route with no request code, so no result is tied to the call.
     */
    private static void start(Context context, String path, Bundle bundle) {
        Router.create(path).with(bundle).navigate(context);
    }

    /**
     * Adds the request code so the opened screen's result can be matched to the caller; used by
     * toPuzzleGalleryForResult.
     */
    private static void startForResult(Context context, String path, Bundle bundle, int requestCode) {
        Router.create(path)
                .with(bundle)
                .requestCode(requestCode)
                .navigate(context);
    }

    /**
     * Fragment overload: the fragment itself is handed to navigate, as goToHouseMoreFilterActivity
     * needs.
     */
    private static void startForResult(Fragment context, String path, Bundle bundle, int requestCode) {
        Router.create(path)
                .with(bundle)
                .requestCode(requestCode)
                .navigate(context);
    }

    /**
     * 跳转房源详情 根据系统配置判断跳租房还是二手房详情
     * @param context
     * @param houseId
     */
    public static void goToHouseDetailActivity(Context context, String houseId) {
        CommonMethodRouterUtil.goToHouseDetailActivity(context, houseId);
    }

    /**
     * 跳转到房源添加
     * @param context
     * @param mHouseDelAddForm
     */
    public static void startAddNewHouseActivity(Context context, HouseDelAddForm mHouseDelAddForm) {
        Bundle bundle = new Bundle();
        // The whole form travels as one JSON string under json_data and no from key is set;
        // HouseRouterFunction.doActionGotoHouseAdd opens the same route with from set to 1.
        bundle.putString("json_data", JsonTools.toJson(mHouseDelAddForm));
        start(context, "lianjiaatom://house/add", bundle);
    }

    /**
     * 跳转A房在线用户页面
     * @param context
     * @param id
     */
    public static void goToUserActivity(Context context, String id) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("from","a_fang");
        // Goes through the method router instead of Router.create, passing the context under the
        // key context beside a bundle whose from value is fixed to a_fang.
        MethodRouterUtil.callWithContext("lianjiaatom://platform/user",
                "context", context, bundle);
    }

    /**
     * 跳转A房房源搜索页面
     * @param context
     * @param data
     */
    public static void goToHouseSearchActivity(Context context,int data) {
        Bundle bundle = new Bundle();
        bundle.putInt("data", data);
        start(context, "lianjiaatom://house/search", bundle);
    }

    /**
     * 跳转开心拍图片库
     * @param context
     * @param imageItems
     * @param id
     * @param requestCode
     */
    public static void toPuzzleGalleryForResult(Context context, ArrayList<ImageItem> imageItems, String id, int requestCode) {
        // Each item's URL is rewritten in place by UriUtil.getImageUrlForPuzzle before
        // serializing, so the caller's list keeps the converted URLs afterwards; a null list
        // throws NullPointerException here.
        for(ImageItem item : imageItems){
            item.setImageUrl(UriUtil.getImageUrlForPuzzle(item.getImageUrl()));
        }
        Bundle bundle = new Bundle();
        // The converted items go as a Gson JSON string under data, with the house id beside them
        // under house_id.
        bundle.putString("data", GsonUtils.getInstance().toJson(imageItems));
        bundle.putString("house_id", id);

        startForResult(context, "lianjiaatom://platform/puzzleGallery", bundle, requestCode);
    }

    /**
     * 跳转到首页设置的轮播页面
     * @param context
     * @param itemDatas
     * @param puzzleTemplateVo
     * @param isManager 是否是自定义
     */
    public static void toPuzzlePlayingActivity(Context context, ArrayList<ImageItem> itemDatas, PuzzleTemplateVo puzzleTemplateVo, boolean isManager) {
        Bundle bundle = new Bundle();
        // The template is serialized under the key from and the images under data; from_Router is
        // always true on this path.
        bundle.putString("from", JsonTools.toJson(puzzleTemplateVo));
        bundle.putString("data", JsonTools.toJson(itemDatas));
        bundle.putBoolean("manager", isManager);
        bundle.putBoolean("from_Router", true);
        start(context, "lianjiaatom://platform/puzzlePlaying", bundle);
    }

    /**
     * 跳转首页Wtail编辑、A房首页轮播编辑的webview
     * @param context
     * @param url
     * @param title
     */
    public static void startCommonWebView(Context context, String url, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        start(context, "lianjiaatom://platform/commonWeb", bundle);
    }

    /**
     * 跳转到房源分享页面
     * @param context
     * @param url
     * @param title
     * @param content
     */
    public static void startHouseShareWebView(Context context, String url, String title, String content) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putString("content", content);
        start(context, "lianjiaatom://platform/houseShareWeb", bundle);
    }

    public static void goToChooseChatUserActivity(Context context, int msgType, String content) {
        // Passes null for the type list, so no conv_type_list key is added.
        goToChooseChatUserActivity(context, msgType, content, null);
    }

    public static void goToChooseChatUserActivity(Context context, int msgType, String content, ArrayList<Integer> convType) {
        Bundle bundle = new Bundle();

        if (!TextUtils.isEmpty(content)) {
            // 如果内容为空的话,不传参数。防止传空字符串
            bundle.putInt("msg_type", msgType);
            bundle.putString("msg_content", content);
            // The type list is added only when it has items: content hi with an empty list yields
            // just msg_type and msg_content, while empty content yields an empty bundle whatever
            // msgType and convType are.
            if (CollectionUtil.isNotEmpty(convType)) {
                bundle.putIntegerArrayList("conv_type_list", convType);
            }
        }
        start(context, "lianjiaatom://im/chat_relay_list", bundle);
    }

    public static void goToChat(@NonNull Context context, @NonNull String ucid) {
        Bundle bundle = new Bundle();
        bundle.putString("userId", ucid);
        bundle.putBoolean("from_out_side", true);
        start(context, "lianjiaatom://im/chat_detail", bundle);
    }

    public static void backForResultWithSelectedHouse(@NonNull Context context, @NonNull List<HouseSelectListVo> selectHouseList) {
        Bundle bundle = new Bundle();
        List list = new ArrayList<>();
        for (HouseSelectListVo bean : selectHouseList) {
            list.add(HouseMigrationHelper.transferToSecondHandHouseCardBean(bean));
        }
        bundle.putBoolean("isCurrentConv", true);
        bundle.putBoolean("isMsgList", true);
        bundle.putInt("type", 1);
        // Same chat detail route as goToChat but without userId: each house converted by
        // HouseMigrationHelper, in input order, goes as JSON under data with type 1 and the
        // conversation flags set.
        bundle.putString("data", JsonTools.toJson(list));
        bundle.putBoolean("from_out_side", true);
        start(context, "lianjiaatom://im/chat_detail", bundle);
    }

    public static void goToHouseMoreFilterActivity(Fragment fragment, Bundle bundle, int requestCode) {
        // The caller's bundle is passed through as is, so it must already hold whatever the filter
        // screen reads.
        startForResult(fragment, "lianjiaatom://house/morefilter", bundle, requestCode);
    }

    /**
     * 跳转到目前新版房源真实性审核功能的页面
     * @param context
     */
    public static void gotoHouseVerifyTruthActivity(Context context){
       // Uses the linkalliance scheme rather than lianjiaatom and sends no extras.
       start(context,"linkalliance://ershou/house/verifyTruth",null);
    }
}
