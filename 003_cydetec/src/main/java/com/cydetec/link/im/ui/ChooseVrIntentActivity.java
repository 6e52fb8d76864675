/*
 * Runs as a translucent activity with no layout of its own that builds a VR house card and hands
 * it to the chat screen. The "isFromSecondHouse" extra chooses the path. The second-hand path
 * parses "msg_content" into a bean, asks the server for the VR url and house fields, and copies
 * them into the bean. The new-house path asks the server for the whole bean. Both paths end in the
 * two-argument sendVrCardToIM, which either shows a confirm dialog or sends at once. Sending opens
 * the chat screen and finishes, and any failed step also finishes the activity.
 */
package com.cydetec.link.im.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.link.bean.HouseVRBean;
import com.cydetec.link.bean.HouseVRInfo;
import com.cydetec.link.bean.VROnlineDaiKanHouseBean;
import com.cydetec.link.im.R;
import com.cydetec.link.net.LinkNetManager;
import com.cydetec.link.net.SimpleSubscriber;
import com.cydetec.router2.annotation.Route;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.conv.chat.chatintent.IChatFragmentErtrasBuilderActions;
import com.cydetec.sdk.chatui.conv.chat.chatintent.IUserInfo;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.HouseUtil;
import com.cydetec.sdk.chatui.util.CydetecImageLoader;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.chatui.view.ModalLoadingView;
import com.cydetec.sdk.chatui.view.MyAlertDialog;
import com.cydetec.sdk.im.net.response.BaseResponse;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

@Route("lianjiaatom://im/choose_vr_intent")
public class ChooseVrIntentActivity extends ChatUiBaseActivity {
    /**
     * Extra key for the receiver's user id. The value is sent with both server requests and is the
     * chat target when no conversation id is given.
     */
    public static final String RECEIVER_ID = "receiver_id";
    /**
     * Extra key for a long conversation id. It is read with a default of -1, which means none was
     * given.
     */
    public static final String CONV_ID = "convId";
    /**
     * Intent extras. It is read again when the card is sent, so onCreate finishes before anything
     * else if there are none.
     */
    private Bundle mBundle;
    private boolean mIsFromSecondHouse;
    private String mReceiveId;

    /**
     * Chooses between the confirm dialog and sending at once. It defaults to true.
     */
    private boolean mIsShowDialog;
    /**
     * Holds the new-house request. The second-hand request goes into the next field, and onDestroy
     * unsubscribes both.
     */
    private CompositeSubscription mSubscriptions = new CompositeSubscription();
    private final TrimOnAddCompositeSubscription mCompositeSubscription = new TrimOnAddCompositeSubscription();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme and window settings come before super.onCreate so they are in place when the
        // window is set up. With a transparent background and no window animation, only the
        // loading view and the dialog are seen.
        setTheme(android.R.style.Theme_Translucent_NoTitleBar);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setWindowAnimations(0);

