/*
 * Shows the new-home finance menu and sends each product to the same details screen. onCreate
 * builds one Intent aimed at XfFinancialParticularsActivity. Each click handler is bound from the
 * layout through its View parameter. A handler puts a "title" code from "1" to "5" and a "path"
 * page URL with type 0 to 4 on that shared Intent, then starts it. The details screen reads both
 * extras to choose its heading, bar color and page.
 */
package com.telreza.fxb;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.telreza.ae.mobile.HttpUtils;
import com.telreza.common.util.FontManager;
import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * Title: XfFinancialActivity <br>
 * Description: 新房金融
 */
public class XfFinancialActivity extends BaseActivity {
	
	/**
	 * Every product handler reuses this Intent; putExtra overwrites the same two keys, so each
	 * launch carries only the latest title and path.
	 */
	private Intent intent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xf_financial);
		// 初始化状态栏
		initStatusStyle(R.drawable.bg_title_new);
		this.intent = new Intent(XfFinancialActivity.this, XfFinancialParticularsActivity.class);
		FontManager.changeFonts(XfFinancialActivity.this);
	}

	/**
	 * 设置沉浸式状态栏
	 * @param color
	 */
	@Override
	protected void initStatusStyle(int color) {
		// The tint is applied only on API 19 and up, where FLAG_TRANSLUCENT_STATUS exists; older
		// devices keep the default status bar.
		if (Build.VERSION.SDK_INT >= 19) {
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(color);
		}
	}

	/**
	 * 沉浸式状态栏
	 * 
	 * @param on
	 */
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
	
	/**
	 * Title "1" pairs with type=0, and the details screen maps "1" to its 新房宝 heading; the
	 * handlers below follow the same pattern up to "5" with type=4.
	 */
	public void new_treasure(View v) {
		intent.putExtra("title", "1");
		intent.putExtra("path", HttpUtils.WEB_PATH+"/aewebcontrol/share/finance/financeShow.html?type=0");
		startActivity(intent);
	}
	
	public void new_mortgage_mortgage(View v) {
		intent.putExtra("title", "2");
		intent.putExtra("path", HttpUtils.WEB_PATH+"/aewebcontrol/share/finance/financeShow.html?type=1");
		startActivity(intent);
	}
	
	public void new_mortgage_credit(View v) {
		intent.putExtra("title", "3");
		intent.putExtra("path", HttpUtils.WEB_PATH+ "/aewebcontrol/share/finance/financeShow.html?type=2");
		startActivity(intent);
	}
	
	public void enjoy_home_loans(View v) {
		intent.putExtra("title", "4");
		intent.putExtra("path", HttpUtils.WEB_PATH + "/aewebcontrol/share/finance/financeShow.html?type=3");
		startActivity(intent);
	}
	
	public void home_buyers_treasure(View v) {
		intent.putExtra("title", "5");
		intent.putExtra("path", HttpUtils.WEB_PATH + "/aewebcontrol/share/finance/financeShow.html?type=4");
		startActivity(intent);
	}

	public void onLeftButton(View v) {
		this.finish();
	}
}
