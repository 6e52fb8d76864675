/*
 * Builds the fragment's arguments from the launching intent: its extras when there are any, else
 * an empty bundle. If no url extra is set, the url and title are then read from the data uri's
 * query. One CommonWebViewFragment is added under FRAGMENT_TAG, pushed below the status bar by top
 * padding, and back presses reach it before the activity.
 */
package com.cydetec.link.platform.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.util.ResizableHelper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.platform.R;

/**
 * The platform's web page: hosts CommonWebViewFragment with the url and title it is given, or the
 * "htmlurlstring" query parameter of the scheme uri it is opened with (routes
 * lianjiaatom://platform/commonWeb, …/commonWebview, web/compaign, web_path_compaign/compaign, weex).
 */
public class CommonWebViewActivity extends PluginBaseActivity {
    public static final String KEY_URL = CommonWebViewFragment.KEY_URL;
    public static final String KEY_TITLE = CommonWebViewFragment.KEY_TITLE;
    private static final String FRAGMENT_TAG = "CommonWebViewFragment";

    private FrameLayout mFlContainer;

    public static void startActivity(Context context, String url) {
        startActivity(context, url, null);
    }

    public static void startActivity(Context context, String url, String title) {
        context.startActivity(getIntent(context, url, title));
    }

    public static Intent getIntent(Context context, String url, String title) {
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_TITLE, title);
        // Starting an activity from a context that is not an Activity, such as the application or
        // a service, requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle;
        Intent intent = getIntent();
        // The intent's extras are used only when they hold at least one entry; otherwise a fresh
        // bundle gives the uri values somewhere to go.
        if (intent.getExtras() != null && intent.getExtras().size() > 0) {
            bundle = intent.getExtras();
        } else {
            bundle = new Bundle();
        }
        Uri uri = intent.getData();
        // Uri values are read only when no url extra was given. isHierarchical guards
        // getQueryParameter, which throws on opaque uris such as mailto:x.
        if (uri != null && TextUtils.isEmpty(bundle.getString(KEY_URL)) && uri.isHierarchical()) {
            String linkUrl = uri.getQueryParameter("htmlurlstring");
            if (TextUtils.isEmpty(linkUrl)) {
                // Falls back to the url parameter when htmlurlstring is absent or empty. If both
                // are empty, KEY_URL stays unset.
                linkUrl = uri.getQueryParameter("url");
            }
            if (!TextUtils.isEmpty(linkUrl)) {
                bundle.putString(KEY_URL, linkUrl);
            }
            // the title a caller gives with the uri (the my tab's menu adds its row's title)
            if (TextUtils.isEmpty(bundle.getString(KEY_TITLE))) {
                // Puts null when the uri has no title parameter, so the fragment then gets no
                // title.
                bundle.putString(KEY_TITLE, uri.getQueryParameter("title"));
            }
        }
        setContentView(R.layout.webview_container);
        mFlContainer = findViewById(R.id.container);
        // Only the top padding changes, to the status bar height, so the page starts below the
        // status bar; the other paddings keep their layout values.
        mFlContainer.setPadding(mFlContainer.getPaddingLeft(), UIUtils.getStatusBarHeight(),
                mFlContainer.getPaddingRight(), mFlContainer.getPaddingBottom());
        // After recreation the fragment manager restores the fragment itself. The tag check stops
        // a second copy from being stacked on top.
        if (getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG) == null) {
            // commitAllowingStateLoss does not throw when state is already saved, at the cost that
            // the add may be lost if the activity is restored.
            getSupportFragmentManager().beginTransaction().add(R.id.container,
                    Fragment.instantiate(this, CommonWebViewFragment.class.getName(), bundle), FRAGMENT_TAG)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // The framework calls this after setContentView, so ResizableHelper gets the activity once
        // its content view is in place.
        ResizableHelper.assistActivity(this);
    }

    @Override
    public void onBackPressed() {
        // The fragment handles back first. The activity's default back runs only when there is no
        // fragment or its onBackPress returns false.
        CommonWebViewFragment fragment = (CommonWebViewFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null || !fragment.onBackPress()) {
            super.onBackPressed();
        }
    }
}
