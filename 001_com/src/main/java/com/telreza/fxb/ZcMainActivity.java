/*
 * Builds the service home screen: onCreate inflates the layout, initView looks up the title bar,
 * the right-hand button and four entry icons, and initData fills the title, shows the right button
 * and sizes the icons from the screen height. Each public View-taking handler opens one screen,
 * and onLeftButton closes this one. Usage statistics are reported to StatService on resume and
 * pause.
 */
package com.telreza.fxb;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.telreza.app.PushApplication;
import com.telreza.common.util.FontManager;

/**
 * 主控页面
 */
public class ZcMainActivity extends BaseActivity {

	private TextView titleTextView;
	private ImageButton imgBtnLeft;
	Button imgBtnRight;
	private ImageView ydjIcon, shIcon, qrIcon, scIcon,extraIcon;
	/**
	 * Display height in pixels, read in initData and used only to size the icons.
	 */
	private int screenHeight;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zc_main);
		// initView must run before initData, since initData dereferences the views that initView
		// stores; swapped, initData would throw a NullPointerException.
		initView();
		initData();
		FontManager.changeFonts(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	void initView() {
		titleTextView = (TextView) findViewById(R.id.tv_main_title_bar);
		imgBtnLeft = (ImageButton) findViewById(R.id.imageBtn_left);
		imgBtnRight = (Button) findViewById(R.id.btn_right);
		ydjIcon = (ImageView) findViewById(R.id.iv_zc_ydj);
		shIcon = (ImageView) findViewById(R.id.iv_zc_sh);
		qrIcon = (ImageView) findViewById(R.id.iv_zc_qr);
		scIcon = (ImageView) findViewById(R.id.iv_zc_sc);
	}

	@SuppressWarnings("deprecation")
	@Override
	void initData() {
		PushApplication.setReturnIcon(this, imgBtnLeft);
		titleTextView.setText(getResources().getString(R.string.tv_zhuc_service));
		imgBtnRight.setVisibility(Button.VISIBLE);
		imgBtnRight.setText("签到打卡");
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Each icon gets a square side of (height - 300) / 6 in integer pixels, e.g. a 1920 px
		// tall display gives (1920 - 300) / 6 = 270 px.
		screenHeight = dm.heightPixels;
		// 图标边长按屏幕高度计算
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((screenHeight - 300) / 6, (screenHeight - 300) / 6);
		// One LayoutParams instance is shared by all four icons, so they always get the same size.
		ydjIcon.setLayoutParams(layoutParams);
		shIcon.setLayoutParams(layoutParams);
		qrIcon.setLayoutParams(layoutParams);
		scIcon.setLayoutParams(layoutParams);
	}

	public void onYdjClick(View v) {
		Intent intent = new Intent(this, LookRegistrationActivity.class);
		startActivity(intent);
	}

	public void onRightSettingButton(View v) {
		Intent intent = new Intent(this, SignInRecordActivity.class);
		startActivity(intent);
	}

	public void onShClick(View v) {
		Intent intent = new Intent(this, RegistrationAuthActivity.class);
		startActivity(intent);
	}

	public void onQrClick(View v) {
		Intent intent = new Intent(this, LookQrActivity.class);
		startActivity(intent);
	}

	public void onScClick(View v) {
		Intent intent = new Intent(this, ScCommisActivity.class);
		startActivity(intent);
	}

	/**
	 * Ends this activity, returning to whatever screen started it.
	 */
	public void onLeftButton(View v) {
		finish();
	}
}
