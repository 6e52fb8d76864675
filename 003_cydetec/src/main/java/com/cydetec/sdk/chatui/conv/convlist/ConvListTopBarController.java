/*
 * Keeps the notice bar above the conversation list in step with the network and the IM connection.
 * After registerConnectivityChangeReceiver, the shared manager calls connectivityChanged, which
 * stores the flag and redraws the bar. unregisterConnectivityChangeReceiver stops those calls.
 * refresh picks the first notice that applies, so a missing network hides the not-connected
 * notice. refresh can also be called directly when only the IM connection has changed.
 */
package com.cydetec.sdk.chatui.conv.convlist;

import android.content.Context;

import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.util.ConnectivityChangeReceiverManager;
import com.cydetec.sdk.chatui.view.TopBarLayout;

/**
 * The bar above the conversation list: tells when there is no network or the IM link is not
 * connected, hidden otherwise.
 */
public class ConvListTopBarController implements ConnectivityChangeReceiverManager.ConnectivityChangeCallback {
    private final Context mContext;
    private final TopBarLayout mTopBarLayout;
    private final boolean mIsSearch;
    /**
     * Last value from the connectivity callback. It is false until the first callback, so an early
     * refresh only checks the IM link.
     */
    private boolean mNoConnectivity;

    public ConvListTopBarController(Context context, TopBarLayout topBarLayout, boolean isSearch) {
        mContext = context;
        mTopBarLayout = topBarLayout;
        mIsSearch = isSearch;
    }

    public void registerConnectivityChangeReceiver() {
        ConnectivityChangeReceiverManager.getInstance().addConnectivityChangeCallback(this);
    }

    public void unregisterConnectivityChangeReceiver() {
        ConnectivityChangeReceiverManager.getInstance().removeConnectivityChangeCallback(this);
    }

    @Override
    public void connectivityChanged(boolean isNoConnectivity) {
        mNoConnectivity = isNoConnectivity;
        refresh();
    }

    /** Shows the notice that applies now, or hides the bar. */
    public void refresh() {
        if (mTopBarLayout == null || mIsSearch) {
            return;
        }
        // Example: with no network and the IM link also down, only the no-network text is shown.
        if (mNoConnectivity) {
            mTopBarLayout.show(mContext.getString(R.string.chatui_conv_list_no_network), null);
        } else if (!IM.getInstance().isMarsConnected()) {
            mTopBarLayout.show(mContext.getString(R.string.chatui_conv_list_not_connected), null);
        } else {
            mTopBarLayout.hide();
        }
    }
}
