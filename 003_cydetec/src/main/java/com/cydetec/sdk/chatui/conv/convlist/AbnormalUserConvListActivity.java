package com.cydetec.sdk.chatui.conv.convlist;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.im.net.response.ConvUserFoldGroupInfo;

/**
 * Shows the conversations of one folded user group, passed in the intent under the fragment's
 * parameter key.
 */
public class AbnormalUserConvListActivity extends ChatUiBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing group means there is nothing to show: toast, close, and return before any
        // layout is set.
        final ConvUserFoldGroupInfo convUserFoldGroupInfo = getIntent().getParcelableExtra(AbnormalUserConvListFragment.PARAM_CONV_USER_FOLD_GROUP);
        if (convUserFoldGroupInfo == null) {
            ToastUtil.toast(this, R.string.chatui_chat_wrong_argument);
            finish();
            return;
        }

        // The layout must be set first, since the title bar and fragment container are looked up
        // in it.
        setContentView();
        initTitleBar(convUserFoldGroupInfo);
        initAbnormalUserConvListFragment(convUserFoldGroupInfo);
    }

    protected void setContentView() {
        setContentView(R.layout.chatui_activity_simple);
    }

    protected void initTitleBar(@NonNull final ConvUserFoldGroupInfo convUserFoldGroupInfo) {
        findView(R.id.base_title_action_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The analytics bridge sees the click first; a result of 1 consumes it, so nothing
                // else runs.
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                finish();
            }
        });
        TextView title = (TextView) findView(R.id.base_title_center_title);
        title.setText(convUserFoldGroupInfo.name);
        // The tips button stays in its layout state unless the group has non-empty tips.
        if (!TextUtils.isEmpty(convUserFoldGroupInfo.tips)) {
            final ImageButton imageBtn = (ImageButton) findView(R.id.base_title_right_image_btn);
            imageBtn.setVisibility(View.VISIBLE);
            imageBtn.setImageResource(R.drawable.chatui_icon_tips);
            imageBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                        return;
                    }
                    AbnormalUserTipsDialog dialog = new AbnormalUserTipsDialog(AbnormalUserConvListActivity.this, convUserFoldGroupInfo.tips);
                    dialog.show();
                }
            });
        }
    }

    protected void initAbnormalUserConvListFragment(@NonNull final ConvUserFoldGroupInfo convUserFoldGroupInfo) {
        AbnormalUserConvListFragment fragment = AbnormalUserConvListFragment.newInstance(convUserFoldGroupInfo);
        // replace keeps a single fragment in the container. Allowing state loss avoids an
        // exception if state was already saved, but the commit can then be lost.
        getSupportFragmentManager().beginTransaction().replace(R.id.chatui_fragment_container, fragment).commitAllowingStateLoss();
    }
}
