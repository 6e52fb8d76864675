/*
 * Lets the user switch notification sound and vibration on or off with two check boxes. initData
 * fills the boxes from the agent info's setting. Each click writes the new checked state into that
 * setting, stores the agent info back through PlatformMethodRouterUtil, and saves the same value
 * in PersonalConfigSP. bindView must run before initData, since initData uses the check box fields
 * it assigns.
 */
package com.cydetec.link.platform.rushi;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.storage.PersonalConfigSP;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.bus.PlatformMethodRouterUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class RuShiSettingPushActivity extends PluginBaseActivity {

    private CheckBox vSwitchVoice;
    private CheckBox vSwitchVibration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rs_setting_notify);
        bindView();
        initData();
    }

    private void bindView() {
        vSwitchVoice = (CheckBox) findViewById(R.id.cb_switch_voice);
        vSwitchVibration = (CheckBox) findViewById(R.id.cb_switch_vibration);

        vSwitchVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click is treated as handled and the
                // toggle is not applied.
                if(1 == AnalyticsEventsBridge.onViewClick(v, this)){
                    return;
                }
                toggleSwitchVoice();
            }
        });

        vSwitchVibration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(1 == AnalyticsEventsBridge.onViewClick(v, this)){
                    return;
                }
                toggleSwitchVibration();
            }
        });

    }

    private void toggleSwitchVoice() {
        // A CheckBox has already toggled when its click listener runs, so this is the new state.
        boolean checked = vSwitchVoice.isChecked();
        AgentInfoVo agentInfo = CommonMethodRouterUtil.getAgentInfo();
        // Without agent info or its setting nothing is saved, though the box still shows the
        // toggled state.
        if (agentInfo != null && agentInfo.setting != null) {
            agentInfo.setting.sound = checked;
            PlatformMethodRouterUtil.setAgentInfo(agentInfo);
            PersonalConfigSP.getInstance().setSoundSwitcher(checked);
        }
    }

    /**
     * Same steps as toggleSwitchVoice, applied to the shake flag and the vibrate switcher.
     */
    private void toggleSwitchVibration() {
        boolean checked = vSwitchVibration.isChecked();
        AgentInfoVo agentInfo = CommonMethodRouterUtil.getAgentInfo();
        if (agentInfo != null && agentInfo.setting != null) {
            agentInfo.setting.shake = checked;
            PlatformMethodRouterUtil.setAgentInfo(agentInfo);
            PersonalConfigSP.getInstance().setVibrateSwitcher(checked);
        }
    }

    private void initData() {
        AgentInfoVo agentInfo = CommonMethodRouterUtil.getAgentInfo();

        // If agent info or its setting is missing, both boxes keep the checked state from the
        // layout.
        if (agentInfo != null && agentInfo.setting != null) {
            vSwitchVoice.setChecked(agentInfo.setting.sound);
            vSwitchVibration.setChecked(agentInfo.setting.shake);
        }
    }
}
