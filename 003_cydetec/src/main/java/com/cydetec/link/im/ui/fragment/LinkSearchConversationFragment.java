/*
 * Routed search fragment that asks the plugin runtime for the context registered under "linkim"
 * rather than the current plugin context. When none is found, it falls back to the parent's
 * context.
 */
package com.cydetec.link.im.ui.fragment;

import android.content.Context;

import com.ke.lanvanix.LanvaNix;
import com.cydetec.router2.annotation.Route;
import com.cydetec.sdk.chatui.conv.search.SearchConversationFragment;

@Route("lianjiaatom://im/search_conversation_fragment")
public class LinkSearchConversationFragment extends SearchConversationFragment {

    @Override
    public Context getPluginContext() {
        Context ctx = LanvaNix.fetchContext("linkim");
        if (ctx == null) {
            return super.getPluginContext();
        } else {
            return ctx;
        }
    }
}
