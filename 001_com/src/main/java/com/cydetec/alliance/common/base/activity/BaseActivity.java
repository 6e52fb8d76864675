package com.cydetec.alliance.common.base.activity;

import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;

/**
 * The alliance screens' base activity under its older name: a PluginBaseActivity, so
 * lifeCycle(HttpCall) ties a request to the screen and cancels it when the screen is destroyed.
 */
public class BaseActivity extends PluginBaseActivity {
}
