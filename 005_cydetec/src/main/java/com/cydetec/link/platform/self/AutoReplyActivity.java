/*
 * Mirrors the stored auto-reply flag in a single switch and writes each change straight back to
 * PersonalConfigSP; there is no separate save step.
 */
package com.cydetec.link.platform.self;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.CompoundButton;

import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.storage.PersonalConfigSP;
import com.cydetec.link.platform.R;

/** IM auto-reply setting (route lianjiaatom://platform/autoReply): one switch, stored per agent. */
public class AutoReplyActivity extends PluginBaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_reply);
        CompoundButton switcher = (CompoundButton) findViewById(R.id.cb_auto_reply);
        // The stored state is set before the listener is attached, so this first setChecked does
        // not write the value back.
        switcher.setChecked(PersonalConfigSP.getInstance().getAutoReplySwitcher());
        switcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PersonalConfigSP.getInstance().setAutoReplySwitcher(isChecked);
            }
        });
    }
}
