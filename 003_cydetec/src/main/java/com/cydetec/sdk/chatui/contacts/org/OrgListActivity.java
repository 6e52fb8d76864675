/*
 * Shows the members of one organization on their own screen. getStartIntent packs a display name
 * and an org code into the launch intent, and init reads them back. Once the login check passes,
 * init titles the screen with the trimmed name and places an OrgListFragment for that code in the
 * container; that fragment does all the loading. The title bar's back button closes the screen,
 * unless the analytics bridge consumes the click first.
 */
package com.cydetec.sdk.chatui.contacts.org;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.router2.annotation.Route;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.init.ChatUiSdk;

@Route("lianjiaim://im/chatui/orgList")
public class OrgListActivity extends ChatUiBaseActivity implements View.OnClickListener {

    /**
     * The org code key holds the same text as the fragment's argument key, but the two are
     * separate constants, so a change to one doesn't reach the other.
     */
    private static final String EXTRA_ORG_NAME =
            "com.cydetec.sdk.chatui.contacts.org.orgname";
    private static final String EXTRA_ORG_CODE =
            "com.cydetec.sdk.chatui.contacts.org.orgcode";

    /**
     * Both values are read back in init; a blank org code makes the screen close as soon as it
     * starts.
     */
    public static Intent getStartIntent(@NonNull Context context,
                                        @NonNull String name, @NonNull String orgCode) {
        Intent intent = new Intent(context, OrgListActivity.class);
        intent.putExtra(EXTRA_ORG_NAME, name);
        intent.putExtra(EXTRA_ORG_CODE, orgCode);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before the login check, so the screen has its views even when the
        // check fails and init never runs.
        setContentView(R.layout.chatui_activity_org_list);
        // When the check fails, no title, back button handler or fragment is set up.
        if (!ChatUiSdk.checkIsLoginWithToast(this)) {
            return;
        }
        init();
    }

    private void init() {
        Intent intent = getIntent();
        String name = intent.getStringExtra(EXTRA_ORG_NAME);
        String orgCode = intent.getStringExtra(EXTRA_ORG_CODE);
        // A missing or blank org code closes the activity before any fragment is added.
        if (StringUtil.isBlanks(orgCode)) {
            finish();
            return;
        }
        ((TextView) findView(R.id.base_title_center_title)).setText(StringUtil.trim(name));
        findView(R.id.base_title_action_back).setOnClickListener(this);
        OrgListFragment fragment = OrgListFragment.newInstance(orgCode);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction tx = fm.beginTransaction();
        // Replacing instead of adding keeps at most one list fragment in the container.
        tx.replace(R.id.org_list_fragment_container, fragment);
        // Allowing state loss lets the commit run even after state has been saved, but a
        // transaction committed that late can be lost if the activity is recreated.
        tx.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        // When the bridge returns 1 the click is treated as consumed, and the back handling below
        // is skipped.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this))
            return;

        if (v.getId() == R.id.base_title_action_back) {
            finish();
        }
    }

}
