/*
 * Static methods registered with the router under the URIs in their @Route annotations, with
 * @Param naming the key each argument is read from. Most forward straight to helpers;
 * doActionGotoHouseAdd rebuilds a HouseDelAddForm from a JSON string and opens the add screen.
 * Detail requests check the config's house switch list for RENT_DETAIL: without it they open
 * second-hand detail at once, otherwise they ask the server whether to redirect to lease detail
 * and fall back to second-hand detail when the answer is unusable. The push feed methods convert
 * between JSON strings and the stored MsgPushFeedBean.
 */
package com.cydetec.link.house.common.bus;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.model.HouseDelAddForm;
import com.cydetec.alliance.common.model.MsgPushFeedBean;
import com.cydetec.alliance.common.model.login.ConfigInfoVo;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.LogUtil;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.common.bean.SwitchRentOrErshou;
import com.cydetec.link.house.common.utils.HouseShareHelper;
import com.cydetec.link.house.common.utils.HouseSpInfoUtils;
import com.cydetec.link.house.common.utils.UriUtil;
import com.cydetec.plugin.alliance.event.HouseDetailRefreshEvent;
import com.cydetec.router2.Router;
import com.cydetec.router2.annotation.Param;
import com.cydetec.router2.annotation.Route;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class HouseRouterFunction {
    //转分享—房源详情
    @Route("lianjiaatom://house/method/toShareHouse")
    public static void toShareHouse(@Param("house_houseId") String houseId) {
        // No context is routed here, so the application context from LibConfig is used.
        HouseShareHelper.toShareHouse(LibConfig.getContext(), houseId);
    }

    @Route("lianjiaatom://ershou/addhouse")
    public static void doActionGotoHouseAdd(@Param("context") Context context, @Param("formDataString") String formDataString) {
        try {
            Bundle bundle = new Bundle();
            // Null when the string is empty or not valid JSON; the bundle is still built from that
            // null.
            HouseDelAddForm houseDelAddForm = getHouseDelAddFormFromJson(formDataString);
            // Sent as JSON with from=1, as HouseBusUtil sends it: the add screen reads "json_data"
            // as a JSON string.
            bundle.putString("json_data", GsonUtils.toJson(houseDelAddForm));
            // HouseBusUtil.startAddNewHouseActivity puts only json_data on this route; this one
            // adds from set to 1.
            bundle.putInt("from", 1);
            NewCommonBusUtil.doActionGoToActivity(context, "lianjiaatom://house/add", bundle);
        } catch (Exception e) {
            // Any exception is printed and not rethrown, so the router caller gets no error back.
            e.printStackTrace();
        }
    }

    private static HouseDelAddForm getHouseDelAddFormFromJson(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        try {
            // optString gives an empty string for a missing key, so {"floor":"3"} fills
            // buildingFloor with 3 and the other fields with empty strings; only malformed JSON
            // reaches the catch.
            JSONObject json = new JSONObject(jsonStr);
            HouseDelAddForm delAddForm = new HouseDelAddForm();
            // For source channels the JSON name key fills the Value field and the JSON code key
            // fills delSourceSup or delSourceSub, e.g. delSourceFirstName into
            // delSourceFirstValue.
            delAddForm.standardHouseId = json.optString("standardHouseId");
            // 楼盘名称
            delAddForm.buildingProject = json.optString("standardHouseName");
            // 栋
            delAddForm.buildingNumber = json.optString("buildingName");
            // 单元
            delAddForm.buildingUnit = json.optString("unitName");
            // 楼层
            delAddForm.buildingFloor = json.optString("floor");
            // 门牌号
            delAddForm.buildingDoor = json.optString("houseNumber");
            // 房东姓名
            delAddForm.ownerName = json.optString("ownerName");
            // 手机号
            delAddForm.ownerMobilePhone1 = json.optString("mobileNumber");
            // 微信号
            delAddForm.ownerWeixin = json.optString("weChat");
            // 一级渠道名
            delAddForm.delSourceFirstValue = json.optString("delSourceFirstName");
            // 一级渠道名code
            delAddForm.delSourceSup = json.optString("delSourceFirstValue");
            // 二级渠道名
            delAddForm.delSourceSecondValue = json.optString("delSourceSecondName");
            // 二级渠道名code
            delAddForm.delSourceSub = json.optString("delSourceSecondValue");

            return delAddForm;
        } catch (JSONException e) {
            // The parse error is logged and null returned, which doActionGotoHouseAdd still
            // serializes into its bundle.
            LogUtil.e("HouseDelAddFormFromJson", e);
            return null;
        }
    }

    /**
     * 抛出刷新房源详情的事件
     */
    @Route("lianjiaatom://ershou/house/refreshHouseDetail")
    public static void refreashHouseDetail() {
        PluginEventBusUtil.post(new HouseDetailRefreshEvent());
    }

    /**
     * 进入聊天并发送消息
     *
     * @param ucid 对方聊天的id
     * @param message 发送给对方的消息
     */
    @Route("lianjiaatom://ershou/im/sendMessageToUser")
    public static void doActionGoToChatWithMsg(@Param("ucid") String ucid, @Param("message") String message) {
        // A null or empty ucid does nothing; the message is passed on even when empty.
        if (!TextUtils.isEmpty(ucid)) {
            CommonMethodRouterUtil.goToChatWithText(ucid, message);
        }
    }

    @Route({"lianjiaatom://house/detail", "lianjiaatom://ershou/house/detail", "lianjiaatom://ershou/housedetail"})
    public static void switchSecondHandOrRent(@Param("context") Context context, @Param("house_id") String houseId) {
        // All three URIs share this entry and always pass false for the list flag.
        goToHouseDetail(context, houseId, false);
    }

    @Route("lianjiaatom://house/detailfromlist")
    public static void goToHouseDetail(@Param("context") Context context, @Param("house_id") String houseId,
                                       @Param("is_from_house_list") boolean isFromHouseList) {
        // Without the RENT_DETAIL switch no request is made and second-hand detail opens directly
        // with both extras.
        if (!hasRentDetail()) {
            Router.create("lianjiaatom://ershou/house/detail/activity")
                    .with("house_id", houseId)
                    .with("is_from_house_list", isFromHouseList)
                    .navigate(context);
            return;
        }
        MyProgressBar myProgressBar = null;
        // The progress bar is shown only for an Activity context; from any other context the
        // request still runs without it.
        if (context instanceof Activity) {
            myProgressBar = new MyProgressBar(context);
            myProgressBar.show();
        }
        HouseSourceApi api = ServiceGenerator.createService(HouseSourceApi.class);

        final MyProgressBar finalMyProgressBar = myProgressBar;
        api.isRentHouseDetail(houseId).enqueue(new LinkCallbackAdapter<Result<SwitchRentOrErshou>>(context) {
            @Override
            public void onResponse(Result<SwitchRentOrErshou> response, Response<?> detailResponse,
                                   Throwable error) {
                if (finalMyProgressBar != null) {
                    // Dismissed before any branching, so it closes on success and failure alike.
                    finalMyProgressBar.dismiss();
                }
                // super.onResponse runs before dataCorrect, a field inherited from
                // LinkCallbackAdapter, is read.
                super.onResponse(response, detailResponse, error);
                if (dataCorrect && response.data != null) {
                    // redirect true opens lease detail with only house_id; false opens second-hand
                    // detail and keeps the list flag.
                    if (response.data.redirect) {
                        Router.create("lianjiaatom://lease/detail")
                                .with("house_id", houseId)
                                .navigate(context);
                    } else {
                        Router.create("lianjiaatom://ershou/house/detail/activity")
                                .with("house_id", houseId)
                                .with("is_from_house_list", isFromHouseList)
                                .navigate(context);
                    }
                } else {
                    // 走到此处的情况都是错误的情况，直接跳转到二手房 不然出错了就走不到二手房详情页了
                    Router.create("lianjiaatom://ershou/house/detail/activity")
                            .with("house_id", houseId)
                            .with("is_from_house_list", isFromHouseList)
                            .navigate(context);
                }
            }
        });
    }

    private static boolean hasRentDetail() {
        // True only when the config, its switchVoList and its house list exist and that list holds
        // RENT_DETAIL; a missing config reads as false.
        ConfigInfoVo infoVo = CommonMethodRouterUtil.getConfigInfoVo();
        if (infoVo == null || infoVo.switchVoList == null) {
            return false;
        } else {
            return isStringInList("RENT_DETAIL", infoVo.switchVoList.house);
        }
    }

    private static boolean isStringInList(String string, List<String> list) {
        // TextUtils.equals is null-safe and case-sensitive, so ["rent_detail"] does not match
        // RENT_DETAIL.
        if (list == null)
            return false;
        for (String s : list) {
            if (TextUtils.equals(s, string)) {
                return true;
            }
        }
        return false;
    }

    @Route("lianjiaatom://house/method/getHousePushFeedData")
    public static String getHousePushFeedData() {
        MsgPushFeedBean bean = HouseSpInfoUtils.getHousePushFeedData();
        // Reads the stored bean through HouseSpInfoUtils and returns it to the router caller as a
        // JSON string.
        return GsonUtils.toJson(bean);
    }

    @Route("lianjiaatom://house/method/setHousePushFeedData")
    public static void setHousePushFeedData(@Param("house_feed_data") String jsonString) {
        // The reverse of getHousePushFeedData: Gson parses the string into a MsgPushFeedBean,
        // which HouseSpInfoUtils stores.
        MsgPushFeedBean bean = GsonUtils.getInstance().fromJson(jsonString, MsgPushFeedBean.class);
        HouseSpInfoUtils.setHousePushFeedData(bean);
    }

    @Route("lianjiaatom://ershou/house/getListListImageUrl")
    public static String getImageUrlForHouseList(@Param("image_url") String imageUrl) {
        // Returns UriUtil.getImageUrlForHouseList's result unchanged to router callers.
        return UriUtil.getImageUrlForHouseList(imageUrl);
    }
}
