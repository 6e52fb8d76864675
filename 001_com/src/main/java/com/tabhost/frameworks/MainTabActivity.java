package com.tabhost.frameworks;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telreza.app.PushApplication;
import com.telreza.db.NewsDB;

/**
 * The older version's main screen: tabs for the buildings, the customer enquiries, discover and
 * "my", each a screen of its own embedded above the tab bar. The badge on "my"
 * (PushApplication.redDotView) counts the unread notices.
 */
public class MainTabActivity extends ActivityGroup {
	static final String[] TITLES = {"楼盘", "客户", "发现", "我的"};
	static final String[] SCREENS = {"com.telreza.fxb.BuildingActivity", "com.telreza.fxb.CustomerEnquiryActivity",
			"com.telreza.fxb.DiscoverActivity", "com.telreza.fxb.MyActivity"};

	private FrameLayout content;
	private final TextView[] tabs = new TextView[TITLES.length];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushApplication.getInstance().mMainTabActivity = this;
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		content = new FrameLayout(this);
		root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		LinearLayout bar = new LinearLayout(this);
		bar.setBackgroundColor(0xFFF5F5F5);
		for (int i = 0; i < TITLES.length; i++) {
			bar.addView(indicator(i), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(root);
		int index = PushApplication.getInstance().getSpUtil().getMainIndex();
		setCurrentTab(index >= 0 && index < TITLES.length ? index : 0);
		setMsgTip();
	}

	/** Shows the tab's screen above the bar (started once, then kept) and marks its title. */
	public void setCurrentTab(int index) {
		View page = getLocalActivityManager().startActivity(TITLES[index],
				new Intent().setClassName(this, SCREENS[index])).getDecorView();
		content.removeAllViews();
		if (page.getParent() != null) {
			((ViewGroup) page.getParent()).removeView(page);
		}
		content.addView(page, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setTextColor(i == index ? 0xFFFF6600 : 0xFF333333);
		}
	}

	private View indicator(final int index) {
		FrameLayout frame = new FrameLayout(this);
		TextView title = new TextView(this);
		title.setText(TITLES[index]);
		title.setGravity(Gravity.CENTER);
		title.setPadding(0, 24, 0, 24);
		tabs[index] = title;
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
		title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setCurrentTab(index);
			}
		});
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
