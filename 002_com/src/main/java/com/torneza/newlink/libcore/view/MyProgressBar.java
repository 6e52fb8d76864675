/*
 * Progress dialog shown over a PluginWindowContext that joins the given activity with the library
 * context. onCreate sizes the window to its content, turns off dimming and blocks outside-touch
 * cancel. The show overloads fill in an optional message, and back both closes the dialog and
 * finishes the activity.
 */
package com.torneza.newlink.libcore.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.torneza.newlink.libcore.R;
import com.torneza.newlink.libcore.base.PluginWindowContext;
import com.torneza.newlink.libcore.config.LibConfig;

public class MyProgressBar extends Dialog{

    private TextView mTvContent;
    private Activity mActivity;

    public MyProgressBar(Context context) {
        // The context is cast to Activity, so passing any other Context throws ClassCastException.
        super(new PluginWindowContext((Activity) context, LibConfig.getContext()), R.style.base_dialog_base);
        mActivity = (Activity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // A dim of 0 keeps the screen behind the dialog at full brightness.
            window.setDimAmount(0f);
        }
        setContentView(R.layout.base_lib_progress_bar);
        setCanceledOnTouchOutside(false);

        mTvContent = (TextView) findViewById(R.id.tv_content);
    }


    public void show(int id) {
        // mTvContent exists only after onCreate, so create() runs it first and the text is
        // applied from the first call on.
        create();
        if (mTvContent != null) {
            mTvContent.setVisibility(View.VISIBLE);
            mTvContent.setText(id);
        }
        super.show();
    }

    /**
     * Same order as show(int): create first so mTvContent exists, then set the text, then show.
     */
    public void show(String message) {
        create();
        if (mTvContent != null) {
            mTvContent.setVisibility(View.VISIBLE);
            mTvContent.setText(message);
        }

        super.show();
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, the activity passed to the constructor is finished too,
        // so back leaves the screen rather than just closing the dialog.
        super.onBackPressed();
        mActivity.finish();
    }
}
