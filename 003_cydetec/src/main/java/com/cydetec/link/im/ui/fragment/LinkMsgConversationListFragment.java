/*
 * Message conversation list that takes its Context from the plugin runtime, falling back to the
 * parent's context when the runtime returns null.
 */
package com.cydetec.link.im.ui.fragment;

import android.content.Context;

import com.ke.lanvanix.LanvaNix;
import com.cydetec.sdk.chatui.conv.convlist.MsgConversationListFragment;

public class LinkMsgConversationListFragment extends MsgConversationListFragment {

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
