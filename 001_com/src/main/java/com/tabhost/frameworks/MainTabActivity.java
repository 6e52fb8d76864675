package com.tabhost.frameworks;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.telreza.app.PushApplication;
import com.telreza.db.NewsDB;

/**
 * The older version's main screen: tabs for the buildings, the customer enquiries, discover and
 * "my", each a screen of its own. The badge on "my" (PushApplication.redDotView) counts the
 * unread notices.
 */
public class MainTabActivity extends TabActivity {
	static final String[] TITLES = {"楼盘", "客户", "发现", "我的"};
	static final String[] SCREENS = {"com.telreza.fxb.BuildingActivity", "com.telreza.fxb.CustomerEnquiryActivity",
			"com.telreza.fxb.DiscoverActivity", "com.telreza.fxb.MyActivity"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushApplication.getInstance().mMainTabActivity = this;
		TabHost tabHost = getTabHost();
		for (int i = 0; i < TITLES.length; i++) {
			tabHost.addTab(tabHost.newTabSpec(TITLES[i]).setIndicator(indicator(i))
					.setContent(new Intent().setClassName(this, SCREENS[i])));
		}
		tabHost.setCurrentTab(PushApplication.getInstance().getSpUtil().getMainIndex());
		setMsgTip();
	}

	private View indicator(int index) {
		FrameLayout frame = new FrameLayout(this);
		TextView title = new TextView(this);
		title.setText(TITLES[index]);
		title.setGravity(Gravity.CENTER);
		frame.addView(title, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		if (index == TITLES.length - 1) {
			TextView dot = new TextView(this);
			dot.setBackgroundColor(0xFFE53935);
			dot.setTextColor(0xFFFFFFFF);
			dot.setVisibility(View.GONE);
			frame.addView(dot, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
			PushApplication.redDotView = dot;
		}
		return frame;
	}

	/** Shows the unread notice count on "my" ("99+" above 99), hides it at 0. */
	public void setMsgTip() {
		TextView dot = PushApplication.redDotView;
		if (dot == null) {
			return;
		}
		NewsDB db = PushApplication.getInstance().getNewsDB();
		db.open();
		int count = db.getNewCount(NewsDB.MSG_TABLE);
		dot.setText(count > 99 ? "99+" : String.valueOf(count));
		dot.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
	}

	@Override
	protected void onDestroy() {
		if (PushApplication.getInstance().mMainTabActivity == this) {
			PushApplication.getInstance().mMainTabActivity = null;
			PushApplication.redDotView = null;
		}
		super.onDestroy();
	}
}
