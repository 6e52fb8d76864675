package com.cydetec.link.platform.plugin;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.link.platform.R;
import com.ke.lanvanix.LanvaNix;

/**
 * A small dialog-like screen that starts a plug-in loaded on demand (extra "pluginName") and then
 * opens the page of it that was asked for (extra "url"). When the plug-in cannot be started it
 * says so and offers to close.
 */
public class LoadCloudPluginDialogActivity extends Activity {
    public static final String EXTRA_PLUGIN_NAME = "pluginName";
    public static final String EXTRA_URL = "url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pl_activity_load_cloud_plugin);
        TextView message = (TextView) findViewById(R.id.tv_load_plugin_message);
        findViewById(R.id.btn_load_plugin_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String pluginName = getIntent().getStringExtra(EXTRA_PLUGIN_NAME);
        String url = getIntent().getStringExtra(EXTRA_URL);
        Context plugin = TextUtils.isEmpty(pluginName) ? null : LanvaNix.fetchContext(pluginName);
        if (plugin == null) {
            message.setText(R.string.pl_load_plugin_failed);
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            SchemeAction.doUriAction(this, url);
        }
        finish();
    }
}
