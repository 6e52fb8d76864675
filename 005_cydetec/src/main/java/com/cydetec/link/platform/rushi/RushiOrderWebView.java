/*
 * Hosts a RushiOrderWebFragment inside a container padded below the status bar. The fragment's
 * arguments come from the intent extras when there are any; otherwise they come from the route
 * URI's htmlurlstring query parameter, stored under "url". When the screen is opened from an IM
 * notification, it first clears that conversation's unread count. Back presses go to the fragment
 * first and reach the activity only when the fragment does not handle them.
 */
package com.cydetec.link.platform.rushi;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.bus.IMProxy;
import com.cydetec.alliance.common.util.ResizableHelper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.rushi.fragment.RushiOrderWebFragment;
import com.cydetec.router2.annotation.Route;

@Route("lianjiaatom://platform/rushiOrderWebview")
public class RushiOrderWebView extends PluginBaseActivity {

    private FrameLayout mFlContainer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle;
        Intent intent = getIntent();
        // Any extras win outright, and in that case the URI query is not read at all.
        if (intent.getExtras() != null && intent.getExtras().size() > 0) {
            bundle = intent.getExtras();
        } else {
            bundle = new Bundle();
            Uri uri = intent.getData();
            if (uri != null) {
                String linkUrl = uri.getQueryParameter("htmlurlstring");
                if (!TextUtils.isEmpty(linkUrl)) {
                    bundle.putString("url", linkUrl);
                }
            }
        }

        // The unread count is cleared only when the notification flag is set and convId is
        // non-zero.
        boolean isFromNotification = intent.getBooleanExtra("im_rushi_orger", false);
        long convId = intent.getLongExtra("convId", 0);
        if (isFromNotification && convId != 0) {
            IMProxy.clearConvUnreadCount(convId);
        }

        setContentView(R.layout.webview_container);
        initView();
        setViewPadding();
        // After recreation the fragment manager restores the fragment under this tag, so checking
        // the tag first keeps a second copy from being added.
        if (getSupportFragmentManager().findFragmentByTag("CommonWebViewFragment") == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container,
                    Fragment.instantiate(this, RushiOrderWebFragment.class.getName(), bundle),
                    "CommonWebViewFragment")
                    .commitAllowingStateLoss();
        }
    }

    private void initView() {
        mFlContainer = findViewById(R.id.container);
    }

    /**
     * The top padding equals the status bar height so the web content is not drawn beneath it; the
     * left, right and bottom padding are kept.
     */
    private void setViewPadding() {
        mFlContainer.setPadding(mFlContainer.getPaddingLeft(),
                UIUtils.getStatusBarHeight(),
                mFlContainer.getPaddingRight(),
                mFlContainer.getPaddingBottom());
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // Runs after setContentView has replaced the content, so the resize helper is attached to
        // the new layout.
        ResizableHelper.assistActivity(this);
    }

    @Override
    public void onBackPressed() {
        RushiOrderWebFragment mFragment = (RushiOrderWebFragment) getSupportFragmentManager().findFragmentByTag("CommonWebViewFragment");
        // If the fragment is missing or its onBackPress returns false, the default back handling
        // runs; a true return keeps the activity open.
        if (mFragment == null || !mFragment.onBackPress()) {
            super.onBackPressed();
        }
    }

}
