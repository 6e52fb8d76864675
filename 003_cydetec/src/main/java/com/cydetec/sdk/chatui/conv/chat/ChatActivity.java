package com.cydetec.sdk.chatui.conv.chat;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;

/** The chat screen: hosts ChatFragment with the arguments it was started with. */
public class ChatActivity extends ChatUiBaseActivity {
    private ChatFragment mChatFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(android.R.id.content + 1);
        setContentView(container);
        if (savedInstanceState == null) {
            mChatFragment = new ChatFragment();
            mChatFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(container.getId(), mChatFragment).commit();
        } else {
            mChatFragment = (ChatFragment) getSupportFragmentManager().findFragmentById(container.getId());
        }
    }

    /** Another conversation opened while this screen is on top. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (mChatFragment != null && intent.getExtras() != null) {
            mChatFragment.resetConversation(intent.getExtras());
        }
    }
}
