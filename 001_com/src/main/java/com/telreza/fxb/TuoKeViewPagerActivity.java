/*
 * Hosts one embedded DmSourceActivity inside a ViewPager. A LocalActivityManager starts it with
 * this screen's extras, and its decor view becomes the only page. The host passes each of its
 * lifecycle steps (create, resume, pause, destroy) on to the manager so the embedded activity
 * follows them. Results that arrive at the host are forwarded to the embedded activity when it is
 * the current one.
 */
package com.telreza.fxb;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobstat.StatService;

import java.util.ArrayList;

/**
 * 拓客 (AchieveActivity, DiscoverActivity): a pager, as ZcViewPagerActivity is, whose page is the
 * DM material list DmSourceActivity run embedded through LocalActivityManager with the caller's
 * extras (authStatus, dmOpeType). The list opens its detail through this host (getParent()), so
 * the answer is handed back to it.
 */
public class TuoKeViewPagerActivity extends BaseActivity {

	private ViewPager pager;
	LocalActivityManager manager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zc_viewpager);
		initStatusStyle(R.drawable.bg_title_new);
		// true puts the manager in single mode. dispatchCreate hands over the saved state before
		// any embedded activity is started.
		manager = new LocalActivityManager(this, true);
		manager.dispatchCreate(savedInstanceState);

		final ArrayList<View> list = new ArrayList<View>();
		Intent intent = new Intent(this, DmSourceActivity.class);
		if (getIntent().getExtras() != null) {
			intent.putExtras(getIntent().getExtras());
		}
		// dmSource is the embedded activity's id in the manager. startActivity returns its Window,
		// whose decor view is the single page the adapter serves.
		list.add(manager.startActivity("dmSource", intent).getDecorView());

		pager = (ViewPager) findViewById(R.id.zc_viewpage);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return list.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(list.get(position));
				return list.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
		manager.dispatchResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		// isFinishing tells the manager whether the embedded activity is ending along with the
		// host.
		manager.dispatchPause(isFinishing());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		manager.dispatchDestroy(isFinishing());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a current DmSourceActivity receives the forwarded result; otherwise the result is
		// dropped.
		Activity act = manager.getCurrentActivity();
		if (act instanceof DmSourceActivity) {
			((DmSourceActivity) act).handleActivityResult(requestCode, resultCode, data);
		}
	}
}
