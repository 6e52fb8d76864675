/*
 * At startup, sets the plugin theme and then constructs `IMPluginProxy` without keeping the
 * instance.
 */
package com.cydetec.link.plugin.im;

import android.app.Application;

import com.cydetec.link.im.IMPluginProxy;
import com.cydetec.link.pluginim.R;

public class PluginApplication extends Application{
	@Override
	public void onCreate() {
		super.onCreate();
		setTheme(R.style.Theme);
		new IMPluginProxy();
	}
}
