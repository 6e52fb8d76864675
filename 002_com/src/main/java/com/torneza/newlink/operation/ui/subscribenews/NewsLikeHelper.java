package com.torneza.newlink.operation.ui.subscribenews;

import android.os.Handler;
import android.os.Looper;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.torneza.newlink.libbase.net.callback.SimpleCallback;
import com.torneza.newlink.libbase.net.server.ApiClient;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.operation.global.api.Api;
import com.torneza.newlink.operation.model.bean.DealNews;

/**
 * Sends a deal news' like or unlike. Quick taps are gathered: only the state the user leaves for
 * DELAY_MS is sent, and its outcome goes to the listener.
 */
public class NewsLikeHelper {
    public static final long DELAY_MS = 500;

    public interface LikeResultListener {
        void onLikeResult(boolean isLiked, boolean success);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private LikeResultListener mListener;
    private Runnable mPending;
    private HttpCall<Result> mCall;

    public void setLikeResultListener(LikeResultListener listener) {
        mListener = listener;
    }

    /** Sends isLiked (the state now shown) for the news after DELAY_MS, replacing a state not sent yet. */
    public void handle(final boolean isLiked, final DealNews news) {
        if (mPending != null) {
            mHandler.removeCallbacks(mPending);
        }
        mPending = new Runnable() {
            @Override
            public void run() {
                mPending = null;
                send(isLiked, news);
            }
        };
        mHandler.postDelayed(mPending, DELAY_MS);
    }

    private void send(final boolean isLiked, DealNews news) {
        if (mCall != null) {
            mCall.cancel();
        }
        mCall = ApiClient.create(Api.class).likeDealNews(news.id, isLiked ? 1 : 0);
        mCall.enqueue(new SimpleCallback<Result>() {
            @Override
            public void onResponse(HttpCall<Result> call, Result response) {
                if (mListener != null) {
                    mListener.onLikeResult(isLiked, isSuccess());
                }
            }
        });
    }

    /** Drops a state not sent yet and the request in flight (the row goes away). */
    public void quit() {
        if (mPending != null) {
            mHandler.removeCallbacks(mPending);
            mPending = null;
        }
        if (mCall != null) {
            mCall.cancel();
        }
        mListener = null;
    }
}
