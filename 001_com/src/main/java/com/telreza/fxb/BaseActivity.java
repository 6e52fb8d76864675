package com.telreza.fxb;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;

import com.com.homelink.newlink.libbase.util.ImmersiveUtil;
import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * The older version's screen base: screens build themselves in initView, initData and
 * initListener (each empty here) and tint the status bar with initStatusStyle.
 */
public abstract class BaseActivity extends FragmentActivity {

	void initView() {
	}

	void initData() {
	}

	void initListener() {
	}

	/** Tints the status bar with the drawable or colour resource res (API 19 and later). */
	protected void initStatusStyle(int res) {
		if (Build.VERSION.SDK_INT >= 19) {
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(res);
		}
	}

	/**
	 * initStatusStyle (this one or a screen's own) lays the window under a translucent status bar
	 * and tints a band of the status bar's height over its top: the content starts below the band.
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		if ((getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0) {
			findViewById(android.R.id.content).setPadding(0, ImmersiveUtil.getStatusBarHeight(this), 0, 0);
		}
	}

	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}
}
