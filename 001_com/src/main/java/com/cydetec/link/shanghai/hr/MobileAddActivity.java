/*
 * Takes one new mobile number, checks its form locally, and posts it with the current number from
 * the intent to the add endpoint. SubmitResultCallback finishes with RESULT_OK on success, or
 * shows the error and keeps the screen open.
 */
package com.cydetec.link.shanghai.hr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.EditText;

import com.cydetec.link.shanghai.R;
import com.cydetec.link.shanghai.common.service.ServiceGenerator;
import com.cydetec.link.shanghai.common.utils.ToastUtil;
import com.cydetec.link.shanghai.hr.api.MoblieApi;

/**
 * Adds a mobile number to the user's account. An empty or malformed number is refused before
 * any request; the server's error is shown; success answers RESULT_OK.
 */
public class MobileAddActivity extends FragmentActivity {
    private static final String EXTRA_ORIGIN = "origin_number";

    /**
     * The current number travels as an intent extra and is sent as the originMobile field.
     */
    public static void startActivity(Activity activity, String originNumber, int requestCode) {
        Intent intent = new Intent(activity, MobileAddActivity.class);
        intent.putExtra(EXTRA_ORIGIN, originNumber);
        activity.startActivityForResult(intent, requestCode);
    }

    private EditText mMobileView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sh_activity_mobile_add);
        mMobileView = findViewById(R.id.et_mobile);
        findViewById(R.id.btn_submit).setOnClickListener(v -> submit());
    }

    private void submit() {
        String mobile = mMobileView.getText().toString().trim();
        // Accepts exactly 11 digits starting with 1: 12345678901 passes, while 1234567890 (10
        // digits) or a number with a leading + is refused. An empty string would also fail the
        // pattern.
        if (TextUtils.isEmpty(mobile) || !mobile.matches("1\\d{10}")) {
            ToastUtil.toast(R.string.pl_mobile_add_invalid);
            return;
        }
        ServiceGenerator.createService(MoblieApi.class)
                .addMobile(getIntent().getStringExtra(EXTRA_ORIGIN), mobile)
                .enqueue(new SubmitResultCallback(this));
    }
}
