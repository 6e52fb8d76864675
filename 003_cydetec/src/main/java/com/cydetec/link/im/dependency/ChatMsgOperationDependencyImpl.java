/*
 * Handles taps and menus on chat messages for the chat UI library by overriding its default
 * message-operation handlers. Card messages (second-hand house, new house, community) are parsed
 * from the message's JSON content and opened in a web page or a routed screen. The online-viewing,
 * new-house and community handlers return early when the parsed bean or its URL is missing, so the
 * tap does nothing. For image taps in conversations of type 3, the handler also pulls a business
 * id from the message and may send a feedback request and a click statistic before the gallery
 * starts. The two private helpers flatten the browse list into parallel arrays that the gallery
 * reads by index.
 */
package com.cydetec.link.im.dependency;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.link.bean.MsgContent;
import com.cydetec.link.im.R;
import com.cydetec.link.im.ui.GalleryIMActivity;
import com.cydetec.link.net.LinkNetManager;
import com.cydetec.link.util.ClickEventUtil;
import com.cydetec.link.util.IntentUtil;
import com.cydetec.link.util.SPManager;
import com.cydetec.link.util.UIConfig;
import com.cydetec.router2.Router;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.bean.ChatImageBrowseBean;
import com.cydetec.sdk.chatui.dependency.impl.DefaultChatMsgOperationDependency;
import com.cydetec.sdk.chatui.dependency.impl.MenuItem;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.MsgContentUtils;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.msg.CommunityCardBean;
import com.cydetec.sdk.im.bean.msg.ImageSetMsgBean;
import com.cydetec.sdk.im.bean.msg.NewHouseMsgBean;
import com.cydetec.sdk.im.bean.msg.SecondHandHouseCardBean;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.function.OfficialAccountConfigManager;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.cydetec.sdk.im.net.response.UserSendImageBean;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ChatMsgOperationDependencyImpl extends DefaultChatMsgOperationDependency {

    /**
     * Log tag used when the feedback request fails.
     */
    private static final String TAG = "ChatMsgOperationDependencyImpl";

    /**
     * Parses the message content as a second-hand house card and opens its schemeUrl in the VR web
     * page. A parse that yields null, or a card with an empty schemeUrl, leaves the tap with no
     * effect.
     */
    @Override
    protected void onSecondHandHouseOnlineDaikanCardMsgClicked(@NonNull Context context, @NonNull ConvBean convBean, @Nullable Msg msg) {
        SecondHandHouseCardBean houseCardBean = JsonTools.fromJson(msg.getMsgContent(), SecondHandHouseCardBean.class);
        if (houseCardBean == null || TextUtils.isEmpty(houseCardBean.schemeUrl)) return;
        IntentUtil.jumpToVRWebActivity(context, houseCardBean.schemeUrl, true);
    }

    /**
     * Handled exactly like the online card: the same parsing and the same VR page.
     */
    @Override
    protected void onSecondHandHouseRushiDaikanCardMsgClicked(@NonNull Context context, @NonNull ConvBean convBean, @Nullable Msg msg) {
        onSecondHandHouseOnlineDaikanCardMsgClicked(context, convBean, msg);
    }

    /**
     * Opens the house web page with the card's URL, the card serialized back to JSON under "data",
     * and need_send set. The sender id is added as "from" only when the sender is a conversation
     * member of type 1 or 4.
     */
    @Override
    protected void onSecondHandHouseCardMsgClicked(@NonNull Context context, @NonNull ConvBean convBean, @NonNull Msg msg) {
        SecondHandHouseCardBean secondHandHouseCardBean = MsgContentUtils.getSecondHandHouseCardBean(msg);
        Bundle bundle = new Bundle();
        bundle.putString("url", secondHandHouseCardBean.schemeUrl);
        bundle.putString("data", JsonTools.toJson(secondHandHouseCardBean));
        bundle.putBoolean("need_send", true);

        if (null != msg) {
            ShortUserInfo senderInfo = null;
            // Linear search of the members for the one whose ucid equals the message sender. If no
            // member matches, senderInfo stays null and no "from" is added.
            for (ShortUserInfo userInfo : convBean.members) {
                if (TextUtils.equals(userInfo.ucid, msg.getMsgFrom())) {
                    senderInfo = userInfo;
                    break;
                }
            }
            // Only member types 1 and 4 count. For example, a sender of type 2 gives false and the
            // page opens without "from".
            boolean isBJAgent = senderInfo != null && (senderInfo.type == 1 || senderInfo.type == 4);
            if (isBJAgent) {
                bundle.putString("from", msg.getMsgFrom());
            }
        }
        IntentUtil.startHouseWapActivity(context, bundle);
    }

    /**
     * Opens the new-house share route with the card's schemeUrl and isForward set. It also
     * requires the current user's own entry to be found in the conversation; otherwise nothing
     * opens.
     */
    @Override
    protected void onNewHouseCardMsgClicked(@NonNull Context context, @NonNull ConvBean convBean, @Nullable Msg msg) {
        NewHouseMsgBean newHouseBean = JsonTools.fromJson(msg.getMsgContent(), NewHouseMsgBean.class);
        if (newHouseBean == null) return;
        ShortUserInfo selfInfo = ConvUiHelper.getPeerInfo(SPManager.getInstance().getUserId(), convBean);
        if (selfInfo == null) return;
        // The UI config chooses the route: isXinxuan picks the xinxuan share page, otherwise the
        // newhouse share page is used.
        String url = UIConfig.getInstance().isXinxuan() ? "lianjiaatom://xinxuan/wap/share" : "lianjiaatom://newhouse/wap/share";
        Router.create(url).with("url", newHouseBean.schemeUrl)
                .with("isForward", true)
                .navigate(context);
    }

    /**
     * Opens the community card's URL in the common web page and passes communityTitle along. A
     * null parse or an empty communityUrl does nothing.
     */
    @Override
    protected void onCommunityCardMsgClicked(@NonNull Context context, @NonNull ConvBean convBean, @Nullable Msg msg) {
        CommunityCardBean bean = JsonTools.fromJson(msg.getMsgContent(), CommunityCardBean.class);
        if (bean == null || TextUtils.isEmpty(bean.communityUrl)) {
            return;
        }
        ChatUiSdk.getChatJumpActivityDependency().jumpToCommonWebActivity(context, bean.communityTitle, bean.communityUrl);
    }

    /**
     * Builds the menu entry labelled with the add-useful-expressions string resource.
     */
    @Override
    protected MenuItem buildUsefulExpressionsMenu(@NonNull Context context, @NonNull ConvBean convBean, @NonNull Msg msg) {
        MenuItem menuItem = new MenuItem();
        menuItem.menu = R.string.add_useful_expressions;
        menuItem.onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                    return;
                }
            }
        };
        return menuItem;
    }

    /**
     * Collects extra gallery arguments before opening the gallery. For conversations of type 3,
     * brokerCode comes from the image-set bean (type 211) or the single-image bean (type -2). For
     * other conversation types, brokerCode and msgSessionId stay null and the gallery uses the
     * message-image type.
     */
    @Override
    public void onImageMsgClick(@NonNull Context context, @NonNull ConvBean convBean, @NonNull Msg msg, @NonNull View currentImgView, @NonNull List<ChatImageBrowseBean> imageItem, int currentIndex) {
        String brokerCode = null;
        String msgSessionId = null;
        long localMsgId = msg.getLocalMsgId();
        if (convBean.convType == 3) {
            switch (msg.getMsgType()) {
                case 211: //组图 云端
                    ImageSetMsgBean imageSetMsgBean = MsgContentUtils.getImageSetBean(msg);
                    // A message whose content gives no image-set bean leaves brokerCode null.
                    if (imageSetMsgBean == null) break;
                    brokerCode = imageSetMsgBean.bizId;
                    break;
                case -2: //图片消息
                    UserSendImageBean imageBean = MsgContentUtils.getImageBean(msg);
                    brokerCode = imageBean == null ? null : imageBean.bizId; //image bizId

                    // The current user's member entry gates both the feedback request and the
                    // subscription click event below.
                    ShortUserInfo selfInfo = ConvUiHelper.getPeerInfo(SPManager.getInstance().getUserId(), convBean);
                    // Feedback is sent only when that entry's ucid is PROPERTY_GUIDE and the
                    // content is non-empty. It carries the content's original and bizId fields,
                    // plus the current time in milliseconds as a string.
                    if (selfInfo != null && TextUtils.equals(selfInfo.ucid, "PROPERTY_GUIDE")) {
                        if (!TextUtils.isEmpty(msg.getMsgContent())) {
                            MsgContent msgContent = new Gson().fromJson(msg.getMsgContent(), MsgContent.class);
                            if (msgContent != null) {
                                // The request runs on the io scheduler and results return on the
                                // main thread. Success is ignored and errors are only logged, so
                                // the gallery opens without waiting for the request.
                                LinkNetManager.getInstance().getLinkApi()
                                        .feedback(6,
                                                String.valueOf(System.currentTimeMillis()),
                                                10004,
                                                msgContent.original,
                                                msgContent.bizId)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Action1<BaseResponseInfo>() {
                                            @Override
                                            public void call(BaseResponseInfo baseResponseInfo) {

                                            }
                                        }, new Action1<Throwable>() {
                                            @Override
                                            public void call(Throwable throwable) {
                                                Logg.e(TAG, "feedback.onError", throwable);
                                            }
                                        });
                            }
                        }
                    }

                    // A ucid found as a key in the subscription map makes that id the session id
                    // passed to the gallery, and an image click event is recorded for it.
                    if (selfInfo != null && OfficialAccountConfigManager.getInstance().getSubscriptionUserIdMap().containsKey(selfInfo.ucid)) {
                        msgSessionId = selfInfo.ucid;
                        ClickEventUtil.onImageClickEvent(selfInfo.ucid, msg.getLocalMsgId());
                    }
                    break;
            }
        }
        // Both arrays follow imageItem's order, so index i refers to the same image in each and
        // currentIndex selects in both.
        String[] urls = transToGallaryImageBeans(imageItem);
        boolean[] isSetFlags = getImageIsSets(imageItem);
        // Type-3 conversations open the gallery in public-set mode; all others use message-image
        // mode.
        String type = convBean.convType == 3 ? "gallery_type_public_set" : "gallery_type_msg_img";
        ChatUiSdk.getChatStatisticalAnalysisDependency().onMsgItemClickEvent(msg, convBean);
        GalleryIMActivity.startActivity(context, urls, currentIndex, type, brokerCode, isSetFlags, msgSessionId, localMsgId);
    }

    //将List<ChatImageBrowseBean> 转成 String[]
    private String[] transToGallaryImageBeans(List<ChatImageBrowseBean> datas) {
        // Returns the original-image URL of each item in list order; an empty list gives an empty
        // array.
        String[] urls = new String[datas.size()];
        int index = 0;
        for (ChatImageBrowseBean data : datas) {
            urls[index++] = data.origImgUrl;
        }
        return urls;
    }

    /**
     * Records, per item in list order, whether the image belongs to an image set. The result has
     * the same length and order as the URL array.
     */
    private boolean[] getImageIsSets(List<ChatImageBrowseBean> datas) {
        boolean[] isSets = new boolean[datas.size()];
        int index = 0;
        for (ChatImageBrowseBean data : datas) {
            isSets[index++] = data.mIsInImageSet;
        }
        return isSets;
    }

}
