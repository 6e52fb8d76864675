/*
 * Shows the subscription list screen. onCreate sets the layout, then init sets the title, wires
 * the back button and places a SubscriptionListFragment in the container; the fragment loads and
 * shows the list itself. The activity keeps no list state.
 */
package com.cydetec.sdk.chatui.contacts.subscription;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;

/**
 * @desc 订阅用户列表
 */
public class SubscriptionListActivity extends ChatUiBaseActivity implements View.OnClickListener {

    public static Intent getStartIntent(@NonNull Context context) {
        return new Intent(context, SubscriptionListActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before init, which looks up the title views and the fragment
        // container inside it.
        setContentView(R.layout.chatui_activity_subscription_list);

        init();
    }

    private void init() {
        // 标题
        TextView centerTitleTv = (TextView) findView(R.id.base_title_center_title);
        centerTitleTv.setText(R.string.chatui_subscription_title);
        // title back
        findView(R.id.base_title_action_back).setOnClickListener(this);

        // Fragment
        SubscriptionListFragment fragment = SubscriptionListFragment.newInstance();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace runs on every onCreate, so after a recreation any fragment the manager restored
        // is swapped for a fresh one. commitAllowingStateLoss does not throw if state was already
        // saved, but the transaction may then be lost.
        transaction.replace(R.id.subscription_list_fragment_container, fragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View view) {
        // A return of 1 from the analytics bridge ends handling, so the back action does not run.
        if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
            return;
        }
        int id = view.getId();
        if (id == R.id.base_title_action_back) {
            finish();
        }
    }
}
