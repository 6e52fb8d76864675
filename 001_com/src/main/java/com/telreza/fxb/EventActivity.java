/*
 * Shows the event-list screen: onCreate sets the layout, tints the status bar, fills the title bar
 * with its text and back icon, and applies fonts.
 */
package com.telreza.fxb;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telreza.app.PushApplication;
import com.telreza.common.util.FontManager;

public class EventActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event);
		initStatusStyle(R.drawable.bg_title_new);
		initView();
		FontManager.changeFonts(this);
	}

	@Override
	void initView() {
		// 标题
		TextView titleTextView = (TextView) findViewById(R.id.tv_main_title_bar);
		titleTextView.setText("活动列表");
		// 左按钮
		ImageButton imageBtnLeft = (ImageButton) findViewById(R.id.imageBtn_left);
		PushApplication.setReturnIcon(this, imageBtnLeft);
	}

	/**
	 * Finishing returns to the previous activity in the back stack.
	 */
	public void onLeftButton(View view) {
		this.finish();
	}

}
