/*
 * Lets the user submit a correction to a message. The caller starts the screen with startActivity,
 * passing a message id and the text to correct. The user edits that text with a live character
 * counter, and the commit button sends the trimmed text with the id through MessageApi. On a
 * successful response a dialog confirms it, and tapping the dialog's button sets RESULT_CODE and
 * leaves, so the caller receives RESULT_CODE for REQUEST_CODE in onActivityResult.
 */
package com.cydetec.link.platform.message;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.alliance.common.base.plugin.PluginBaseLinkActivity;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.R;
import com.cydetec.router2.annotation.Route;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import retrofit2.Response;

/**
 * 纠错
 */
@Route("lianjiaatom://platform/errorCorrection")
public class ErrorCorrectionActivity extends PluginBaseLinkActivity {

    /**
     * 纠错成功，请求成功码
     */
    public static final int RESULT_CODE = 1002;
    /**
     * 纠错跳转，请求码
     */
    public static final int REQUEST_CODE = 1001;

    /**
     * These are assigned in initView and used by the listeners set up there.
     */
    LinkTitleBar mTitleBar;
    EditText mEtContent;
    TextView mTvNumber;

    /**
     * Only the counter's denominator: the label reads length + "/" + 100, so 37 characters shows
     * "37/100".
     */
    private static final int TOTLE_NUMBER = 100;

    /**
     * Read from the "id" extra and sent with every submission.
     */
    private String mMessageId;
    /**
     * The "data" extra, used to prefill the editor.
     */
    private String mEditContent;
    /**
     * Overwritten on each submission, so it holds the most recent call.
     */
    private HttpCall<Result> mImageFeedbackCall;
    /**
     * 是否纠错并提交成功
     */
    private boolean mIsCommit = false;

    /**
     * 启动纠错
     *
     * @param activity  当前的activity
     * @param messageId 纠错的消息id
     * @param data      待纠错的内容
     */
    public static void startActivity(Activity activity, String messageId, String data) {
        Intent intent = new Intent(activity, ErrorCorrectionActivity.class);
        intent.putExtra("id", messageId);
        intent.putExtra("data", data);
        // Started for a result with REQUEST_CODE, so the calling activity can match the
        // RESULT_CODE reply.
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_error_correction;
    }

    @Override
    protected void initView(View view) {
        mTitleBar = (LinkTitleBar) findViewById(R.id.title_bar);
        mEtContent = (EditText) findViewById(R.id.et_content);
        mTvNumber = (TextView) findViewById(R.id.tv_num);

        findViewById(R.id.btn_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                // The text is trimmed for both the emptiness check and the upload. Whitespace-only
                // input counts as empty, and "  abc " is sent as "abc".
                if (!StringUtil.isEmpty(StringUtil.trim(mEtContent.getText().toString()))) {
                    setImageFeedback(StringUtil.trim(mEtContent.getText().toString()));
                } else {
                    ToastUtilWrapper.toast(R.string.input_not_empty);
                }
            }
        });
        // getExtras() expects the activity to have been started with extras, as startActivity
        // does; these keys match the ones put there.
        mMessageId = getIntent().getExtras().getString("id");
        mEditContent = getIntent().getExtras().getString("data");
        mEtContent.setText(mEditContent);
        // Puts the cursor at the end of the prefilled text.
        mEtContent.setSelection(mEtContent.getText().toString().length());

        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The count is the raw length including spaces, not the trimmed length that gets
                // submitted.
                mTvNumber.setText(editable.toString().length() + "/" + TOTLE_NUMBER);
            }
        });
        // Sets the first count for the prefilled text, because the watcher was added after setText
        // and did not fire for it.
        mTvNumber.setText(mEtContent.getText().toString().length() + "/" + TOTLE_NUMBER);

        mTitleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                // The back arrow finishes without setting a result.
                finish();
            }
        });
    }

    /**
     * Each tap builds a fresh HttpCall and replaces the field, so repeated taps can issue several
     * requests.
     */
    private void setImageFeedback(String remark) {
        mImageFeedbackCall = ServiceGenerator.createService(MessageApi.class)
                .setImageFeedback(mMessageId, remark);
        mImageFeedbackCall.enqueue(new LinkCallbackAdapter<Result>(this) {
            @Override
            public void onResponse(Result result, Response<?> response, Throwable error) {
                super.onResponse(result, response, error);
                // The success dialog appears only when the adapter's dataCorrect flag is set after
                // the super call; otherwise nothing more happens here.
                if (dataCorrect) {
                    MyAlertDialog myAlertDialog = new MyAlertDialog(ErrorCorrectionActivity.this);
                    myAlertDialog.setIcon(R.drawable.icon_alert_success)
                            .setMessage(R.string.error_correction_commit_success)
                            .setPositiveButton(R.string.i_know_2, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                        return;
                                    }
                                    dialog.dismiss();
                                    mIsCommit = true;
                                    // The result is set only when the user taps the button, not
                                    // when the response arrives; onBackPressed then closes the
                                    // screen.
                                    ErrorCorrectionActivity.this.setResult(RESULT_CODE);
                                    onBackPressed();
                                }
                            }).show();
                    // Called after show(), so touches outside the dialog do not close it once it
                    // is visible.
                    myAlertDialog.setCanceledOnTouchOutside(false);
                }
            }
        });
    }

    @Override
    protected void fillView(Object o) {

    }

    @Override
    protected HttpCall<Result> getLinkCall() {
        return null;
    }
}
