/*
 * Routed category conversation list that prefers the plugin runtime's Context, falling back to the
 * parent's when null. It fills the tab list with the message and account list fragments and pads
 * the title bar below the status bar. Before the base view is built, it applies the stored font
 * scale to the resources of that context. The scale is changed before delegating to super so the
 * views inflated there pick up the new size.
 */
package com.cydetec.link.im.ui.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ke.lanvanix.LanvaNix;
import com.cydetec.link.util.SPManager;
import com.cydetec.link.util.UIUtils;
import com.cydetec.router2.annotation.Route;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.convlist.CategoricalConversationListFragment;
import com.cydetec.sdk.chatui.util.ViewHelper;

@Route("lianjiaatom://im/category_conversation_list_fragment")
public class LinkCategoryConversationListFragment extends CategoricalConversationListFragment {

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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 将保存的字体缩放应用到插件资源
        final SPManager sp = SPManager.getInstance();
        float fontScale = sp.getFontScale();
        Resources resources = getPluginContext().getResources();
        // The check against the live configuration means updateConfiguration runs only when the
        // stored scale differs. For example, a stored 1.15 against a current 1.0 rewrites the
        // scale and refreshes with the display metrics, while equal values leave the resources
        // untouched.
        if (resources != null && resources.getConfiguration().fontScale != fontScale) {
            Configuration configuration = resources.getConfiguration();
            configuration.fontScale = fontScale;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    protected void initFragments() {
        // Adding order sets tab order, with message conversations first and account conversations
        // second.
        mFragments.add(new LinkMsgConversationListFragment());
        mFragments.add(new LinkAccountConversationListFragment());
    }

    @Override
    protected void initStatusBar(View rootView) {
        // 适配 android 4.4
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The top padding equals the status bar height so the title bar content starts below
            // the status bar.
            ViewHelper.findView(rootView, com.cydetec.sdk.chatui.R.id.base_title_action_bar_container).setPadding(0, UIUtils.getStatusBarHeight(getPluginContext()), 0, 0);
        }
    }
}
