/*
 * Shows a group's name card, with its name, id, avatar and QR code image, and lets the user save
 * the card as a picture or relay it as a group invitation message. onCreate checks the
 * conversation id from the intent and the current user's info, then fetches the conversation
 * detail. On success showData fills the views and fetches the group's share info. Only when that
 * share info holds a non-empty QR code url are the save and relay buttons wired up, so both
 * actions can rely on mConvBean and mConvShareResult being set. A failed or empty fetch shows a
 * toast and closes the screen.
 */
package com.cydetec.sdk.chatui.conv.group.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.bean.MyInfoBean;
import com.cydetec.sdk.chatui.conv.chat.LifecycleCallbackListener;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.CydetecImageLoader;
import com.cydetec.sdk.chatui.util.MsgContentUtils;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.chatui.view.ModalLoadingView;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.msg.GroupInvitationCardMsgBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.ConvShareResult;

/**
 * 群组名片（二维码）界面
 */
public class GroupConvNameCardActivity extends ChatUiBaseActivity {
    private final static String TAG = GroupConvNameCardActivity.class.getSimpleName();
    /**
     * 名片中最多展示的群成员个数
     */
    public static final int MAX_CONTENT_MEMBER_SIZE = 10;
    /**
     * Modal spinner shown while the share info is being fetched.
     */
    private ModalLoadingView mLoadingView;
    private android.view.ViewGroup mNameCardLayout;
    private TextView mGroupNameTv;
    private TextView mGroupIdTv;
    private TextView mSaveTv;
    private TextView mReplayTv;
    private ImageView mQrCodeIv;
    private ImageView mGroupAvatar;
    /**
     * Current user's info; here it is only checked for presence in onCreate.
     */
    private MyInfoBean mMyInfoBean;
    /**
     * Conversation detail from fetchConvDetail; it is set before showData runs and both button
     * actions read it.
     */
    private ConvBean mConvBean;
    /**
     * Share info holding the QR code url and the signed card fields used when relaying; it is
     * non-null by the time the buttons respond.
     */
    private ConvShareResult mConvShareResult;
    private long mConvId;
    /**
     * Holds the conversation detail request so that onDestroy can cancel it.
     */
    private final TrimOnAddCompositeSubscription mCompositeSubscription =
            new TrimOnAddCompositeSubscription();

    /**
     * Puts only the conversation id in the intent, because the screen fetches the detail itself;
     * an id of 0 makes the screen close at once.
     */
    public static Intent getStartIntent(Context context, ConvBean convBean) {
        Intent intent = new Intent(context, GroupConvNameCardActivity.class);
        intent.putExtra("com.cydetec.sdk.chatui.conv.group.convId", convBean.convId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatui_activity_group_conv_name_card);
        initViews();
        Bundle extras = getIntent().getExtras();
        mMyInfoBean = ChatUiSdk.getMyInfo();
        // A missing extra reads as 0, which the check below treats as no conversation.
        mConvId = extras != null ? extras.getLong("com.cydetec.sdk.chatui.conv.group.convId") : 0;
        // The screen closes before any request is made when there is no id or no current user
        // info.
        if (extras == null || (0 == mConvId) || mMyInfoBean == null) {
            Toast.makeText(this, R.string.chatui_chat_wrong_argument, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        mCompositeSubscription.add(IM.getInstance().fetchConvDetail(mConvId, new CallBackListener<ConvBean>() {
            @Override
            public void onResponse(ConvBean convBean) {
                if (convBean == null) {
                    String text = getString(R.string.chatui_chat_wrong_argument);
                    ToastUtil.toast(GroupConvNameCardActivity.this, text);
                    finish();
                    return;
                }
                // The detail must be stored before showData, which reads it for the views and for
                // the share request.
                mConvBean = convBean;
                showData();
            }

            @Override
            public void onError(IMException e) {
                String text = getString(R.string.chatui_chat_wrong_argument);
                ToastUtil.toast(GroupConvNameCardActivity.this, text);
                Logg.w(TAG, text, e);
                finish();
            }
        }));
    }

    private void initViews() {
        mLoadingView = new ModalLoadingView(this);
        ((TextView) findView(R.id.base_title_center_title)).setText(
                R.string.chatui_chat_group_detail_group_name_card);
        findView(R.id.base_title_action_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A return of 1 from the analytics bridge stops the click from closing the screen.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                finish();
            }
        });
        mNameCardLayout = (android.view.ViewGroup) findViewById(R.id.name_card_layout);
        mGroupNameTv = (TextView) findViewById(R.id.name_card_group_name);
        mGroupIdTv = (TextView) findViewById(R.id.name_card_group_id);
        mSaveTv = (TextView) findViewById(R.id.name_card_save);
        mReplayTv = (TextView) findViewById(R.id.name_card_relay);
        mQrCodeIv = (ImageView) findViewById(R.id.name_card_qr_code);
        mGroupAvatar = (ImageView) findViewById(R.id.namr_card_avatar);
        // Lets saveQrToDcim read the rendered card layout as a bitmap through getDrawingCache.
        mNameCardLayout.setDrawingCacheEnabled(true);
    }

