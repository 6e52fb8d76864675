package com.cydetec.sdk.chatui.conv.convlist;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;

/**
 * Full-screen tips dialog without animation; tapping the close button or the content area
 * dismisses it.
 */
public class AbnormalUserTipsDialog extends Dialog {
    private String mTips;

    public AbnormalUserTipsDialog(@NonNull Context context, String tips) {
        super(context, R.style.chatui_dialog_no_animation);
        // Stored until onCreate, since the text view exists only after setContentView.
        mTips = tips;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatui_dialog_abnormal_user_tips);
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A result of 1 from the analytics bridge consumes the click, and the dialog stays
                // open.
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                dismiss();
            }
        });
        // The content area dismisses too, so any tap on the tips closes the dialog.
        findViewById(R.id.ll_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                dismiss();
            }
        });
        TextView tip = (TextView) findViewById(R.id.tv_tips);
        tip.setText(mTips);
    }
}
