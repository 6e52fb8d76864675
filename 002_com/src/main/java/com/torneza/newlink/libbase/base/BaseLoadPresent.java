package com.torneza.newlink.libbase.base;

import android.support.annotation.NonNull;

import com.torneza.newlink.libbase.net.callback.SimpleCallback;
import com.torneza.newlink.libcore.model.response.Result;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;

/**
 * Maps a Result<T> response onto the view: network errors and invalid results go to the failure
 * states, valid ones to the UI.
 */
public class BaseLoadPresent<T, View extends IBaseLoadView<T>> extends HttpPresenter<View> {

    protected void enqueue(@NonNull HttpCall<Result<T>> call) {
        // Passes false, so no loading dialog is shown; the state layout stands in for it.
        enqueue(call, new SimpleCallback<Result<T>>() {
            @Override
            protected void onNetworkError(HttpCall<Result<T>> httpCall, Throwable t) {
                mView.onUpdateStateLayout(false, true);
            }

            @Override
            public void onResponse(HttpCall<Result<T>> httpCall, Result<T> entity) {
                // The success state is set before the data is bound; invalid or empty results
                // never reach onUpdateUI.
                if (isValid(entity)) {
                    mView.onUpdateStateLayout(true, false);
                    mView.onUpdateUI(entity.data);
                } else
                    mView.onUpdateStateLayout(false, false);
            }
        }, false);
    }

    /**
     * Override to accept results that carry no data.
     */
    protected boolean isValid(Result<T> entity) {
        return entity != null && entity.hasData();
    }

}
