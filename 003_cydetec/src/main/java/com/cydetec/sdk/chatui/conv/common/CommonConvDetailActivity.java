/*
 * Hosts the conversation-detail fragment under a title bar with a back button. getStartIntent puts
 * only the conversation id into the extras. onCreate reads that id back and, when the extras are
 * missing or the id is zero, shows a toast and finishes before any fragment is added. Otherwise
 * the whole extras bundle becomes the fragment's arguments, so both classes read the id under the
 * same key.
 */
package com.cydetec.sdk.chatui.conv.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.im.bean.ConvBean;

public class CommonConvDetailActivity extends ChatUiBaseActivity implements View.OnClickListener {
    private long mConvId;
    private CommonConvDetailFragment mFragment;
    private TextView mTitleTextView;
    private ConvBean mConvBean;

    public static Intent getStartIntent(@NonNull Context context, @NonNull ConvBean convBean) {
        Intent intent = new Intent(context, CommonConvDetailActivity.class);
        intent.putExtra(CommonConvDetailFragment.EXTRA_CONV_ID, convBean.convId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatui_activity_common_conv_detail);
        findView(R.id.base_title_action_back).setOnClickListener(this);
        mTitleTextView = findView(R.id.base_title_center_title);
        Bundle extras = getIntent().getExtras();
        // getLong returns 0 for a missing key, so an absent id and a zero id are both rejected
        // below.
        mConvId = extras != null ? extras.getLong(CommonConvDetailFragment.EXTRA_CONV_ID) : 0L;
        if (extras == null || mConvId == 0) {
            Toast.makeText(this, R.string.chatui_chat_wrong_argument, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        mFragment = CommonConvDetailFragment.newInstance(extras);
        // replace removes any fragment already in the container, such as one restored after
        // re-creation. commitAllowingStateLoss lets the transaction go through even after state
        // has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.chatui_fragment_common_conv_detail_container,
                mFragment).commitAllowingStateLoss();
        setupTitleBar();
    }

    @Override
    public void onClick(View view) {
        // When the analytics bridge returns 1 the click counts as handled and the back action is
        // skipped.
        if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
            return;
        }
        if (view.getId() == R.id.base_title_action_back)
            finish();
    }

    private void setupTitleBar() {
        mTitleTextView.setText(getString(R.string.chatui_chat_common_detail_title_text));
    }
}
