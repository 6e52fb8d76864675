package com.cydetec.link.shanghai.hr;

import android.app.Activity;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.httpservice.adapter.callAdapter.HttpCallback;
import com.cydetec.link.shanghai.R;
import com.cydetec.link.shanghai.common.model.Result;
import com.cydetec.link.shanghai.common.utils.ToastUtil;

import java.io.IOException;

/**
 * Answer of a form sent by an HR screen opened for a result (add or delete a mobile number):
 * success answers RESULT_OK and closes the screen; the server's error, or the network error, is
 * shown and the screen stays.
 */
class SubmitResultCallback implements HttpCallback<Result<Object>> {
    private final Activity mActivity;

    SubmitResultCallback(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void success(Result<Object> result, HttpCall<Result<Object>> call) {
        if (result != null && result.errno == 0) {
            mActivity.setResult(Activity.RESULT_OK);
            mActivity.finish();
        } else {
            ToastUtil.toast(result != null && result.error != null ? result.error
                    : mActivity.getString(R.string.sh_error_no_data));
        }
    }

    @Override
    public void networkError(IOException e, HttpCall<Result<Object>> call) {
        ToastUtil.toast(R.string.sh_error_network);
    }

    @Override
    public void serverError(retrofit2.Response<Result<Object>> response, HttpCall<Result<Object>> call) {
        ToastUtil.toast(R.string.sh_error_network);
    }
}
