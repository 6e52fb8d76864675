/*
 * Shows the conversation list by placing a LinkConversationListFragment into the ll_msg_list
 * container once the layout is set.
 */
package com.cydetec.link.im.ui;

import android.os.Bundle;

import com.cydetec.link.im.R;
import com.cydetec.link.im.ui.fragment.LinkConversationListFragment;
import com.cydetec.router2.annotation.Route;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;

@Route("lianjiaatom://im/messagelist")
public class MessageListActivity extends ChatUiBaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messsge_list);
        initView();
    }

    private void initView() {
        LinkConversationListFragment chatUiConvListFragment = new LinkConversationListFragment();
        // replace runs on every onCreate, so a recreated activity gets a fresh fragment;
        // commitAllowingStateLoss avoids an exception if state was already saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.ll_msg_list, chatUiConvListFragment).commitAllowingStateLoss();
    }

}