    /**
     * Saves a snapshot of the whole card layout, not just the QR image, to the device's image
     * store, then broadcasts a media scan for the returned uri. A null drawing cache, or any
     * exception from the insert or the broadcast, gives the same failure toast.
     */
    private void saveQrToDcim() {
        Bitmap bitmap = mNameCardLayout.getDrawingCache();
        if (bitmap == null) {
            ToastUtil.toast(this, R.string.chatui_group_name_card_save_qr_code_failed);
            return;
        }
        try {
            // Both the file name and the description are formatted from the group name.
            String imgUrl = MediaStore.Images.Media.insertImage(getContentResolver(),
                    bitmap,
                    getString(R.string.chatui_group_name_card_file_name, mConvBean.name),
                    getString(R.string.chatui_group_name_card_description, mConvBean.name));
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.parse(imgUrl));
            sendBroadcast(intent);
            ToastUtil.toast(this, R.string.chatui_group_name_card_save_qr_code_success);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.toast(this, R.string.chatui_group_name_card_save_qr_code_failed);
        }
    }

    /**
     * Builds a group invitation card from the conversation detail, the current user's id and the
     * signed card fields of the share result, then hands the formatted card to the relay screen.
     * The content is the member-count text followed by at most MAX_CONTENT_MEMBER_SIZE member
     * names joined by 、. For example, with 12 members it holds the count 12 and the first 10
     * names. Content stays unset when there are no members.
     */
    private void replayNameCard() {
        GroupInvitationCardMsgBean msgBean = new GroupInvitationCardMsgBean();
        msgBean.avatar = mConvBean.avatarUrl;
        msgBean.name = mConvBean.name;
        msgBean.convId = mConvBean.convId;
        msgBean.shareUcid = ChatUiSdk.getMyInfo().userId;
        msgBean.sign = mConvShareResult.card.sign;
        msgBean.ts = mConvShareResult.card.ts;
        msgBean.desc = getString(R.string.chatui_chat_msg_display_type_group_invitation_card_msg);
        if (CollectionUtil.isNotEmpty(mConvBean.members)) {
            StringBuilder sb = new StringBuilder();
            sb.append(getString(R.string.chatui_group_invitation_content, mConvBean.members.size()));
            int length = mConvBean.members.size();
            // This is the smaller of the member count and MAX_CONTENT_MEMBER_SIZE. For example, 3
            // members give 3 and 25 members give 10.
            int max = length > MAX_CONTENT_MEMBER_SIZE ? MAX_CONTENT_MEMBER_SIZE : length;
            for (int i = 0; i < max; i++) {
                sb.append(mConvBean.members.get(i).name).append("、");
            }
            // Each name is followed by a separator, so the last character is always a trailing 、
            // and this removes it. The list is non-empty here, so the loop ran at least once.
            sb.deleteCharAt(sb.length() - 1);
            msgBean.content = sb.toString();
        }
        ChatUiSdk.getChatJumpActivityDependency().jumpToReplayActivity(this, 122,
                MsgContentUtils.formatGroupInvitationCardBean(msgBean));
    }

    private void showData() {
        // Shown before the share request and dismissed in both of its callbacks.
        mLoadingView.show();
        mGroupNameTv.setText(mConvBean.name);
        // The long id is joined to an empty string to turn it into text for the format argument.
        mGroupIdTv.setText(getString(R.string.chatui_group_name_card_id, "" + mConvBean.convId));
        ConvUiHelper.loadAvatar(this, mConvBean.avatarUrl, mGroupAvatar,
                R.dimen.chatui_dimen_64dp, R.dimen.chatui_dimen_64dp, false);
        IM.getInstance().fetchGroupConvShareInfo(mConvBean.convId,
                new LifecycleCallbackListener<BaseResponse<ConvShareResult>>(this) {
                    @Override
                    public void onResponseImpl(BaseResponse<ConvShareResult> response) {
                        mLoadingView.dismiss();
                        // A missing response, missing data, missing qrcode or empty url all lead
                        // to the same toast and close the screen.
                        if (response == null || (response.data == null) || (response.data.qrcode == null)
                                || TextUtils.isEmpty(response.data.qrcode.url)) {
                            ToastUtil.toast(GroupConvNameCardActivity.this,
                                    R.string.chatui_chat_detail_get_info_failed);
                            finish();
                            return;
                        }
                        mConvShareResult = response.data;
                        CydetecImageLoader.loadCenterInside(GroupConvNameCardActivity.this,
                                mConvShareResult.qrcode.url,
                                R.drawable.chatui_image_group_name_card_qr_placeholder,
                                R.drawable.chatui_image_group_name_card_qr_placeholder,
                                mQrCodeIv);
                        // The buttons are wired only here, after mConvShareResult is assigned.
                        // Tapping them before the share info arrives does nothing, and
                        // replayNameCard never sees a null mConvShareResult.
                        mSaveTv.setOnClickListener(mOnclickListener);
                        mReplayTv.setOnClickListener(mOnclickListener);
                    }

                    @Override
                    public void onErrorImpl(IMException e) {
                        mLoadingView.dismiss();
                        ToastUtil.toast(GroupConvNameCardActivity.this,
                                R.string.chatui_chat_detail_get_info_failed);
                        finish();
                    }
                });
    }

    /**
     * Dispatches both card buttons by view id. It is created with the activity, so it already
     * exists when showData attaches it.
     */
    private View.OnClickListener mOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                return;
            }
            int id = v.getId();
            if (id == R.id.name_card_save) {
                saveQrToDcim();
            } else if (id == R.id.name_card_relay) {
                replayNameCard();
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Cancels the conversation detail request if it is still pending.
        mCompositeSubscription.unsubscribe();
        super.onDestroy();
    }
}
