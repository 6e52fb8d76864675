/*
 * Routed conversation list with the same plugin Context fallback and the same two tabs as the
 * category list. Instead of status-bar padding, it shows the title bar's back button and wires it
 * to close the host activity.
 */
package com.cydetec.link.im.ui.fragment;

import android.content.Context;
import android.view.View;

import com.ke.lanvanix.LanvaNix;
import com.cydetec.link.im.R;
import com.cydetec.router2.annotation.Route;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.conv.convlist.CategoricalConversationListFragment;
import com.cydetec.sdk.chatui.util.ViewHelper;

@Route("lianjiaatom://im/conversation_list_fragment")
public class LinkConversationListFragment extends CategoricalConversationListFragment {

    @Override
    public Context getPluginContext() {
        Context ctx = LanvaNix.getPluginContext();
        if (ctx == null) {
            return super.getPluginContext();
        } else {
            return ctx;
        }
    }

    @Override
    protected void initFragments() {
        mFragments.add(new LinkMsgConversationListFragment());
        mFragments.add(new LinkAccountConversationListFragment());
    }

    @Override
    protected void initStatusBar(View rootView) {
        ViewHelper.findView(rootView, R.id.base_title_action_back).setVisibility(View.VISIBLE);
        ViewHelper.findView(rootView, R.id.base_title_action_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A return value of 1 from the analytics bridge ends the click without finishing
                // the activity; any other value lets the close go ahead.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                getActivity().finish();
            }
        });
    }
}
