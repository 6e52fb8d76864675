/*
 * Shows a no-network notice in the top bar while connectivity is lost and hides it when
 * connectivity returns. Changes arrive through the shared connectivity manager once registered.
 * The register and unregister calls have to be paired over the screen's life, because the manager
 * keeps this controller as a callback until it is removed.
 */
package com.cydetec.sdk.chatui.conv.chat.topbar;

import android.app.Activity;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.util.ConnectivityChangeReceiverManager;
import com.cydetec.sdk.chatui.view.TopBarLayout;
import com.cydetec.sdk.im.bean.ConvBean;

/** Tells in the chat's top bar when there is no network; hidden otherwise. */
public class ChatTopBarController implements IChatTopBarController,
        ConnectivityChangeReceiverManager.ConnectivityChangeCallback {
    private final Activity mActivity;
    private final TopBarLayout mTopBarLayout;
    private ConvBean mConvBean;

    public ChatTopBarController(Activity activity, TopBarLayout topBarLayout) {
        mActivity = activity;
        mTopBarLayout = topBarLayout;
    }

    @Override
    public void setConvBean(ConvBean convBean) {
        mConvBean = convBean;
    }

    @Override
    public void registerConnectivityChangeReceiver() {
        ConnectivityChangeReceiverManager.getInstance().addConnectivityChangeCallback(this);
    }

    @Override
    public void unregisterConnectivityChangeReceiver() {
        ConnectivityChangeReceiverManager.getInstance().removeConnectivityChangeCallback(this);
    }

    @Override
    public void connectivityChanged(boolean isNoConnectivity) {
        // Without a bar or an activity, a change is ignored.
        if (mTopBarLayout == null || mActivity == null) {
            return;
        }
        if (isNoConnectivity) {
            // The notice shows the no-network text with no second argument.
            mTopBarLayout.show(mActivity.getString(R.string.chatui_conv_list_no_network), null);
        } else {
            mTopBarLayout.hide();
        }
    }
}
