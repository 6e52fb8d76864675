// Stand-in for the maker's network library (com.cydetec.lib.network.callback.LinkCallbackAdapter):
// the callback that the Link screens extend, a retrofit2.Callback (HttpCall.enqueue takes it as
// such and calls it on the main thread). Every outcome ends in
// onResponse(result, rawResponse, throwable), where the base method sets dataCorrect (an answer
// with errno 0) and shows the server's error (errno != 0: unless onOtherCustomError handles it),
// an HTTP error or a network failure as a toast; errno 91001, 91004 or 39001 instead broadcasts
// com.cydetec.alliance.logout (extras data = error, info = errno), 39002 com.cydetec.alliance.preview,
// to the app's own receivers. Before that, onSuccess gets every answer body, onError every failure
// without a body, onCanceled a canceled call. All of it runs on the thread the HttpCall delivers on
// (the main thread).
package com.cydetec.lib.network.callback;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LinkCallbackAdapter<T extends Result> implements Callback<T> {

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
     * @param response  the raw answer when it brought no result (HTTP error, empty body), else null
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
            if (result.errno == 91001 || result.errno == 91004 || result.errno == 39001 || result.errno == 39002) {
                if (adapterContext != null) {
                    adapterContext.sendBroadcast(new Intent(result.errno == 39002 ? "com.cydetec.alliance.preview" : "com.cydetec.alliance.logout")
                            .setPackage(adapterContext.getPackageName()).putExtra("data", result.error).putExtra("info", result.errno));
                }
            } else if (!onOtherCustomError(result) && !TextUtils.isEmpty(result.error)) {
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

    /**
     * An HTTP answer: a 2xx body is the result, anything else an HTTP error. The raw answer goes
     * to onResponse only when there is no result (as the project's ComWebCallbackAdapter does:
     * callers read rawResponse != null as "answered but unreadable").
     */
    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        T body = response.isSuccessful() ? response.body() : null;
        adapterHandle(body, body == null ? response : null, null, call);
    }

    /** No answer: network failure, cancel, unreadable body. */
    @Override
    public void onFailure(Call<T> call, Throwable t) {
        adapterHandle(null, null, t, call);
    }

    private void adapterHandle(T data, Response<?> response, Throwable throwable, Call<T> call) {
        HttpCall<?> httpCall = call instanceof HttpCall ? (HttpCall<?>) call : null;
        if (call != null && call.isCanceled()) {
            onCanceled(httpCall);
            return;
        }
        if (data != null) {
            onSuccess(data, httpCall);
        } else {
            onError(throwable, httpCall);
        }
        onResponse(data, response, throwable);
    }

    private void adapterToast(String message) {
        if (adapterShowsErrors && adapterContext != null && !TextUtils.isEmpty(message)) {
            Toast.makeText(adapterContext, message, Toast.LENGTH_SHORT).show();
        }
    }
}
