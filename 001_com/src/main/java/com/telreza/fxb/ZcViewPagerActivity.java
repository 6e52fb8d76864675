/*
 * Hosts two ViewPager pages, each the decor view of an activity started inside a
 * LocalActivityManager: page 0 is ZcMainActivity's home screen and page 1 shows whichever entry
 * screen was chosen last. A tap on one of the four home icons highlights that icon, swaps page 1
 * through updateViewPagerItem and scrolls to it, and the left button on page 1 scrolls back. The
 * host forwards lifecycle calls and activity results to the manager's embedded activities. On
 * creation it also fetches the partner company list in the background into CompanyDb, and after
 * 300 ms opens the audit page if the launching intent asks for it.
 */
package com.telreza.fxb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.baidu.mobstat.StatService;
import com.telreza.ae.mobile.HttpUtils;
import com.telreza.ae.mobile.RequestData;
import com.telreza.ae.mobile.ResponseData;
import com.telreza.app.PushApplication;
import com.telreza.baidupush.client.Send2Web;
import com.telreza.common.util.L;
import com.telreza.common.util.NetUtil;
import com.telreza.common.util.T;
import com.telreza.common.util.TimeUtil;
import com.telreza.db.CompanyDb;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ZcViewPagerActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

	private static final String TAG = ZcViewPagerActivity.class.getSimpleName();
	public static final String TAG_D = ZcViewPagerActivity.class.getCanonicalName();

	/**
	 * Static and public, so it holds the pager of the most recently created instance and is
	 * reachable from other classes.
	 */
	public static ViewPager pager = null;

	private ImageView iv_ydj, iv_sh, iv_qr, iv_sc;

	/**
	 * Set true only when the audit icon opens page 1; the other icons and the left button reset it
	 * to false.
	 */
	public static boolean isAudit = false; // 当前第二页是否为资料审核页面

	ArrayList<View> list;
	Context context = null;
	LocalActivityManager manager = null;
	private EditText editText = null; // 应用内搜索框
	/**
	 * Page index being replaced; getItemPosition compares it with each view's tag.
	 */
	private int curUpdatePager;
	private InputMethodManager imm;
	/**
	 * API level; below 16 the deprecated setBackgroundDrawable is used, since View.setBackground
	 * only exists from API 16.
	 */
	private int sdk = Build.VERSION.SDK_INT;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zc_viewpager);

		initStatusStyle(R.drawable.bg_title_new);

		context = this;

		// singleMode true keeps at most one embedded activity resumed at a time.
		manager = new LocalActivityManager(this, true);
		// Restores embedded activity state and must run before any page activity is started.
		manager.dispatchCreate(savedInstanceState);

		initPagerViewer();
		loadCompany();

		// Reads the "isAudit" extra; if true, starts the audit activity with that flag as page 1
		// and scrolls to it. The local isAudit shadows the static field, so the field is not
		// changed here.
		new Handler().postDelayed(new Runnable() { // 延迟后若需要审核，则直接打开资料审核页面

			@Override
			public void run() {
				Intent intent = new Intent(context, RegistrationAuthActivity.class);
				boolean isAudit = getIntent().getBooleanExtra("isAudit", false);
				if (isAudit) {
					intent.putExtra("isAudit", isAudit);
					updateViewPagerItem(getView("sh", intent), 1);
					pager.setCurrentItem(1);
				}
			}
		}, 300);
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
		// isFinishing tells the manager whether the embedded activities are finishing along with
		// the host.
		manager.dispatchPause(isFinishing());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		manager.dispatchDestroy(isFinishing());
	}

	private void initPagerViewer() {
		pager = (ViewPager) findViewById(R.id.zc_viewpage);

		list = new ArrayList<View>();

		Intent intent = new Intent(context, ZcMainActivity.class);
		// Page 0 is started under id "first"; page 1 starts as the registration list under
		// "second", and later swaps use "ydj", "sh", "qr" or "sc".
		list.add(getView("first", intent));

		Intent intent1 = new Intent(context, LookRegistrationActivity.class);
		list.add(getView("second", intent1));

		// The adapter keeps this same list, so updateViewPagerItem's edits to it are what the
		// adapter shows.
		pager.setAdapter(new MyPagerAdapter(list));
		pager.setCurrentItem(0);
		pager.setOnPageChangeListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results come back to this host rather than to the embedded page, so they are passed to
		// the current embedded activity, but only when it is one of these two types; any other
		// ignores them.
		Activity act = manager.getCurrentActivity();
		if (act instanceof ScCommisActivity) {
			ScCommisActivity sca = (ScCommisActivity) act;
			sca.handleActivityResult(requestCode, resultCode, data);
		} else if (act instanceof RegistrationAuthActivity) { // 处理资料审核界面的onActivityResult
			RegistrationAuthActivity rag = (RegistrationAuthActivity) act;
			rag.handleActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Shared by the four home icons and the left button on page 1.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.imageBtn_left :
					pager.setCurrentItem(0);
					isAudit = false;
					break;
				case R.id.iv_zc_ydj : {
					// Each icon case sets the pressed drawable on the tapped icon and the normal
					// drawable on the other three.
					if (sdk < 16) {
						iv_ydj.setBackgroundDrawable(getResources().getDrawable(R.drawable.zc_ydj_press));
						iv_sh.setBackgroundDrawable(getResources().getDrawable(R.drawable.zc_sh));
						iv_qr.setBackgroundDrawable(getResources().getDrawable(R.drawable.zc_qr));
						iv_sc.setBackgroundDrawable(getResources().getDrawable(R.drawable.zc_sc));
					} else {
						iv_ydj.setBackground(getResources().getDrawable(R.drawable.zc_ydj_press));
						iv_sh.setBackground(getResources().getDrawable(R.drawable.zc_sh));
						iv_qr.setBackground(getResources().getDrawable(R.drawable.zc_qr));
						iv_sc.setBackground(getResources().getDrawable(R.drawable.zc_sc));
					}

					Intent intent = new Intent(context, LookRegistrationActivity.class);
					updateViewPagerItem(getView("ydj", intent), 1);
					pager.setCurrentItem(1);
					isAudit = false;
					break;
				}

				case R.id.iv_zc_sh : {
					if (sdk < 16) {
						iv_ydj.setBackgroundDrawable(getResources().getDrawable(R.drawable.zc_ydj));
						iv_sh.setBackgroundDrawable(getResources().getDrawable(R.drawable.zc_sh_press));
						iv_qr.setBackgroundDrawable(getResources().getDrawable(R.drawable.zc_qr));
						iv_sc.setBackgroundDrawable(getResources().getDrawable(R.drawable.zc_sc));
					} else {
						iv_ydj.setBackground(getResources().getDrawable(R.drawable.zc_ydj));
						iv_sh.setBackground(getResources().getDrawable(R.drawable.zc_sh_press));
						iv_qr.setBackground(getResources().getDrawable(R.drawable.zc_qr));
						iv_sc.setBackground(getResources().getDrawable(R.drawable.zc_sc));
					}

					Intent intent1 = new Intent(context, RegistrationAuthActivity.class);
					updateViewPagerItem(getView("sh", intent1), 1);
					pager.setCurrentItem(1);
					// The only case that marks page 1 as the audit page.
					isAudit = true;
					break;
				}

				case R.id.iv_zc_qr : {
					if (sdk < 16) {
						iv_ydj.setBackgroundDrawable(getResources().getDrawable(R.drawable.zc_ydj));
						iv_sh.setBackgroundDrawable(getResources().getDrawable(R.drawable.zc_sh));
						iv_qr.setBackgroundDrawable(getResources().getDrawable(R.drawable.zc_qr_press));
						iv_sc.setBackgroundDrawable(getResources().getDrawable(R.drawable.zc_sc));
					} else {
						iv_ydj.setBackground(getResources().getDrawable(R.drawable.zc_ydj));
						iv_sh.setBackground(getResources().getDrawable(R.drawable.zc_sh));
						iv_qr.setBackground(getResources().getDrawable(R.drawable.zc_qr_press));
						iv_sc.setBackground(getResources().getDrawable(R.drawable.zc_sc));
					}

					Intent intent2 = new Intent(context, LookQrActivity.class);
					updateViewPagerItem(getView("qr", intent2), 1);
					pager.setCurrentItem(1);
					isAudit = false;
					break;
				}

				case R.id.iv_zc_sc : {
					if (sdk < 16) {
						iv_ydj.setBackgroundDrawable(getResources().getDrawable(R.drawable.zc_ydj));
						iv_sh.setBackgroundDrawable(getResources().getDrawable(R.drawable.zc_sh));
						iv_qr.setBackgroundDrawable(getResources().getDrawable(R.drawable.zc_qr));
						iv_sc.setBackgroundDrawable(getResources().getDrawable(R.drawable.zc_sc_press));
					} else {
						iv_ydj.setBackground(getResources().getDrawable(R.drawable.zc_ydj));
						iv_sh.setBackground(getResources().getDrawable(R.drawable.zc_sh));
						iv_qr.setBackground(getResources().getDrawable(R.drawable.zc_qr));
						iv_sc.setBackground(getResources().getDrawable(R.drawable.zc_sc_press));
					}

					Intent intent3 = new Intent(context, ScCommisActivity.class);
					updateViewPagerItem(getView("sc", intent3), 1);
					pager.setCurrentItem(1);
					isAudit = false;
					break;
				}

			}
		}
	};

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	/*
	 * 切回首页时隐藏输入法，切到第二页且有搜索框时弹出输入法
	 */
	@Override
	public void onPageSelected(int index) {
		// imm stays null until showInputMethod has run once, so before that nothing is hidden on
		// returning home.
		if (index == 0 && imm != null && imm.isActive()) { // index==0时主页面,隐藏弹出的输入法
			imm.hideSoftInputFromWindow(list.get(0).getWindowToken(), 0);
		} else if (index == 1 && editText != null) { // index==1为其他界面，如果搜索框存在，则弹出输入法
			showInputMethod();
		}
	}

	/**
	 * 显示软键盘
	 */
	private void showInputMethod() {
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		editText.selectAll();
		imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard's current state rather than always showing it.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public class MyPagerAdapter extends PagerAdapter {

		/**
		 * The initial empty list is replaced by the constructor argument, which shares the outer
		 * activity's page list.
		 */
		List<View> list = new ArrayList<View>();

		public MyPagerAdapter(ArrayList<View> list) {
			this.list = list;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page view is also its own key, since instantiateItem returns the view itself.
			return arg0 == arg1;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {

			// Runs each time a page is (re)created: page 0 rebinds the icon fields and their
			// listener, page 1 recaptures the search box and, if present, its left button.
			View v = list.get(position);

			if (position == 0) { // 首页：为四个入口图标绑定点击事件
				iv_ydj = (ImageView) v.findViewById(R.id.iv_zc_ydj);
				iv_sh = (ImageView) v.findViewById(R.id.iv_zc_sh);
				iv_qr = (ImageView) v.findViewById(R.id.iv_zc_qr);
				iv_sc = (ImageView) v.findViewById(R.id.iv_zc_sc);

				iv_ydj.setOnClickListener(onClickListener);
				iv_sh.setOnClickListener(onClickListener);
				iv_qr.setOnClickListener(onClickListener);
				iv_sc.setOnClickListener(onClickListener);
			} else if (position == 1) { // 第二页：获取搜索框并绑定返回首页按钮
				editText = (EditText) v.findViewById(R.id.et_search_keyword);
				View returnFirst = (View) v.findViewById(R.id.imageBtn_left);
				if (returnFirst != null) {
					returnFirst.setOnClickListener(onClickListener);
				}
			}

			// Records the page index so getItemPosition can tell which view is being replaced.
			v.setTag(Integer.valueOf(position));

			((ViewPager) container).addView(v);
			return v;
		}

		@Override
		public int getItemPosition(Object object) {
			View v = (View) object;
			// E.g. after updateViewPagerItem(view, 1), the old page-1 view (tag 1) gets
			// POSITION_NONE and is rebuilt from the list, while page 0 (tag 0) stays;
			// curUpdatePager remains 1 afterwards, so later refreshes also rebuild page 1.
			return curUpdatePager == ((Integer) v.getTag()).intValue() ? POSITION_NONE : POSITION_UNCHANGED;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved, and restoreState ignores what it gets.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {

		}
	}

	/**
	 * curUpdatePager must be set before notifyDataSetChanged, or getItemPosition would pick the
	 * wrong page to rebuild.
	 */
	private void updateViewPagerItem(View view, int position) {
		curUpdatePager = position;
		list.remove(position);
		list.add(position, view);
		pager.getAdapter().notifyDataSetChanged();
	}

	private View getView(String id, Intent it) {
		// Starts the activity under id in the manager and returns the root view of its window for
		// use as a page.
		return manager.startActivity(id, it).getDecorView();
	}

	/*
	 * 加载当前用户的合作公司列表并存入数据库
	 */
	private void loadCompany() {
		// Without a connection no request is made and only a toast is shown.
		if (NetUtil.isNetConnected(ZcViewPagerActivity.this)) {
			GetCompanyListAsyncTask getCompanyAsyncTask = new GetCompanyListAsyncTask(ZcViewPagerActivity.this);
			getCompanyAsyncTask.execute();
		} else {
			T.showShort(ZcViewPagerActivity.this, "无可用的网络");
		}
	}

	private class GetCompanyListAsyncTask extends AsyncTask<Integer, Integer, ResponseData> {

		Context mContext;

		public GetCompanyListAsyncTask(Context context) {
			this.mContext = context;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... params) {
			RequestData requestData = new RequestData();
			requestData.setModule("user");
			requestData.setMethodName("findPartnerList");
			LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
			// acc_id is the logged-in user's stored id.
			parameterMap.put("acc_id", PushApplication.getInstance().getSpUtil().getId());
			requestData.setParameterMap(parameterMap);
			ResponseData responseData = null;
			try {
				// Timestamps before and after the request log how long it took.
				L.e(TimeUtil.getFileNameTime(System.currentTimeMillis()));
				responseData = Send2Web.httpPostJson(HttpUtils.SERVER_PATH, requestData);
				L.e(TimeUtil.getFileNameTime(System.currentTimeMillis()));
			} catch (Exception e) {
				// On any exception responseData stays null, which onPostExecute reports as a
				// connection failure.
				L.e(TAG, e.toString());
			}
			return responseData;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(ResponseData result) {
			super.onPostExecute(result);
			// Three outcomes: null means no response, success stores the list, and a failure shows
			// the server's message.
			if (result != null) {
				if (result.isSuccess()) {
					L.e(TimeUtil.getFileNameTime(System.currentTimeMillis()));
					// The database is opened, filled from the response and closed within this
					// call.
					CompanyDb companyDb = new CompanyDb(mContext);
					companyDb.open();
					companyDb.insertInfoData(result);
					companyDb.close();
					L.e(TimeUtil.getFileNameTime(System.currentTimeMillis()));
					L.e("获取合作公司列表成功");
				} else {
					T.showShort(mContext, result.getFMessage());
					L.e(result.getFMessage());
				}
			} else {
				T.showShort(mContext, "连接服务器失败");
				L.e("获取失败");
			}
		}
	}
}