        super.onCreate(savedInstanceState);
        mBundle = getIntent().getExtras();
        if (mBundle == null) {
            finish();
            return;
        }
        // With a default of true, an intent without this flag takes the second-hand path.
        mIsFromSecondHouse = mBundle.getBoolean("isFromSecondHouse", true);
        mIsShowDialog = mBundle.getBoolean("isShowDialog", true);
        mReceiveId = mBundle.getString(RECEIVER_ID);
        if (mIsFromSecondHouse) {
            //从二手房入口分享房源，先请求接口获取SchemeUrl，点击会进入VR看房
            VROnlineDaiKanHouseBean houseInfo = (VROnlineDaiKanHouseBean)
                    JsonTools.fromJson(mBundle.getString("msg_content"), VROnlineDaiKanHouseBean.class);
            replayVRDaikan(this, houseInfo);
        } else {
            handleNewhouse();
        }
    }

    /**
     * Fetches the VR url for a second-hand house, overwrites the bean with the server's house
     * fields, then sends it. If "msg_content" gives a null bean, the activity closes.
     */
    private void replayVRDaikan(final Context context, final VROnlineDaiKanHouseBean bean) {
        if (bean == null) {
            finish();
            return;
        }
        // The cast holds because the only caller passes this activity.
        final ModalLoadingView modalLoadingView = new ModalLoadingView((Activity) context);
        modalLoadingView.show();

        // These ids from the parsed message drive the request. The callback then overwrites them
        // with the server's values.
        String houseDictionaryID = bean.houseDictionaryID;
        String houseCode = bean.houseCode;
        // The request runs on the io scheduler and its result is delivered on the main thread, so
        // the callback can dismiss views and start activities.
        final Subscription subscription = LinkNetManager.getInstance().getLinkApi()
                .getVRHouseUrl(houseDictionaryID, houseCode, mReceiveId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse<HouseVRInfo>>() {
                    @Override
                    public void call(BaseResponse<HouseVRInfo> infoBaseResponse) {
                        modalLoadingView.dismiss();
                        // A null response, a nonzero errno (after showing the server message) or
                        // null data closes the activity.
                        if (infoBaseResponse == null) {
                            finish();
                            return;
                        }
                        if (infoBaseResponse.errno != 0) {
                            ToastUtil.toast(context, StringUtil.trim(infoBaseResponse.error));
                            finish();
                            return;
                        }
                        if (infoBaseResponse.data == null) {
                            finish();
                            return;
                        }
                        // The bean is changed in place, so the same object carries both the
                        // message fields and the server's house fields into the card.
                        bean.schemeUrl = infoBaseResponse.data.vrUrl;
                        HouseVRBean houseInfo = infoBaseResponse.data.houseInfo;
                        bean.houseName = houseInfo.name;
                        bean.houseCode = houseInfo.id;
                        bean.houseDictionaryID = houseInfo.houseId;
                        bean.area = houseInfo.area.floatValue();
                        bean.houseBedroomCount = houseInfo.bedroomAmount;
                        bean.houseHallCount = houseInfo.parlorAmount;
                        bean.orientation = houseInfo.face;
                        bean.desc = houseInfo.desc;
                        bean.communityName = houseInfo.communityName;
                        // A fixed suffix is appended to the image path, so "x/y" becomes
                        // "x/y.80x72.jpg".
                        bean.houseImgUrl = houseInfo.img + ".80x72.jpg";
                        sendVrCardToIM(bean, mIsShowDialog);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the loading view is dismissed, the error logged and the
                        // activity finished.
                        modalLoadingView.dismiss();
                        Logg.e(TAG, "getVRHouseUrl error", throwable);
                        finish();
                    }
                });
        // Kept in the container so that onDestroy unsubscribes it and a late response does not act
        // on a destroyed activity.
        mCompositeSubscription.add(subscription);
    }

    /**
     * Fills the card layout from the bean and shows it in a dialog. Cancel closes the dialog and
     * finishes. Send goes to the one-argument sendVrCardToIM, which also finishes.
     */
    private void showHouseCardDialog(final Context context, final VROnlineDaiKanHouseBean houseInfo) {
        View view = View.inflate(context, R.layout.view_dialog_sendhouse, null);
        final TextView tv_house_title = (TextView) view.findViewById(R.id.tv_house_title);
        ImageView iv_house_img = (ImageView) view.findViewById(R.id.iv_house_img);
        final TextView tv_house_info = (TextView) view.findViewById(R.id.tv_house_info);
        final TextView tv_house_price = (TextView) view.findViewById(R.id.tv_house_price);

        //设置数据
        tv_house_title.setText(houseInfo.houseName);
        // The default image is used both while loading and when loading fails.
        CydetecImageLoader.loadCenterCrop(context, StringUtil.trim(houseInfo.houseImgUrl), R.drawable.img_defult,
                R.drawable.img_defult, iv_house_img);

        // The format string receives bedroom count, hall count, rounded area and orientation, so
        // an area of 89.6 is shown as 90.
        tv_house_info.setText(StringUtil.getFromHtmlString(context.getString(R.string.second_hand_house_info),
                houseInfo.houseBedroomCount,
                houseInfo.houseHallCount, Math.round(houseInfo.area), StringUtil.trim(houseInfo.orientation)));
        // The price text depends on the house type and on both the numeric price and price_text.
        tv_house_price.setText(HouseUtil.getHousePriceDisplayString(context, houseInfo.houseType,
                houseInfo.price, houseInfo.price_text));

        new MyAlertDialog(context)
                .setView(view)
                .setNegativeButton(R.string.chatui_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // When the analytics bridge returns 1, the handler returns at once and the
                        // dialog stays open.
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return;
                        }
                        dialog.dismiss();
                        finish();
                    }
                })
                .setPositiveButton(R.string.send, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return;
                        }
                        sendVrCardToIM(houseInfo);
                    }
                })
                .show();
    }

    /**
     * Asks the server for a new-house VR bean using the receiver plus "resblock_id", "frame_id"
     * and "project_name" from the extras. The response data is used directly as the card.
     */
    private void handleNewhouse() {
        Subscription subscription = LinkNetManager.getInstance().getLinkApi()
                .getNewhouseHouseVRInfo(mReceiveId,
                        mBundle.getString("resblock_id"),
                        mBundle.getString("frame_id"),
                        mBundle.getString("project_name"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<BaseResponse<VROnlineDaiKanHouseBean>>() {
                    @Override
                    public void onResponse(@Nullable BaseResponse<VROnlineDaiKanHouseBean> response,
                                           @Nullable Throwable e) {
                        // A missing response, a nonzero errno, missing data or a null houseCode
                        // all close the activity without a message.
                        if (response == null || response.errno != 0 || response.data == null
                                || response.data.houseCode == null) {
                            finish();
                            return;
                        }
                        sendVrCardToIM(response.data, mIsShowDialog);
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * Routes to the dialog or to direct sending according to the flag.
     */
    private void sendVrCardToIM(VROnlineDaiKanHouseBean houseInfo, boolean isShowDialog) {
        if (isShowDialog) {
            showHouseCardDialog(this, houseInfo);
        } else {
            sendVrCardToIM(houseInfo);
        }

    }

    /**
     * Second-hand cards always use "agent_ershoufang_vrdaikan". Otherwise fromLvju true gives
     * "agent_lvju_vrdaikan" and false gives "agent_xinfang_vrdaikan". The port goes with
     * house_code into the chat log context as JSON.
     */
    private void sendVrCardToIM(VROnlineDaiKanHouseBean houseInfo) {
        String port = mIsFromSecondHouse ? "agent_ershoufang_vrdaikan" :
                houseInfo.fromLvju ? "agent_lvju_vrdaikan" : "agent_xinfang_vrdaikan";

        // When the extra is absent the default of -1 is returned, which selects sending by user id
        // below.
        long convId = mBundle.getLong(CONV_ID, -1);
        IChatFragmentErtrasBuilderActions builderActions;

        // These two keys are serialized as a JSON object and passed as the chat screen's log
        // context.
        Map<String, String> logCtx = new HashMap<>();
        logCtx.put("port",port);
        logCtx.put("house_code", houseInfo.houseCode);
        IUserInfo iUserInfo = ChatDetailActivity.buildExtras(JsonTools.toJson(logCtx));
        // An existing conversation is targeted by id. Otherwise the chat is addressed to the
        // receiver's user id.
        if (convId != -1) {
            builderActions = iUserInfo.convId(convId).secondHandHouseOnlineDaikanMsg(houseInfo);

        } else {
            builderActions = iUserInfo.userId(mReceiveId).secondHandHouseOnlineDaikanMsg(houseInfo);
        }
        // The card is told to redirect to schemeUrl only when the chat SDK is not in a busy call
        // state. Otherwise it is sent without the redirect.
        if (!ChatUiSdk.isBusyCallState()) {
            builderActions.redirect(houseInfo.schemeUrl);
        }

        ChatDetailActivity.start(this, builderActions.get());

        // Finishing removes this invisible activity, so leaving the chat screen does not return to
        // it.
        finish();
    }

    @Override
    protected void onDestroy() {
        if (mSubscriptions != null) {
            mSubscriptions.unsubscribe();
        }
        // This container is final and created with the object, so it needs no null check.
        mCompositeSubscription.unsubscribe();
        super.onDestroy();
    }
}
