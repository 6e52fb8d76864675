package com.cydetec.alliance.common.bus;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.api.HouseWapApi;
import com.torneza.newlink.libcore.model.bean.NewHouseCardBean;
import com.cydetec.alliance.common.model.NewHouseCardRequest;
import com.cydetec.plugin.fjhim.bean.NewHouseMsgBean;
import com.cydetec.alliance.common.newim.HouseCardBean;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UriUtil;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.plugin.linkim.event.ClearConvUnreadCountEvent;
import com.cydetec.sdk.im.bean.msg.SecondHandHouseCardBean;

import java.util.Map;

import retrofit2.Response;

/**
 * Static helpers that hand IM actions to other components through router URIs and Bundles; an
 * instance also keeps its pending house-card requests so cancelHttpCall can cancel them.
 */
public class IMProxy {


    /**
     * 清空未读数
     *
     * @param obj 用户id(Long)、群id(String)
     */
    public static void clearConvUnreadCount(@NonNull Object obj) {
        // If obj is neither a Long nor a String, no "data" entry is added, but the router call is
        // still made with the empty Bundle.
        Bundle bundle = new Bundle();
        if (obj instanceof Long) {
            bundle.putString("data", JsonTools.toJson(new ClearConvUnreadCountEvent((Long) obj)));
        } else if (obj instanceof String) {
            bundle.putString("data", JsonTools.toJson(new ClearConvUnreadCountEvent((String) obj)));
        }
        MethodRouterUtil.call(MethodRouterUri.IM.URL_CLEARCONVUNREADCOUNT, bundle);
    }

    /**
     * 跳转到 官方帐号 详情页
     *
     * @param context
     * @param officialAccountID 帐号ID
     */
    public static void goToOfficialAccountDetailActivity(Context context, String officialAccountID) {
        // The account id travels under the key "userId"; the context argument does not affect the
        // call.
        Bundle bundle = new Bundle();
        bundle.putString("userId", officialAccountID);
        MethodRouterUtil.call(MethodRouterUri.IM.URL_START_ACCOUNTCONV_DETAIL_ACTIVITY, bundle);
    }


    /**
     * Null in gives null out; otherwise the bean does its own conversion.
     */
    public static NewHouseMsgBean transformBean(NewHouseCardBean bean) {
        if (bean == null) {
            return null;
        }
        return bean.transformBean();
    }

    /**
     * 点击转发到联系人或群组中
     */
    public static void goToChatWithNewHouseCardBySingle(@NonNull Activity activity, @Nullable NewHouseCardBean bean) {
        NewHouseMsgBean newHouseMsgBean = IMProxy.transformBean(bean);
        Bundle bundle = new Bundle();
        // Type 6 marks a new-house card. The forward path in sendNewHouseCardForHouseWap passes
        // the same 6 to the chooser, so keep the two in step.
        bundle.putBoolean("isCurrentConv", true);
        bundle.putInt("type", 6);
        bundle.putString("data", JsonTools.toJson(newHouseMsgBean));
        bundle.putBoolean("from_out_side", true);
        NewCommonBusUtil.doActionGoToActivity(activity, "lianjiaatom://im/chat_detail", bundle);
    }

    public static void goToChatWithSecondHandHouseCardBySingle(@NonNull Activity activity, @Nullable HouseCardBean bean) {
        SecondHandHouseCardBean secondHandHouseCardBean = bean.transformIMHouseCardBean();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isCurrentConv", true);
        // Type 1 marks a second-hand house card, matching the 1 passed to the chooser in
        // sendHouseCardForHouseWap.
        bundle.putInt("type", 1);
        bundle.putString("data", JsonTools.toJson(secondHandHouseCardBean));
        bundle.putBoolean("from_out_side", true);
        NewCommonBusUtil.doActionGoToActivity(activity, "lianjiaatom://im/chat_detail", bundle);
    }

    /**
     * Holds the latest second-hand card request so cancelHttpCall can reach it.
     */
    private HttpCall<Result<HouseCardBean>> mHouseCardCall;

