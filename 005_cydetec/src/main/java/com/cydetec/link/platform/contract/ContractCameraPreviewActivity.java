/*
 * Shows the photo whose path arrives in the data extra and lets the user keep or discard it.
 * Confirming returns the same path under data with RESULT_OK to ContractCameraActivity, which then
 * finishes too. Cancelling deletes the file and finishes without setting a result, so the camera
 * screen stays open.
 */
package com.cydetec.link.platform.contract;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.link.platform.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.io.File;

public class ContractCameraPreviewActivity extends PluginBaseActivity {

    private ImageView iv_photo;
    private String mImgPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // May be null or empty; the empty checks below then skip loading and deleting.
        mImgPath = getIntent().getStringExtra("data");
        setContentView(R.layout.activity_contract_camera_preview);

        bindView();
        initView();
    }

    private void bindView() {
        iv_photo = findViewById(R.id.iv_photo);

        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                onCancelClick();
            }
        });
        findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                onSureClick();
            }
        });
    }

    private void onCancelClick() {
        if (!TextUtils.isEmpty(mImgPath)) {
            File file = new File(mImgPath);
            // Removes the discarded photo at this point.
            file.delete();
        }
        finish();
    }

    private void onSureClick() {
        // Uses the same data key the camera screen copies into its own result.
        setResult(RESULT_OK, new Intent().putExtra("data", mImgPath));
        finish();
    }

    private void initView() {

        if (!TextUtils.isEmpty(mImgPath)) {
            // Loads the file centred inside the view, with the default placeholder showing while
            // loading or on error.
            ImageUtil.loadCenterInside(this, new File(mImgPath), R.drawable.chat_place_default, R.drawable.chat_place_default, iv_photo);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
