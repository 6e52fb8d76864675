/*
 * Shows a title-bar screen for card distribution with two entry points. One button opens
 * ChosePremisesCardActivity with a pageSource of 0, and the other opens CardActivity with an
 * isDiscover flag of 1. The back button just finishes, and no result is returned.
 */
package com.telreza.fxb;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.telreza.app.PushApplication;
import com.telreza.common.util.FontManager;

/**
 * 名片派发tk页面
 */
public class DmDistributeTkActivity extends BaseActivity {

	private static final String TAG = DmDistributeTkActivity.class.getSimpleName();
	private Context context = null;
	/**标题*/
	private TextView titleTextView;
	/**左上侧返回按钮*/
	private ImageButton imgBtnLeft;
	
	private LayoutInflater inflater;

	/**
	 * initView has to run before initData, because initData sets the title and icon on the views
	 * that initView looks up.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dm_tk);
		super.initStatusStyle(R.drawable.bg_title_new);
		
		this.initView();
		this.initData();
		this.initListener();
		FontManager.changeFonts(this);
	}

	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	
	@Override
	void initView() {
		context = this;
		inflater = LayoutInflater.from(context);
		titleTextView = (TextView) findViewById(R.id.tv_main_title_bar);
		imgBtnLeft = (ImageButton) findViewById(R.id.imageBtn_left);
	}

	@Override
	void initData() {
		//用于设置左上角返回按钮的图片源
		PushApplication.setReturnIcon(this, imgBtnLeft);
		titleTextView.setText("名片派发");
	}
	
	
	/**
	 * 左上按钮点击事件
	 * @param v
	 */
	public void onLeftButton(View v) {
		finish();
	}

	/**
	 * 我要创建名片
	 * @param v
	 */
	public void onBuildCardClick(View v) {
		Intent intent = new Intent(this,ChosePremisesCardActivity.class);
		intent.putExtra("pageSource", 0);
		startActivity(intent);

	}
	
	/**
	 * 我的名片
	 * @param v
	 */
	public void onMyCardClick(View v) {
		Intent intent = new Intent(context,CardActivity.class);
		intent.putExtra("isDiscover", 1);
		startActivity(intent);

	}
}
