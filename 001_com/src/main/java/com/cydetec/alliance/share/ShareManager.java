/*
 * A process-wide holder for two share-result listeners, reached through getInstance(): a
 * long-lived one, and a transient one that removeTransientStateListener clears.
 */
package com.cydetec.alliance.share;

import java.util.ArrayList;

/**
 * 分享结果的分发: 常驻监听器一直保留, 临时监听器在一次分享结束后被移除
 */
public class ShareManager {

    /**
     * 分享成功的回调; type 为渠道 (4: 微博), shareSuccUrls 为分享成功后需要上报的地址
     */
    public interface ShareStateListener {
        void onShareSucc(int type, ArrayList<String> shareSuccUrls);
    }

    private static final ShareManager INSTANCE = new ShareManager();

    private ShareStateListener mStateListener;
    /**
     * Holds one transient listener at a time: setting a new one replaces the old, and removal
     * clears whichever one is set.
     */
    private ShareStateListener mTransientStateListener;

    public static ShareManager getInstance() {
        return INSTANCE;
    }

    public ShareStateListener getStateListener() {
        return mStateListener;
    }

    public void setStateListener(ShareStateListener listener) {
        mStateListener = listener;
    }

    public ShareStateListener getTransientStateListener() {
        return mTransientStateListener;
    }

    public void setTransientStateListener(ShareStateListener listener) {
        mTransientStateListener = listener;
    }

    public void removeTransientStateListener() {
        mTransientStateListener = null;
    }
}
