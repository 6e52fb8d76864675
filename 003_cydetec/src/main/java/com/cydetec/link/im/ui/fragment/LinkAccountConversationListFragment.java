/*
 * Conversation-list fragment that takes its Context from the plugin runtime, falling back to the
 * parent's context when the runtime returns null.
 */
package com.cydetec.link.im.ui.fragment;

import android.content.Context;

import com.ke.lanvanix.LanvaNix;
import com.cydetec.sdk.chatui.conv.convlist.AccountConversationListFragment;

public class LinkAccountConversationListFragment extends AccountConversationListFragment {

    @Override
    public Context getPluginContext() {
        Context ctx = LanvaNix.getPluginContext();
        if (ctx == null) {
            return super.getPluginContext();
        } else {
            return ctx;
        }
    }
}
