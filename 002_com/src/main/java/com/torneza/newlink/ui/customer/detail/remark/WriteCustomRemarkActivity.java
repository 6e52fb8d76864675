/*
 * Handles its own submit tap: the trimmed text is checked, a loading state is shown and the remark
 * is posted with the "customerId" extra. The reply either closes the screen or leaves it open with
 * the server's error, so RESULT_OK is set only when the save succeeded.
 */
package com.torneza.newlink.ui.customer.detail.remark;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.torneza.newlink.R;
import com.torneza.newlink.api.CustomerApi;
import com.torneza.newlink.libbase.base.BaseActivity;
import com.torneza.newlink.libbase.net.callback.SimpleCallback;
import com.torneza.newlink.libbase.net.server.ApiClient;
import com.torneza.newlink.libcore.model.response.Result;

/**
 * Writing a remark on a customer (extras "customerId", "from"): the remark is saved for the
 * customer and the screen closes with RESULT_OK, after which the remark list reloads. The first
 * commit lacks this page; its endpoint is this build's choice.
 */
public class WriteCustomRemarkActivity extends BaseActivity {

    private EditText mRemark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_custom_remark);
        setTitle(R.string.plain_title_write_remark);
        mRemark = findViewByIdExt(R.id.et_remark);
        // The activity is the click listener; onClick below handles only tv_submit itself.
        findViewById(R.id.tv_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps on any other view go to BaseActivity's own handling, so base behaviour is kept for
        // the views it knows.
        if (v.getId() != R.id.tv_submit) {
            super.onClick(v);
            return;
        }
        // Trimming makes a blank remark count as empty, e.g. "   " becomes "" and only the toast
        // shows, with no request.
        String remark = mRemark.getText().toString().trim();
        if (remark.isEmpty()) {
            ToastUtil.toast(mContext, getString(R.string.write_remark_empty));
            return;
        }
        showLoading();
        ApiClient.create(CustomerApi.DetailApi.class).addCustomerRemark(mIntentData.getString("customerId"), remark)
                .enqueue(new SimpleCallback<Result>() {
                    @Override
                    public void onResponse(HttpCall<Result> call, Result result) {
                        // The reply can arrive after the user has left; returning here keeps a
                        // closing screen from touching its loading view or result.
                        if (isFinishing()) {
                            return;
                        }
                        // Loading is dismissed before either branch, so it never stays up after a
                        // reply while the screen is open.
                        dismissLoading();
                        if (isSuccess()) {
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            // On failure the screen stays open with the text kept, and the
                            // something_wrong string is the fallback message.
                            ToastUtil.toast(mContext, Result.getErrorMsg(result, getString(R.string.something_wrong)));
                        }
                    }
                });
    }
}
