/*
 * Hosts the member picker that creates a new conversation and exposes its create button in the
 * title bar. The launch extras are required; they go to the fragment as its arguments, and when
 * from_out_side is set a JSON list of initial members is parsed into them first. The fragment
 * reports the selected count through Callback, which sets the button's label and enabled state. A
 * button tap asks the fragment to send the request and keeps the returned Subscription so
 * onDestroy can cancel it. On success in mode 0 the new conversation's chat screen opens; in any
 * mode the Activity then finishes.
 */
package com.cydetec.sdk.chatui.conv.group.create;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.router2.annotation.Route;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.conv.chat.ChatFragment;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.ArrayList;

import rx.Subscription;

/**
 * 群创建Activity
 */
@Route("lianjiaim://im/chatui/createGroupConv")
public class CreateGroupConvActivity extends ChatUiBaseActivity implements View.OnClickListener, CreateGroupConvFragment.Callback {

    /**
     * Title bar right text button used as the create button; its label and enabled state come only
     * from onSelectedMemberCountChanged.
     */
    private TextView mCreateGroupTextView;
    private CreateGroupConvFragment mCreateGroupConvFragment;
    /**
     * Request returned by the latest create tap, or null when the fragment failed at once;
     * cancelled in onDestroy.
     */
    private Subscription mCreateGroupConvSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatui_activity_create_group_conv);
        Bundle extra = getIntent().getExtras();
        if (extra == null) {
            // The fragment throws on missing arguments too, so launching without extras fails here
            // first.
            throw new IllegalArgumentException("no argument provided, see docs of this Activity for detail");
        }
        // 准备传入Fragment的Bundle
        Bundle createGroupConvBundle = prepareExtras(extra);
        // The fragment receives the same Bundle object as the intent extras, after prepareExtras
        // may have added the initial member list.
        mCreateGroupConvFragment = CreateGroupConvFragment.newInstance(createGroupConvBundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.app_create_group_conv_fragment_container, mCreateGroupConvFragment).commit();
        findView(R.id.base_title_action_back).setOnClickListener(this);
        TextView titleView = (TextView) findView(R.id.base_title_center_title);
        titleView.setText(R.string.chatui_group_create_activity_title);

        mCreateGroupTextView = (TextView) findView(R.id.base_title_right_text_btn);
        mCreateGroupTextView.setVisibility(View.VISIBLE);

        // A state-dependent color list, so the text color follows the button's enabled state, e.g.
        // while no member is selected.
        ColorStateList colorStateList = ResourcesCompat.getColorStateList(getResources(),
                R.color.chatui_title_bar_btn_text_selector, getTheme());
        mCreateGroupTextView.setTextColor(colorStateList);
        mCreateGroupTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is dropped when the analytics bridge returns 1.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // Each tap replaces the stored subscription; the fragment calls back into
                // mCreateGroupCallBack when the request ends.
                mCreateGroupConvSubscription = mCreateGroupConvFragment.onClickCreateButton(mCreateGroupCallBack);
            }
        });
        // Set right after the fragment is created: commit() runs the transaction later, so the
        // fragment's first count report from onViewCreated already reaches this Activity.
        mCreateGroupConvFragment.setCallback(this);
    }

    /**
     *  provide extra data , may add some custom data here
     * @param extra
     * @return
     */
    private Bundle prepareExtras(Bundle extra) {
        // Missing flag counts as false, and the extras are passed on unchanged.
        boolean fromOutSide = extra.getBoolean("from_out_side", false);
        if (fromOutSide) {
            // info is a JSON array of ShortUserInfo
            String infoJson = extra.getString("info");
            // Gson turns the "info" string into ShortUserInfo objects; malformed JSON makes Gson
            // throw a JsonSyntaxException, which aborts onCreate.
            ArrayList<ShortUserInfo> initialMemberList =  new Gson().fromJson(infoJson, new TypeToken<ArrayList<ShortUserInfo>>(){}.getType());
            if (CollectionUtil.isNotEmpty(initialMemberList)) {
                // Added only when CollectionUtil reports the list as non-empty, so the fragment
                // sees either real members or no key.
                extra.putParcelableArrayList(CreateGroupConvFragment.EXTRA_INITIAL_MEMBERS, initialMemberList);
            }
        }
        // Returns the same Bundle it was given, possibly with the member list added.
        return extra;
    }

    private CreateGroupConvFragment.CreateGroupCallback mCreateGroupCallBack = new CreateGroupConvFragment.CreateGroupCallback() {
        @Override
        public void onCreateSucceed(@NonNull ConvBean convBean, int mode) {
            // Mode 0 is conversation creation: the chat screen is opened for the returned
            // conversation's id before this screen closes; mode 1 just finishes.
            if (mode == 0) {
                // 创建会话
                Bundle b = ChatFragment
                        .buildIntentExtras()
                        .convId(convBean.convId)
                        .get();
                ChatUiSdk.getChatJumpActivityDependency().jumpToChatActivity(CreateGroupConvActivity.this, b);
            }
            finish();
        }

        @Override
        public void onCreateFailed(int mode) {

        }
    };

    @Override
    protected void onDestroy() {
        // Cancelling keeps a pending create request from calling back into a destroyed Activity.
        if (mCreateGroupConvSubscription != null) {
            mCreateGroupConvSubscription.unsubscribe();
            mCreateGroupConvSubscription = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        if (v.getId() == R.id.base_title_action_back) {
            finish();
        }
    }

    @Override
    public void onSelectedMemberCountChanged(int selectedMemberCount) {
        if (selectedMemberCount > 0) {
            mCreateGroupTextView.setText(getString(R.string.chatui_group_create_ok_btn_with_num, selectedMemberCount));
            if (!mCreateGroupTextView.isEnabled()) {
                mCreateGroupTextView.setEnabled(true);
            }
        } else {
            mCreateGroupTextView.setText(R.string.chatui_group_create_ok_btn);
            mCreateGroupTextView.setEnabled(false);
        }
    }
}
