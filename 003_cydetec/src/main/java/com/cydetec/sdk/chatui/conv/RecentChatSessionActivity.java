/*
 * Lets the user pick a recent conversation as the target for forwarding one message. The message
 * type and content arrive in intent extras built by buildIntentExtras, and onCreate checks them
 * before adding a RecentContactsFragment. The activity is that fragment's click listener. A row
 * click opens a confirm dialog naming the conversation, and confirming hands a ChatFragment bundle
 * to the host's chat jump dependency. That bundle holds the conversation id, the message and a
 * forwarding tag.
 */
package com.cydetec.sdk.chatui.conv;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.conv.chat.ChatFragment;
import com.cydetec.sdk.chatui.conv.chat.adapter.OnItemClickListener;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.view.MyAlertDialog;
import com.cydetec.sdk.im.bean.ConvBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 最近会话列表
 */
public class RecentChatSessionActivity extends ChatUiBaseActivity implements OnItemClickListener<ConvBean> {
    public static final String EXTRA_MSG_TYPE = "com.cydetec.sdk.chatui.conv.msgType";
    public static final String EXTRA_MSG_CONTENT = "com.cydetec.sdk.chatui.conv.msgContent";

    /**
     * Filled by getParams from the intent extras and read when a row is clicked.
     */
    protected int mMsgType;
    protected String mMsgContent;

    /**
     * 请在此处配置需要加载的最近会话类型
     */
    protected ArrayList<Integer> configConvTypes() {
        return null;
    }

    /**
     * 请在此处配置需要按其过滤的用户类型
     */
    protected ArrayList<Integer> configUserTypes() {
        // 不需要按userType过滤
        return null;
    }

    /**
     * 构建转发消息所需的参数
     */
    public static Bundle buildIntentExtras(int type, String content) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_MSG_TYPE, type);
        bundle.putString(EXTRA_MSG_CONTENT, content);
        return bundle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
        initTitleBar();
        // The extras check runs after layout and title setup; on failure the activity finishes
        // without ever adding the fragment.
        if (!getParams(getIntent().getExtras())) {
            finish();
            return;
        }
        initRecentContactsFragment();
    }

    protected boolean getParams(Bundle extras) {
        if (extras == null) return false;
        mMsgType = extras.getInt(EXTRA_MSG_TYPE);
        mMsgContent = extras.getString(EXTRA_MSG_CONTENT);
        // A missing type key reads as 0, so type 0 or empty content rejects the extras: type 3
        // with content "hi" passes, while type 3 with "" does not.
        return mMsgType != 0 && !TextUtils.isEmpty(mMsgContent);
    }

    protected void setContentView() {
        setContentView(R.layout.chatui_activity_simple);
    }

    protected void initTitleBar() {
        findView(R.id.base_title_action_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the analytics bridge returns 1 the click goes no further; otherwise the
                // back button closes the activity.
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;
                finish();
            }
        });
        TextView titleView = (TextView) findView(R.id.base_title_center_title);
        titleView.setText(R.string.chatui_group_create_contacts_recent_contacts);
    }

    /**
     * 重写此方法，自定义fragment
     */
    protected void initRecentContactsFragment() {
        // Both config lists reach the fragment as arguments, and row clicks come back to this
        // activity through onItemClick.
        RecentContactsFragment fragment = RecentContactsFragment.newInstance(configConvTypes(), configUserTypes());
        fragment.setOnItemClickListener(this);
        // commitAllowingStateLoss lets the transaction run even after state has been saved, at the
        // cost of it possibly being lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.chatui_fragment_container, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onItemClick(int position, ConvBean item, View view) {
        // Uses the type and content stored by getParams, which onCreate has already checked.
        transpondMsg(this, item, mMsgType, mMsgContent);
    }

    protected void transpondMsg(@NonNull final Context activityContext,
                                @NonNull final ConvBean convBean,
                                final int msgType, @NonNull final String msgContent) {

        new MyAlertDialog(activityContext)
                .setIcon(R.drawable.chatui_common_icon_alert_prompt)
                .setMessage(StringUtil.getFromHtmlString(getString(R.string.chatui_transpond_to_someone_prompt),
                        new String[]{ConvUiHelper.getDisplayAgentName(activityContext, convBean)}))
                .setNegativeButton(R.string.chatui_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) return;
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.chatui_chat_send, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) return;
                        Map<String, String> extMap = new HashMap<>(1);
                        // The ext map becomes a JSON object with the single key port, passed to
                        // the chat screen together with the target conversation id and the
                        // message.
                        extMap.put("port", "im_zhuanfa");
                        Bundle bundle = ChatFragment.buildIntentExtras(JsonTools.toJson(extMap)).
                                convId(convBean.convId).
                                msg(msgType, msgContent).get();
                        // Opening the chat is left to the host's jump dependency; this handler
                        // does not dismiss the dialog or finish the activity itself.
                        ChatUiSdk.getChatJumpActivityDependency().jumpToChatActivity(activityContext, bundle);
                    }
                }).show();
    }
}
