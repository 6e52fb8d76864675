/*
 * A progress dialog with an optional text line. It is built on an Activity so that pressing back
 * both closes the dialog and finishes that Activity. onCreate sets up the window and layout, and
 * the show overloads make sure onCreate has run before setting the text.
 */
package com.torneza.newlink.libcore.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.torneza.newlink.libcore.R;
import com.torneza.newlink.libcore.base.PluginWindowContext;
import com.torneza.newlink.libcore.config.LibConfig;

public class MyProgressBar extends Dialog {
    private TextView mTvContent;
    private Activity mActivity;

    public MyProgressBar(Context context) {
        // The context must be an Activity, since it is cast both for the PluginWindowContext and
        // for mActivity.
        super(new PluginWindowContext((Activity) context, LibConfig.getContext()), R.style.base_dialog_base);
        this.mActivity = (Activity) context;
    }

    /** On dialogContext with themeResId; activity (may be null) is finished on back. */
    protected MyProgressBar(Context dialogContext, int themeResId, Activity activity) {
        super(dialogContext, themeResId);
        this.mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            // -2 is WRAP_CONTENT in both directions, and a dim amount of 0 leaves the screen
            // behind undimmed.
            window.setLayout(-2, -2);
            window.setDimAmount(0.0f);
        }
        setContentView(R.layout.base_lib_progress_bar);
        // Touches outside do not close the dialog, but back still does.
        setCanceledOnTouchOutside(false);
        this.mTvContent = (TextView) findViewById(R.id.tv_content);
    }

    public void show(int resID) {
        // mTvContent exists only after onCreate, so create() runs it first and the text is
        // applied from the first show on.
        create();
        if (this.mTvContent != null) {
            // 0 is View.VISIBLE. Only these overloads touch the text line, so the plain show()
            // leaves it as the layout sets it.
            this.mTvContent.setVisibility(0);
            this.mTvContent.setText(resID);
        }
        super.show();
    }

    public void show(String msg) {
        // Same order as show(int): create, then set the text, then show.
        create();
        if (this.mTvContent != null) {
            this.mTvContent.setVisibility(0);
            this.mTvContent.setText(msg);
        }
        super.show();
    }

    @Override
    public void onBackPressed() {
        // The dialog handles back first, and then the Activity given at construction is finished,
        // if there is one.
        super.onBackPressed();
        if (this.mActivity != null) {
            this.mActivity.finish();
        }
    }
}
