/*
 * Reads the crash list from LJQDatabase once, when the screen is created, and shows it through
 * CrashAdapter in a ListView; the list is not refreshed while the screen stays open.
 */
package com.cydetec.link.platform.self.debug.crashly;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ListView;

import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.link.platform.R;
import com.ke.httpserver.LJQDatabase;

/** Debug screen: the crash reports the crash SDK stored, with their upload state. */
public class CrashListActivity extends PluginBaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crash_list);
        ListView list = (ListView) findViewById(R.id.lv_crash);
        list.setAdapter(new CrashAdapter(LJQDatabase.getCrashList()));
    }
}
