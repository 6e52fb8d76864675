/*
 * Debug menu screen that wires entries of its layout to tools: the JS bridge web view test page,
 * visual mapping, the crash list and debug mode. Each click handler first passes the tap to the
 * analytics bridge and stops when it returns 1. Only after that check does the handler run its
 * tool.
 */
package com.cydetec.link.platform.self.debug;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.util.IntentUtils;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.bus.PlatformBusUtil;
import com.cydetec.link.platform.bus.PlatformMethodRouterUtil;
import com.cydetec.link.platform.self.debug.crashly.CrashListActivity;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class DebugActivity extends PluginBaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);
        findViewById(R.id.tv_test_web_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A return of 1 from the analytics bridge consumes the tap; the same guard
                // precedes every entry below.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                onWebViewClicked();
            }
        });
        findViewById(R.id.tv_mapping).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                onMappingClicked();
            }
        });
        findViewById(R.id.tv_image_loader).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
            }
        });
        findViewById(R.id.tv_bugly_enterance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // Opens the crash list screen with an explicit intent from this activity.
                startActivity(new Intent(DebugActivity.this, CrashListActivity.class));
            }
        });
        findViewById(R.id.tv_debug_mode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // Debug mode is started through the platform bus, with this activity as context.
                PlatformBusUtil.startDebugMode(DebugActivity.this);
            }
        });
    }

    public void onWebViewClicked() {
        IntentUtils.goToActivity(this, TestJsBridgeWebviewActivity.class);
    }

    public void onMappingClicked() {
        // Visual mapping is started through the method router, and no context from this screen is
        // passed.
        PlatformMethodRouterUtil.startVisualMapping();
    }
}
