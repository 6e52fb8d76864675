/*
 * ChatFragment reports through ConversationChangedListener when a conversation is entered or quit.
 * The activity keeps the current ConvBean and shows the title and detail entry only while one is
 * set. EventBus rename events update that bean and the title, and onNewIntent passes new extras to
 * the existing fragment instead of opening another screen. The EventBus registration lasts from
 * onCreate to onDestroy.
 */
package com.cydetec.sdk.chatui.conv.chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.conv.account.AccountConvDetailActivity;
import com.cydetec.sdk.chatui.conv.common.CommonConvDetailActivity;
import com.cydetec.sdk.chatui.conv.group.detail.GroupConvDetailActivity;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.event.GroupConvChangeTitleEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The chat screen: a title bar (back, the conversation's name, its detail entry) over ChatFragment
 * with the arguments it was started with. The detail entry opens the group's detail for a group
 * chat, the account's for an official account (types 3 and 4), the common detail otherwise.
 */
public class ChatActivity extends ChatUiBaseActivity implements ConversationChangedListener {
    private ChatFragment mChatFragment;
    private TextView mTitle;
    private View mDetail;
    /**
     * Null while no conversation is entered; openDetail and the rename handler do nothing then.
     */
    private ConvBean mConvBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatui_activity_chat);
        mTitle = findViewById(R.id.base_title_center_title);
        mDetail = findViewById(R.id.chatui_chat_title_detail);
        // Hidden until onConversationEnter, so the detail entry cannot open with no conversation.
        mDetail.setVisibility(View.GONE);
        mDetail.setOnClickListener(v -> openDetail());
        findViewById(R.id.base_title_action_back).setOnClickListener(v -> finish());
        // Only on first creation: after a restore the FragmentManager has already recreated the
        // fragment, and a new one would replace it and its saved state.
        if (savedInstanceState == null) {
            mChatFragment = new ChatFragment();
            mChatFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.chatui_chat_fragment_container, mChatFragment).commit();
        } else {
            // Can be null if the container holds no fragment; the check below allows for that.
            mChatFragment = (ChatFragment) getSupportFragmentManager().findFragmentById(R.id.chatui_chat_fragment_container);
        }
        // Set on both paths, so the title follows whichever fragment instance is in the container.
        if (mChatFragment != null) {
            mChatFragment.setConversationChangedListener(this);
        }
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** The group was renamed (by the user or another member): the title follows, as the group's detail does. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConvNameChangeEvent(GroupConvChangeTitleEvent event) {
        // Acts only for this conversation's id and ignores a null title rather than blanking the
        // bar; changing mConvBean.name also makes openDetail pass the new name on.
        if (mConvBean != null && mConvBean.convId == event.convId && event.newTitle != null) {
            mConvBean.name = event.newTitle;
            mTitle.setText(event.newTitle);
        }
    }

    /** Another conversation opened while this screen is on top. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without extras the current conversation stays as it is.
        if (mChatFragment != null && intent.getExtras() != null) {
            mChatFragment.resetConversation(intent.getExtras());
        }
    }

    @Override
    public void onConversationEnter(@NonNull ConvBean convBean) {
        mConvBean = convBean;
        mTitle.setText(convBean.name);
        mDetail.setVisibility(View.VISIBLE);
    }

    @Override
    public void onConversationQuit(@NonNull ConvBean convBean) {
        // The title keeps the old name; only the detail entry hides.
        mConvBean = null;
        mDetail.setVisibility(View.GONE);
    }

    private void openDetail() {
        if (mConvBean == null) {
            return;
        }
        Intent intent;
        // E.g. convType 4 opens AccountConvDetailActivity; any value other than 2, 3 or 4 falls
        // through to CommonConvDetailActivity.
        if (mConvBean.convType == 2) {
            intent = GroupConvDetailActivity.getStartIntent(this, mConvBean);
        } else if (mConvBean.convType == 3 || mConvBean.convType == 4) {
            intent = AccountConvDetailActivity.getStartIntent(this, mConvBean);
        } else {
            intent = CommonConvDetailActivity.getStartIntent(this, mConvBean);
        }
        startActivity(intent);
    }
}
