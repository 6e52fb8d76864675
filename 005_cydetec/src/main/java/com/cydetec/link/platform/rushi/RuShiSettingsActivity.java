/*
 * Settings menu that shows the push switch from the cached agent info and routes taps to the push
 * screen, the rest screen or logout. Tapping the push checkbox does nothing on this screen; its
 * checked state is only loaded from the agent info.
 */
package com.cydetec.link.platform.rushi;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.util.IntentUtils;
import com.cydetec.link.platform.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/**
 * 设置页面
 */
public class RuShiSettingsActivity extends PluginBaseActivity implements View.OnClickListener {
    private CheckBox vPushSwitch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rs_setting);
        bindView();
        initData();
    }

    private void bindView() {
        vPushSwitch = findViewById(R.id.cb_switch);
        vPushSwitch.setOnClickListener(this);
        findViewById(R.id.tv_notify).setOnClickListener(this);
        findViewById(R.id.tv_rest).setOnClickListener(this);
        findViewById(R.id.tv_logout).setOnClickListener(this);
    }

    private void initData() {
        // If the agent info or its setting is null, the checkbox keeps its state from the layout.
        AgentInfoVo info = CommonMethodRouterUtil.getAgentInfo();
        if (info != null && info.setting != null) {
            vPushSwitch.setChecked(info.setting.status);
        }
    }

    private void toPushSetting() {
        IntentUtils.goToActivity(this, RuShiSettingPushActivity.class, null);
    }

    private void toRestSetting() {
        IntentUtils.goToActivity(this, RuShiSettingRestActivity.class, null);
    }

    private void onLogoutClick() {
        logout();
    }


    /**
     * Opens the login screen and finishes this activity; nothing else is cleared here.
     */
    private void logout() {
        NewCommonBusUtil.startLoginActivity(this, null);
        finish();
    }

    @Override
    public void onClick(View v) {
        // A return of 1 means the analytics bridge consumed the click, so no routing happens.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_notify) {
            toPushSetting();
        } else if (id == R.id.tv_rest) {
            toRestSetting();
        } else if (id == R.id.cb_switch) {
            // 推送开关点击不做处理
        } else if (id == R.id.tv_logout) {
            onLogoutClick();
        }
    }
}