    /**
     * Works only when the URL is recognised and yields a non-empty house id; otherwise nothing
     * happens and no progress bar is shown.
     */
    public void sendHouseCardForHouseWap(String urlString, Activity activity, boolean isForward){
        Pair<Boolean, String> booleanStringPair = UriUtil.hasCydetecMWapUrlAndGetHouseId(urlString);
        if(booleanStringPair.first && !TextUtils.isEmpty(booleanStringPair.second)){
            MyProgressBar myProgressBar = new MyProgressBar(activity);
            myProgressBar.show();
            HouseWapApi houseWapApi = ServiceGenerator.createService(HouseWapApi.class);
            mHouseCardCall = houseWapApi.getHouseCard(booleanStringPair.second);
            mHouseCardCall.enqueue(new LinkCallbackAdapter<Result<HouseCardBean>>(activity) {
                @Override
                public void onResponse(Result<HouseCardBean> result, Response<?> rawResponse, Throwable error) {
                    // The super call runs before dataCorrect is read. The progress bar is
                    // dismissed on every response, whichever branch follows. When dataCorrect is
                    // false, this method shows no message of its own.
                    super.onResponse(result, rawResponse, error);
                    myProgressBar.dismiss();
                    if (dataCorrect) {
                        if (result.data != null) {
                            if (!TextUtils.isEmpty(result.data.mUrl)) {
                                // With no agent info the id is empty, so "/house/1" becomes
                                // "/house/1?agUCId=". With id 42 it becomes "/house/1?agUCId=42".
                                String agentUcId = CommonMethodRouterUtil.getAgentInfo() != null ? CommonMethodRouterUtil.getAgentInfo().id : "";
                                result.data.mUrl += "?agUCId=" + agentUcId;
                            }
                            // Both branches finish the calling activity. One opens the current
                            // chat directly; the other lets the user choose recipients.
                            if(!isForward){
                                IMProxy.goToChatWithSecondHandHouseCardBySingle(activity,result.data);
                                activity.finish();
                            }else{
                                NewCommonBusUtil.goToChooseChatUserActivity(activity, 
                                        1,GsonUtils.getInstance().toJson(result.data.transformIMHouseCardBean()));
                                activity.finish();
                            }
                        } else {
                            ToastUtilWrapper.toast(R.string.error_no_data);
                        }
                    }
                }
            });
        }
    }

    /**
     * Holds the latest new-house card request. It is cancelled before a new one starts, so at most
     * one request from this instance is in flight.
     */
    private HttpCall<Result<NewHouseCardBean>> mNewHouseCardCall;
    public void sendNewHouseCardForHouseWap(String projectName,Activity activity,String urlString,boolean isForward){
        MyProgressBar myProgressBar = new MyProgressBar(activity);
        myProgressBar.show();
        if (mNewHouseCardCall != null) {
            mNewHouseCardCall.cancel();
        }
        HouseWapApi houseWapApi = ServiceGenerator.createService(HouseWapApi.class);
        NewHouseCardRequest request = new NewHouseCardRequest();
        request.projectName = projectName;
        request.fromType = String.valueOf(0);
        // The request bean is flattened into a string map for the call, with fromType "0".
        Map<String, String> ss = CollectionUtil.parseBean2Map(request);
        mNewHouseCardCall = houseWapApi.getNewHouseCardInfo(ss);
        mNewHouseCardCall.enqueue(new LinkCallbackAdapter<Result<NewHouseCardBean>>(activity) {
            @Override
            public void onResponse(Result<NewHouseCardBean> result, Response<?> rawResponse, Throwable error) {
                super.onResponse(result, rawResponse, error);
                myProgressBar.dismiss();
                // A null result gives a generic toast. A non-zero errno or missing data shows the
                // server's trimmed error text instead.
                if (result != null) {
                    if (result.errno != 0 || result.data == null) {
                        ToastUtilWrapper.toast(StringUtil.trim(result.error));
                    }else {
                        // The card's link is replaced by the page URL the user shared from.
                        result.data.mUrl = urlString;
                        // A URL without an image suffix gets a size suffix, e.g. "img/abc" becomes
                        // "img/abc.400x200.jpg".
                        if (!UriUtil.hasImagePostfix(result.data.imageUrl)) {
                            result.data.imageUrl += ".400x200.jpg";
                        }
                        if(isForward){
                            NewCommonBusUtil.goToChooseChatUserActivity
                                    (activity, 6, GsonUtils.getInstance().toJson(IMProxy.transformBean(result.data)));
                            activity.finish();
                        }else{
                            IMProxy.goToChatWithNewHouseCardBySingle(activity, result.data);
                            activity.finish();
                        }
                    }
                }else {
                    ToastUtilWrapper.toast(R.string.something_wrong);
                }
            }
        });
    }

    /**
     * Cancels whichever requests were started. It can be called even if neither request was ever
     * made.
     */
    public void cancelHttpCall(){
        if (mHouseCardCall != null) {
            mHouseCardCall.cancel();
        }
        if (mNewHouseCardCall != null){
            mNewHouseCardCall.cancel();
        }
    }

}
