/*
 * Two switches mirror the stored sound and vibration flags for new messages, and each toggle is
 * written straight back to PersonalConfigSP with no separate save step. startActivity opens the
 * screen from a given Context.
 */
package com.cydetec.link.platform.self;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.CompoundButton;

import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.storage.PersonalConfigSP;
import com.cydetec.link.platform.R;

/** Message notification settings: sound and vibration of new messages (stored per agent). */
public class MsgSettingActivity extends PluginBaseActivity {

    /**
     * Opens the screen; it takes no extras.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, MsgSettingActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_setting);
        CompoundButton sound = (CompoundButton) findViewById(R.id.cb_sound);
        CompoundButton vibrate = (CompoundButton) findViewById(R.id.cb_vibrate);
        // Both switches get their stored state before any listener is attached, so these calls do
        // not write the values back.
        sound.setChecked(PersonalConfigSP.getInstance().getSoundSwitcher());
        vibrate.setChecked(PersonalConfigSP.getInstance().getVibrateSwitcher());
        sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PersonalConfigSP.getInstance().setSoundSwitcher(isChecked);
            }
        });
        // Each switch writes only its own flag, so the two settings change independently.
        vibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PersonalConfigSP.getInstance().setVibrateSwitcher(isChecked);
            }
        });
    }
}
