/*
 * Test screen that hosts a web view fragment, first opened on a fixed bridge test page, and loads
 * any URL typed into a text field. The fragment is looked up by tag, so a copy restored by the
 * fragment manager is reused instead of duplicated. The back key goes to the fragment first, so it
 * can handle back before the activity closes.
 */
package com.cydetec.link.platform.self.debug;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.util.ResizableHelper;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.web.CommonWebViewFragment;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class TestJsBridgeWebviewActivity extends PluginBaseActivity implements View.OnClickListener {

    /**
     * Found or created in onCreate, before any click can reach onClick, so the Go button always
     * has a fragment to load into.
     */
    private CommonWebViewFragment mWebViewFragment;
    /**
     * Starting page, handed to the fragment in its argument bundle under the "url" key.
     */
    private String mUrl = "http://bridge-test.example:8080/bridge.html";
    private EditText vUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_test_jsbridge);
        vUrl = (EditText) findViewById(R.id.ed_url);
        ((TextView) findViewById(R.id.tv_go)).setOnClickListener(this);

        // After a configuration change the fragment manager restores the fragment under this tag;
        // reusing it avoids adding a second copy to the container.
        mWebViewFragment = (CommonWebViewFragment) getSupportFragmentManager().findFragmentByTag("CommonWebViewFragment");
        if (mWebViewFragment == null) {
            Bundle bundle = new Bundle();
            bundle.putString("url", mUrl);
            bundle.putString("title", "Test JsBridge");
            mWebViewFragment = (CommonWebViewFragment) Fragment.instantiate(this, CommonWebViewFragment.class.getName(), bundle);
            // commitAllowingStateLoss lets the add go through even after state has been saved, at
            // the cost that this add may not be restored later.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, mWebViewFragment, "CommonWebViewFragment")
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        ResizableHelper.assistActivity(this);
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        if (v.getId() == R.id.tv_go) {
            Editable text = vUrl.getText();
            // Empty input shows a toast and loads nothing; any non-empty text is passed to the
            // fragment unchanged.
            if (TextUtils.isEmpty(text)) {
                ToastUtilWrapper.toast("invalid url");
            } else {
                mWebViewFragment.load(text.toString());
            }
        }
    }

    @Override
    public void onBackPressed() {
        CommonWebViewFragment fragment = (CommonWebViewFragment) getSupportFragmentManager().findFragmentByTag("CommonWebViewFragment");
        // Default back handling runs only when the fragment is missing or its onBackPress returns
        // false.
        if (fragment == null || !fragment.onBackPress()) {
            super.onBackPressed();
        }
    }
}
