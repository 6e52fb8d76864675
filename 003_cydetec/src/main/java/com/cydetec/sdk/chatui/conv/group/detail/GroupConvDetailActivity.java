/*
 * Reads the ConvBean from its start intent, sets up the title bar, and puts a
 * GroupConvDetailFragment for that bean into the container. The fragment is added only on first
 * creation. After a recreation the fragment manager restores it, and onAttachFragment hooks the
 * callback to it again, so leaving the group finishes this screen in both cases.
 */
package com.cydetec.sdk.chatui.conv.group.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.im.bean.ConvBean;

/** A group chat's details (members, name, settings) under a title bar with its back: hosts GroupConvDetailFragment. */
public class GroupConvDetailActivity extends ChatUiBaseActivity {
    /**
     * Key under which getStartIntent stores the Parcelable ConvBean and onCreate reads it back.
     */
    private static final String EXTRA_CONV = "conv";

    public static Intent getStartIntent(Activity activity, ConvBean convBean) {
        Intent intent = new Intent(activity, GroupConvDetailActivity.class);
        intent.putExtra(EXTRA_CONV, convBean);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatui_activity_common_conv_detail);
        findViewById(R.id.base_title_action_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.base_title_center_title)).setText(R.string.chatui_chat_group_detail_title_text);
        View container = findViewById(R.id.chatui_fragment_common_conv_detail_container);
        // Without a bean there is nothing to show, so the screen finishes even though its layout
        // is already set.
        ConvBean convBean = getIntent().getParcelableExtra(EXTRA_CONV);
        if (convBean == null) {
            finish();
            return;
        }
        // savedInstanceState is null only on first creation. Replacing on a recreation would throw
        // away the restored fragment and its state for a new one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(container.getId(), GroupConvDetailFragment.newInstance(convBean)).commit();
        }
    }

    /** Once the user has left the group (删除并退出), its details close. */
    @Override
    public void onAttachFragment(android.support.v4.app.Fragment fragment) {
        super.onAttachFragment(fragment);
        // Runs for every attach of a GroupConvDetailFragment, restored ones included, so the
        // callback is never lost on recreation.
        if (fragment instanceof GroupConvDetailFragment) {
            ((GroupConvDetailFragment) fragment).setCallback(new GroupConvDetailFragment.Callback() {
                // Left empty: a changed bean does not alter anything this screen shows.
                @Override
                public void onConvBeanUpdated(ConvBean convBean) {
                }

                @Override
                public void onDeleteAndLeaveGroup() {
                    finish();
                }
            });
        }
    }
}
