/*
 * Asks for an ID card number and sends it, with the original number and the number to delete, to
 * the delete endpoint. Both numbers and the type arrive as intent extras written by startActivity.
 * SubmitResultCallback decides the outcome: on success it finishes with RESULT_OK, otherwise it
 * shows a toast and leaves the screen open.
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
 * Confirms the user's identity (ID card number) before a mobile number is deleted. An empty ID
 * number is refused before any request; the server's error is shown; success answers RESULT_OK.
 */
public class IdentityValidateActivity extends FragmentActivity {
    /**
     * These extra keys are written by startActivity and read back from the launching intent in
     * submit.
     */
    private static final String EXTRA_ORIGIN = "origin_number";
    private static final String EXTRA_DELETE = "delete_number";
    private static final String EXTRA_TYPE = "type";

    public static void startActivity(Activity activity, String originNumber, String deleteNumber,
                                     int type, int requestCode) {
        Intent intent = new Intent(activity, IdentityValidateActivity.class);
        intent.putExtra(EXTRA_ORIGIN, originNumber);
        intent.putExtra(EXTRA_DELETE, deleteNumber);
        intent.putExtra(EXTRA_TYPE, type);
        // The screen is started for a result, so the caller's onActivityResult receives
        // requestCode with RESULT_OK after a successful delete.
        activity.startActivityForResult(intent, requestCode);
    }

    private EditText mIdCardView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sh_activity_identity_validate);
        mIdCardView = findViewById(R.id.et_id_card);
        findViewById(R.id.btn_submit).setOnClickListener(v -> submit());
    }

    private void submit() {
        // Surrounding spaces are trimmed, so input made only of spaces counts as empty and nothing
        // is sent.
        String idCard = mIdCardView.getText().toString().trim();
        if (TextUtils.isEmpty(idCard)) {
            ToastUtil.toast(R.string.pl_identity_empty);
            return;
        }
        // Both numbers come from the launching intent; an extra that was never supplied reads as
        // null and is passed on as null.
        ServiceGenerator.createService(MoblieApi.class)
                .deleteMobile(getIntent().getStringExtra(EXTRA_ORIGIN), getIntent().getStringExtra(EXTRA_DELETE), idCard)
                .enqueue(new SubmitResultCallback(this));
    }
}
