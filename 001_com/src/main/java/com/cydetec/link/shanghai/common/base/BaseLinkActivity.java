package com.cydetec.link.shanghai.common.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.httpservice.adapter.callAdapter.HttpCallback;
import com.cydetec.link.shanghai.R;
import com.cydetec.link.shanghai.common.model.Result;
import com.cydetec.link.shanghai.common.utils.ToastUtil;

import java.io.IOException;

import retrofit2.Response;

/**
 * Base of the HR screens that show one server answer: sets getLayoutResId() as content, lets the
 * screen find its views (initView), then requests getLinkCall() and hands the answer's data to
 * fillView. An answer with errno != 0 toasts the server's error; a failed request toasts the
 * network error; in both cases fillView is not called.
 */
public abstract class BaseLinkActivity<T> extends FragmentActivity {

    private HttpCall<Result<T>> mCall;

    public abstract int getLayoutResId();

    public abstract void initView(View rootView);

    public abstract HttpCall<Result<T>> getLinkCall();

    public abstract void fillView(T linkModel);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        initView(getWindow().getDecorView());
        performRequest(false);
    }

    /** Requests getLinkCall() again; refresh is true when the user asked for fresh data. */
    protected void performRequest(boolean refresh) {
        if (mCall != null) {
            mCall.cancel();
        }
        mCall = getLinkCall();
        if (mCall == null) {
            return;
        }
        mCall.enqueue(new HttpCallback<Result<T>>() {
            @Override
            public void success(Result<T> result, HttpCall<Result<T>> call) {
                if (isFinishing()) {
                    return;
                }
                if (result == null) {
                    onRequestError(getString(R.string.sh_error_no_data));
                } else if (result.errno != 0) {
                    onRequestError(result.error != null ? result.error : getString(R.string.sh_error_no_data));
                } else {
                    fillView(result.data);
                }
            }

            @Override
            public void clientError(Response<Result<T>> response, HttpCall<Result<T>> call) {
                onRequestError(getString(R.string.sh_error_network));
            }

            @Override
            public void serverError(Response<Result<T>> response, HttpCall<Result<T>> call) {
                onRequestError(getString(R.string.sh_error_network));
            }

            @Override
            public void unauthenticated(Response<Result<T>> response, HttpCall<Result<T>> call) {
                onRequestError(getString(R.string.sh_error_network));
            }

            @Override
            public void networkError(IOException e, HttpCall<Result<T>> call) {
                onRequestError(getString(R.string.sh_error_network));
            }

            @Override
            public void unexpectedError(Throwable t, HttpCall<Result<T>> call) {
                onRequestError(getString(R.string.sh_error_network));
            }
        });
    }

    protected void onRequestError(String message) {
        if (!isFinishing()) {
            ToastUtil.toast(message);
        }
    }

    @Override
    protected void onDestroy() {
        if (mCall != null) {
            mCall.cancel();
        }
        super.onDestroy();
    }
}
