package com.cydetec.sdk.chatui.conv.chat;

import android.app.Activity;

import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;

/**
 * An IM callback that only reaches the screen while the screen is alive: once its activity is
 * gone (finishing, destroyed or detached) the answer is dropped.
 */
public abstract class LifecycleCallbackListener<T> implements CallBackListener<T> {

    /** Gives the activity a fragment is in (null when detached). */
    public interface IGetActivityCallback {
        Activity getActivity();
    }

    private final IGetActivityCallback mActivityCallback;

    public LifecycleCallbackListener(IGetActivityCallback activityCallback) {
        mActivityCallback = activityCallback;
    }

    public LifecycleCallbackListener(final Activity activity) {
        mActivityCallback = () -> activity;
    }

    private boolean isAlive() {
        Activity activity = mActivityCallback == null ? null : mActivityCallback.getActivity();
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    @Override
    public final void onResponse(T response) {
        if (isAlive()) {
            onResponseImpl(response);
        }
    }

    @Override
    public final void onError(IMException e) {
        if (isAlive()) {
            onErrorImpl(e);
        }
    }

    public abstract void onResponseImpl(T response);

    public abstract void onErrorImpl(IMException e);
}
