/*
 * Conversation list tab that narrows the list to conversation types 1 and 2 and turns off
 * folded-account handling in its constructor. Each time the tab becomes visible, it asks the IM
 * layer to refresh the conversation config no more than once per five minutes. On a non-null
 * result, while the tab is still visible, it re-runs onConvUpdated.
 */
package com.cydetec.sdk.chatui.conv.convlist;

import android.os.Handler;
import android.os.Looper;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.ConvConfigList;

import java.util.concurrent.TimeUnit;

public class MsgConversationListFragment extends BaseConversationListFragment {
    private static final long CONV_CONFIG_UPDATE_INTERVAL = TimeUnit.MINUTES.toMillis(5);
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // The timestamp is a static field on IM. If it was set 3 minutes ago, 180000 < 300000
            // and the run ends without a request.
            if (System.currentTimeMillis() - IM.sLastConvConfigUpdateTime < CONV_CONFIG_UPDATE_INTERVAL) {
                return;
            }
            mCompositeSubscription.add(IM.getInstance().updateConvConfigList(new CallBackListener<ConvConfigList>() {
                @Override
                public void onResponse(ConvConfigList response) {
                    if (response == null) {
                        return;
                    }
                    // The tab may have been hidden again while the request was in flight; then no
                    // refresh happens.
                    if (isHidden()) {
                        return;
                    }
                    onConvUpdated();
                }

                @Override
                public void onError(IMException e) {
                    Logg.e(TAG, "updateConvConfigList error", e);
                }
            }));
        }
    };

    public MsgConversationListFragment() {
        isCareFoldedAccountList = false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            mHandler.post(mRunnable);
        }
    }

    @Override
    public void onDestroy() {
        // Drops a posted refresh runnable so it cannot run after the fragment is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void initConvTypeList() {
        super.initConvTypeList();
        // These are the codes resolve treats as one-to-one and group conversations.
        mConvTypeList.add(1);
        mConvTypeList.add(2);
    }
}
