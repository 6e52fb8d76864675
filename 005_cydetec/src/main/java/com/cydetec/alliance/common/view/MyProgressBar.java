package com.cydetec.alliance.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.base.plugin.PluginDialogContext;

/**
 * A small blocking progress dialog (the plug-in copy of libcore's MyProgressBar). Back closes it and
 * finishes the activity that opened it.
 */
public class MyProgressBar extends Dialog {
    private TextView mTvContent;
    private Activity mActivity;

    public MyProgressBar(Context context) {
        this(context, null);
    }

    /** context is the activity; pluginContext (may be null) supplies the plug-in's resources. */
    public MyProgressBar(Context context, Context pluginContext) {
        super(context instanceof Activity ? new PluginDialogContext((Activity) context, pluginContext) : context, R.style.m_c_progress_dialog);
        if (context instanceof Activity) {
            this.mActivity = (Activity) context;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(-2, -2);
            window.setDimAmount(0.0f);
        }
        setContentView(R.layout.m_c_lib_progress_bar);
        setCanceledOnTouchOutside(false);
        this.mTvContent = (TextView) findViewById(R.id.tv_content);
    }

    public void show(int resID) {
        if (this.mTvContent != null) {
            this.mTvContent.setVisibility(View.VISIBLE);
            this.mTvContent.setText(resID);
        }
        super.show();
    }

    public void show(String msg) {
        if (this.mTvContent != null) {
            this.mTvContent.setVisibility(View.VISIBLE);
            this.mTvContent.setText(msg);
        }
        super.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (this.mActivity != null) {
            this.mActivity.finish();
        }
    }
}
