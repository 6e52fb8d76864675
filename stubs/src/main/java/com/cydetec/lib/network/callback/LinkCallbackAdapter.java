// Stand-in for the maker's network library (com.cydetec.lib.network.callback.LinkCallbackAdapter):
// the HttpCallback that the Link screens extend. Every outcome ends in
// onResponse(result, rawResponse, throwable), where the base method sets dataCorrect (an answer
// with errno 0) and shows the server's error (errno != 0: unless onOtherCustomError handles it),
// an HTTP error or a network failure as a toast. Before that, onSuccess gets every answer body,
// onError every failure without a body, onCanceled a canceled call. All of it runs on the thread
// the HttpCall delivers on (the main thread).
package com.cydetec.lib.network.callback;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.httpservice.adapter.callAdapter.HttpCallback;
import com.cydetec.lib.network.model.Result;

import java.io.IOException;

import retrofit2.Response;

public class LinkCallbackAdapter<T extends Result> implements HttpCallback<T> {

    /** True after onResponse when the answer came with errno 0. */
    protected boolean dataCorrect = false;

    private final Context adapterContext;
    private final boolean adapterShowsErrors;

    public LinkCallbackAdapter(Context context) {
        this(context, true);
    }

    /** @param showErrors false keeps the base onResponse from showing error toasts. */
    public LinkCallbackAdapter(Context context, boolean showErrors) {
        this.adapterContext = context;
        this.adapterShowsErrors = showErrors;
    }

    /**
     * Called after every request.
     *
     * @param result    the answer body, or null on an HTTP error or a failure
     * @param response  the raw answer, or null when there was none
     * @param throwable the failure, or null when an answer came
     */
    public void onResponse(T result, Response<?> response, Throwable throwable) {
        dataCorrect = false;
        if (throwable != null) {
            adapterToast("网络连接失败，请检查网络");
            return;
        }
        if (result == null) {
            adapterToast(response != null ? "服务器错误(" + response.code() + ")" : "加载失败");
            return;
        }
        if (result.errno != 0) {
            if (!onOtherCustomError(result) && !TextUtils.isEmpty(result.error)) {
                adapterToast(result.error);
            }
            return;
        }
        dataCorrect = true;
    }

    /**
     * An answer with errno != 0. Return true when handled here; false lets the base show
     * result.error.
     */
    public boolean onOtherCustomError(Result result) {
        return false;
    }

    /** Every answer that has a body, whatever its errno. */
    public void onSuccess(T result, HttpCall<?> call) {
    }

    /** A failure or HTTP error without a body; throwable is null for an HTTP error. */
    public void onError(Throwable throwable, HttpCall<?> call) {
    }

    public void onCanceled(HttpCall<?> call) {
    }

    @Override
    public void success(T data, Response<T> response, HttpCall<T> call) {
        adapterHandle(data, response, null, call);
    }

    @Override
    public void noContent(Response<T> response, HttpCall<T> call) {
        adapterHandle(null, response, null, call);
    }

    @Override
    public void noModified(Response<T> response, HttpCall<T> call) {
        adapterHandle(null, response, null, call);
    }

    @Override
    public void unauthenticated(Response<T> response, HttpCall<T> call) {
        adapterHandle(null, response, null, call);
    }

    @Override
    public void clientError(Response<T> response, HttpCall<T> call) {
        adapterHandle(null, response, null, call);
    }

    @Override
    public void serverError(Response<T> response, HttpCall<T> call) {
        adapterHandle(null, response, null, call);
    }

    @Override
    public void networkError(IOException e, HttpCall<T> call) {
        adapterHandle(null, null, e, call);
    }

    @Override
    public void unexpectedError(Throwable t, HttpCall<T> call) {
        adapterHandle(null, null, t, call);
    }

    private void adapterHandle(T data, Response<?> response, Throwable throwable, HttpCall<T> call) {
        if (call != null && call.isCanceled()) {
            onCanceled(call);
            return;
        }
        if (data != null) {
            onSuccess(data, call);
        } else {
            onError(throwable, call);
        }
        onResponse(data, response, throwable);
    }

    private void adapterToast(String message) {
        if (adapterShowsErrors && adapterContext != null && !TextUtils.isEmpty(message)) {
            Toast.makeText(adapterContext, message, Toast.LENGTH_SHORT).show();
        }
    }
}
