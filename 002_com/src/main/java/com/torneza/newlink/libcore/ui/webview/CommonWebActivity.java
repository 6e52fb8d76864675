/*
 * Shows a web page full-screen by hosting one CommonWebFragment in this activity. startActivity
 * puts the url and an optional title into the intent. onCreate passes mIntentData to
 * CommonWebFragment.newInstance and adds the fragment to android.R.id.content. Back presses are
 * offered to the fragment back helper before the activity finishes.
 */
package com.torneza.newlink.libcore.ui.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.torneza.newlink.libbase.base.BaseActivity;
import com.com.homelink.newlink.libbase.config.FragmentBackHelper;
import com.com.homelink.newlink.libbase.config.FragmentHelp;

/**
 * 通用的网页 Activity
 * <p>
 */
public class CommonWebActivity extends BaseActivity {
    /**
     * 启动通用网页
     *
     * @param context 上下文
     * @param url     网页地址
     * @param title   网页标题
     */
    public static void startActivity(Context context, String url, String title) {
        Intent intent = new Intent(context, CommonWebActivity.class);
        intent.putExtra(CommonWebFragment.URL, url);
        // An empty or null title is left out of the intent, so the fragment reads a null TITLE and
        // sets null title text.
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra(CommonWebFragment.TITLE, title);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final FragmentHelp help = FragmentHelp.newInstance(getSupportFragmentManager());
        // After recreation the fragment manager restores the fragment added earlier, so this check
        // stops a second copy from being stacked on top.
        if (!help.checkFragmentExist(CommonWebFragment.class)) {
            help.addFragment(android.R.id.content, CommonWebFragment.newInstance(mIntentData), false);
        }
    }

    @Override
    protected void initSoftStyle() {
        // Resizing keeps page input fields visible above the keyboard, and the keyboard stays
        // hidden when the page opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onBackPressed() {
        // The activity finishes only when the helper reports that the back press was not handled.
        if (!FragmentBackHelper.handleBackPress(getSupportFragmentManager())) {
            finish();
        }
    }
}
