/*
 * Shows a paged list of entries fetched from the server's "findDistribNotLook" method in the
 * "discover" module, filtered by the text in the search box. Search, pull-to-refresh,
 * restartLoadData and scrolling to the bottom each set loadFlag, start and count, then call
 * loadLookQrData, which starts a QueryDataAsyncTask. That task copies loadFlag when it is built
 * and uses the copy in onPostExecute to pass the response to setAdapter, loadMoreData or
 * refreshData. The fields start, count, totalAccount, isRefresh and isLoadingMore carry the paging
 * state between these calls, and a footer view shows the paging tip. A date picker popup opened
 * from list rows writes a checked date back to the tapped TextView.
 */
package com.telreza.fxb;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.telreza.ae.mobile.HttpUtils;
import com.telreza.ae.mobile.RequestData;
import com.telreza.ae.mobile.ResponseData;
import com.telreza.app.PushApplication;
import com.telreza.baidupush.client.Send2Web;
import com.telreza.bean.CWebData;
import com.telreza.common.util.DatePickerPopupWindow;
import com.telreza.common.util.FontManager;
import com.telreza.common.util.L;
import com.telreza.common.util.NetUtil;
import com.telreza.common.util.T;
import com.telreza.common.util.TimeUtil;
import com.telreza.listadapter.LookQrAdapter;
import com.telreza.listadapter.LookQrEntity;
import com.telreza.xinterface.ILookQrAdapter;
import com.widget.time.JudgeDate;
import com.xlistview.XListView;
import com.xlistview.XListView.IXListViewListener;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 带看确认
 *
 */
public class LookQrActivity extends BaseActivity implements OnScrollListener, ILookQrAdapter {
	private static final String TAG = LookQrActivity.class.getSimpleName();

	private LayoutInflater inflater;

	private ImageButton imgBtnLeft;
	private TextView titleTextView;
	private EditText editText;
	ImageButton clearTextButton;
	private Button searchBtn;

	private XListView listView;
	private View moreView;// 底部View
	private ProgressBar pb_loadMore;
	private TextView tv_loadMore;

	private ArrayList<LookQrEntity> lookQrEntityList;
	private LookQrAdapter adapter;

	/**
	 * start is the row offset sent as "start", and count is the page size sent as "count"; search,
	 * refresh and restartLoadData reset them to 0 and 10.
	 */
	private int start = 0;
	private int count = 10;

	/**
	 * Set this before calling loadLookQrData, because QueryDataAsyncTask copies it in its
	 * constructor.
	 */
	public int loadFlag = 0; // 0->初始载入或搜索，1->滚动到底部自动加载，2->刷新
	/**
	 * Taken from totalCount of the first entity in a full response; 0 stops scroll loading in
	 * scrollSetLoadMoreText.
	 */
	private int totalAccount; // 总条数

	private TextView dateView; // 选择日期
	private DatePickerPopupWindow dateWindow; // 日期选择器

	final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Holds y1, m1 (month 1-12) and d1 for the picker; the OK button's tag replaces the whole map.
	 */
	private Map<String, Integer> dateMap = new HashMap<String, Integer>();

	/**
	 * Both flags gate onScrollStateChanged, so no next page is requested while a refresh or
	 * another page load is still running.
	 */
	private boolean isRefresh = false; // 记录是否正在刷新
	private boolean isLoadingMore = false; // 记录是否正在加载下一页
	/**
	 * Chooses which date rule the picker's OK button applies: true for the visit date, false for
	 * the protection date.
	 */
	private boolean isDkBtn = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_look_qr);

		// Order matters: initView must find the views before initData fills them and starts the
		// first load, which touches tv_loadMore and editText.
		hideInputMethod();
		initView();
		initData();
		initListener();
		FontManager.changeFonts(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this); // 百度统计
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this); // 百度统计
	}

	@Override
	void initView() {
		inflater = LayoutInflater.from(this);
		listView = (XListView) findViewById(R.id.lv_zc_look_qr);
		imgBtnLeft = (ImageButton) findViewById(R.id.imageBtn_left);
		titleTextView = (TextView) findViewById(R.id.tv_main_title_bar);

		moreView = inflater.inflate(R.layout.list_load_more, null);
		tv_loadMore = (TextView) moreView.findViewById(R.id.tv_loadmore);
		pb_loadMore = (ProgressBar) moreView.findViewById(R.id.pb_loadmore);
		// The footer is the only load-more tip; built-in pull-load is turned off so that only
		// onScrollStateChanged requests further pages.
		listView.addFooterView(moreView);
		listView.setPullLoadEnable(false); // 禁用默认的加载更多事件

		editText = (EditText) findViewById(R.id.et_search_keyword);
		searchBtn = (Button) findViewById(R.id.btn_cancel_search);
		clearTextButton = (ImageButton) findViewById(R.id.ib_clear_text);
	}

	@Override
	void initData() {
		editText.setHint("姓名  手机号  ");
		PushApplication.setReturnIcon(this, imgBtnLeft);// 向左返回按钮的背景设置
		titleTextView.setText(getResources().getString(R.string.tv_zc_qr));

		// 获取屏幕尺寸
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// Runs with loadFlag 0, start 0 and count 10, so the progress dialog shows and the result
		// goes to setAdapter.
		loadLookQrData();// 载入数据
	}

	public void onLeftButton(View v) {
	}

	// 显示日期选择器
	// 1、isDkBtn为true->需要判断带看时间不能晚于当前时间
	// 2、保护日期不能小于当前时间
	OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The same listener is handed to LookQrAdapter for the two date fields in rows and to
			// DatePickerPopupWindow for its OK button, so it routes by view id.
			switch (v.getId()) {
			case R.id.tv_zc_qr_dialog_dk_date:// 带看日期
				isDkBtn = true;
				dateView = (TextView) v;
				showDatePopWin(v);
				break;

			case R.id.tv_zc_qr_dialog_proPeriod:// 保护日期
				dateView = (TextView) v;
				isDkBtn = false;
				showDatePopWin(v);
				break;

			case R.id.btn_dp2_ok: // 日期选择器

				if (dateWindow != null && dateWindow.isShowing()) {
					dateWindow.dismiss();
				}

				// Month and day are joined without leading zeros, e.g. month 3 and day 5 give
				// "...-3-5", and the result is then parsed with the pattern yyyy-MM-dd.
				dateMap = (HashMap<String, Integer>) v.getTag();
				String dKTime = dateMap.get("y1") + "-" + dateMap.get("m1")
						+ "-" + dateMap.get("d1");

				// 1、判断带看确认时间不能晚于当前时间

				long currentTimeLong = System.currentTimeMillis();
				String currentTime = TimeUtil.getDate(currentTimeLong); // 获取当前时间（yyyy-MM-dd）
				long dkTime = TimeUtil.convertFormatTimeToTimeMillis(dKTime,
						"yyyy-MM-dd");
				// A visit date later than the current instant is replaced by today's date and a
				// toast is shown.
				if (isDkBtn) {
					if (dkTime > currentTimeLong) {
						dateView.setText(currentTime);
						T.show(LookQrActivity.this,
								"带看确认时间不能晚于当前时间", 0);
					} else {
						dateView.setText(dKTime);
					}
					// Leaves the switch so the protection-date rule below does not also run for
					// the visit date.
					break;
				}

				// 2、保护日期不能小于当前时间
				if (dkTime < TimeUtil.convertFormatTimeToTimeMillis(currentTime, "yyyy-MM-dd")) {
					dateView.setText(currentTime);
					T.show(LookQrActivity.this, "保护日期不能小于当前时间",
							0);
				} else {
					dateView.setText(dKTime);
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 显示日期选择窗口
	 * 
	 * @param v
	 */
	private void showDatePopWin(View v) {
		TextView tv = (TextView) v;
		String dateStr = tv.getText().toString(); // 日期控件的日期
		// Defaults to now; if the field already holds a valid date, the picker opens on that date
		// instead.
		Calendar c = Calendar.getInstance();
		// 如果日期有效，重新获取时间
		if (JudgeDate.isDate(dateStr, "yyyy-MM-dd")) {
			try {
				Date dd = dateFormat.parse(dateStr); // 此时日期为当前选择日期
				c.setTime(dd);
			} catch (ParseException e) {
				L.e(TAG, e.toString());
			}
		}

		// dateMap记录当前日期或控件中日期值
		dateMap.put("y1", c.get(Calendar.YEAR));
		// Calendar.MONTH counts from 0, so adding 1 gives the 1-12 value the OK handler joins into
		// the date string.
		dateMap.put("m1", c.get(Calendar.MONTH) + 1);
		dateMap.put("d1", c.get(Calendar.DATE));

		dateWindow = new DatePickerPopupWindow(LookQrActivity.this,
				onClickListener, dateMap);
		dateWindow.showAtLocation(listView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	// 获取带看确认数据
	public void loadLookQrData() {
		// When offline no task runs, so the footer tip is restored here, and a pending
		// pull-to-refresh is stopped. isLoadingMore is only set in onPreExecute, so it stays false
		// on this path.
		if (NetUtil.isNetConnected(this)) {
			QueryDataAsyncTask queryTask = new QueryDataAsyncTask(
					this, editText.getText().toString().trim());
			queryTask.execute();
		} else {
			T.showShort(this, "无可用的网络");
			tv_loadMore.setVisibility(View.VISIBLE);
			pb_loadMore.setVisibility(View.GONE);
			if (loadFlag == 2) {
				listView.stopRefresh();
				isRefresh = false;
			}
		}
	}

	// 设置列表Adapter
	private void setAdapter(ResponseData data) {
		try {
			// Each call builds a fresh list and adapter, replacing whatever was shown before.
			lookQrEntityList = CWebData.convertResponseData2LookQrEntity(data);

			adapter = new LookQrAdapter(this, this, lookQrEntityList,
					inflater, onClickListener);

			if (lookQrEntityList != null && lookQrEntityList.size() > 0) {
				totalAccount = lookQrEntityList.get(0).totalCount; // 获取总条数
				listView.setAdapter(adapter);
				setFootViewTip();
			} else {
				totalAccount = 0;
				listView.setAdapter(null);
				tv_loadMore.setText("无匹配数据");
			}

		} catch (Exception e) {
			L.e(TAG, e.toString());
		}
	}

	/**
	 * 设置底部落地显示小贴士
	 */
	private void setFootViewTip() {
		// For example, with a server total of 25, the tip reads finished once the adapter's count
		// reaches 25; otherwise it offers more.
		if (adapter != null && adapter.getCount() == totalAccount) {
			tv_loadMore.setText("数据加载完毕");
		} else {
			tv_loadMore.setText("加载更多");
		}
	}

	/**
	 * 加载下一页数据
	 * 
	 * @param data
	 */
	private void loadMoreData(ResponseData data) {
		tv_loadMore.setVisibility(View.VISIBLE);
		pb_loadMore.setVisibility(View.GONE);
		// start is the offset of the page just requested; when it already equals the total, the
		// footer says everything is loaded.
		if (start == totalAccount) {
			tv_loadMore.setText("数据加载完毕");
		}

		ArrayList<LookQrEntity> moreDataList = CWebData
				.convertResponseData2LookQrEntity(data); // 下一页的数据
		if (moreDataList != null && moreDataList.size() > 0) {
			lookQrEntityList.addAll(moreDataList);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 刷新数据
	 * 
	 * @param data
	 */
	private void refreshData(ResponseData data) {
		// The list is cleared in place so that the existing adapter sees the new rows after
		// notifyDataSetChanged.
		if (lookQrEntityList != null) {
			lookQrEntityList.clear();
		}

		ArrayList<LookQrEntity> dataList = CWebData
				.convertResponseData2LookQrEntity(data); // 刷新后的数据
		// With no list or adapter yet, setAdapter builds both from the same response.
		if (lookQrEntityList == null || adapter == null) {
			setAdapter(data);
		} else if (dataList != null) {
			lookQrEntityList.addAll(dataList);
			adapter.notifyDataSetChanged();
		}

		if (dataList != null && dataList.size() > 0) {
			totalAccount = dataList.get(0).totalCount; // 获取总条数
			// Jumps back to the top so the refreshed first page is in view.
			listView.setSelection(0);
			setFootViewTip();
		} else {
			totalAccount = 0;
			tv_loadMore.setText("无匹配数据");
		}

		if (loadFlag == 2) {
			listView.stopRefresh();
			isRefresh = false;
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		// Worked example: an adapter count of 13 gives itemCount 10. A last visible position of 12
		// gives 12-3 = 9, which equals itemCount-1, so the load triggers with start = 12-2 = 10.
		int itemCount = view.getAdapter().getCount() - 3; // 获取数据长度

		if (view.getLastVisiblePosition() - 3 == itemCount - 1
				&& scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& isRefresh == false && isLoadingMore == false) { // 滚动到底部，且状态为停止滚动，不在刷新，不在加载更多

			loadFlag = 1;
			start = view.getLastVisiblePosition() - 2;

			if (scrollSetLoadMoreText()) {

				// Example: with total 25, itemCount 20 and count 10, 30 > 25, so count becomes 5.
				// It keeps that value until search, refresh or restartLoadData resets it to 10.
				if (count + itemCount > totalAccount) {
					count = totalAccount - itemCount; // 如果已加载数据加上每页占大于总条数，则设置请求条数为总条数减已加载数据行
				}

				tv_loadMore.setVisibility(View.GONE);
				pb_loadMore.setVisibility(View.VISIBLE);
				loadLookQrData();
			}
		}
	}

	/**
	 * 滚动到底部，设置加载更多小贴士
	 */
	private boolean scrollSetLoadMoreText() {
		boolean isContinue = true;

		// Returns false when there is nothing to fetch: no data at all, or start already at the
		// total (e.g. 25 of 25 rows loaded).
		if (totalAccount == 0) {
			tv_loadMore.setText("无匹配数据");
			isContinue = false;
		} else if (start == totalAccount) {
			tv_loadMore.setText("数据加载完毕");
			isContinue = false;
		} else {
			tv_loadMore.setText("加载更多");
		}
		return isContinue;
	}

	/**
	 * 隐藏软键盘
	 */
	private void hideInputMethod() {
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	@Override
	void initListener() {
		listView.setOnScrollListener(this);
		listView.setXListViewListener(new IXListViewListener() {

			@Override
			public void onRefresh() {
				// Restarts from the first page; isRefresh blocks scroll loading until
				// onPostExecute calls stopRefresh.
				loadFlag = 2;
				isRefresh = true;
				start = 0;
				count = 10;
				loadLookQrData();
			}

			@Override
			public void onLoadMore() {
			}

		});

		searchBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The clear button is shown only while the search box has text.
				clearTextButton.setVisibility(editText.getText().toString()
						.isEmpty() ? View.GONE : View.VISIBLE);
				if (!NetUtil.isNetConnected(LookQrActivity.this)) {
					T.showShort(LookQrActivity.this, "无可用的网络");
				} else {
					// Reloads the first page, sending the current box text as customerName, and
					// the result goes through setAdapter.
					loadFlag = 0;
					start = 0;
					count = 10;
					loadLookQrData();
				}
			}
		});

		clearTextButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				editText.setText("");
				// performClick reloads the unfiltered list and hides the button as GONE; the next
				// line then sets it to INVISIBLE.
				searchBtn.performClick();
				clearTextButton.setVisibility(View.INVISIBLE);
			}
		});
	}

	/**
	 * Sends the same request as QueryDataAsyncTask but without customerName. It reads the live
	 * loadFlag in onPostExecute and does not reset the footer or the refresh state there.
	 */
	private class GetLookQrDataAsyncTask extends
			AsyncTask<Integer, Integer, ResponseData> {
		Context mContext;
		ProgressDialog mDlg;

		public GetLookQrDataAsyncTask(Context context) {
			mContext = context;
			mDlg = new ProgressDialog(mContext);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 判断是否正在下拉刷新，或者正在加载更多
			if (loadFlag == 1) {
				isLoadingMore = true;
			}
			if (loadFlag != 1 && loadFlag != 2) {
				// 正在进行网络请求时显示动画提示框
				mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				mDlg.setMessage("带看确认数据加载中...");
				mDlg.setIndeterminate(false);
				mDlg.show();
			}
		}

		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... params) {
			ResponseData data = null;
			if (!NetUtil.isNetConnected(mContext)) {
				data = new ResponseData(ResponseData.FAIL, "无可用的网络");
			} else {
				RequestData requestData = new RequestData();
				requestData.setModule("discover");
				requestData.setMethodName("findDistribNotLook");
				// 创建请求参数
				LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
				parameterMap.put("acc_id", PushApplication.getInstance()
						.getSpUtil().getId());
				parameterMap.put("start", "" + start);
				parameterMap.put("count", "" + count);
				requestData.setParameterMap(parameterMap);

				try {
					data = Send2Web.httpPostJson(HttpUtils.SERVER_PATH, requestData);
				} catch (Exception e) {
					L.e(TAG, e.toString());
				}
			}
			return data;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(ResponseData data) {
			super.onPostExecute(data);
			if (mDlg.isShowing()) {
				mDlg.dismiss();
			}
			// loadFlag为1->滚动到底部时加载更多
			if (loadFlag == 1) {
				isLoadingMore = false;
			}

			if (data == null) {
				L.e("连接服务器失败");
				T.showShort(mContext, "连接服务器失败");
			} else if (!data.isSuccess()) {
				L.e(TAG, data.getFMessage());
				T.showShort(mContext, data.getFMessage());
			} else {
				if (loadFlag == 0) { // 初始加载
					setAdapter(data);
				} else if (loadFlag == 1) { // 加载更多
					loadMoreData(data);
				} else if (loadFlag == 2) {
					refreshData(data);
				}
			}
		}
	}

	private class QueryDataAsyncTask extends
			AsyncTask<Integer, Integer, ResponseData> {
		Context mContext;
		ProgressDialog mDlg;
		String queryData;
		int mLoadFlag;

		public QueryDataAsyncTask(Context context, String queryData) {
			mContext = context;
			this.queryData = queryData;
			// The captured flag keeps this response on its own path even if a later search or
			// scroll changes loadFlag before it returns.
			mLoadFlag = loadFlag;
			mDlg = new ProgressDialog(mContext);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 判断是否正在下拉刷新，或者正在加载更多
			if (loadFlag == 1) {
				isLoadingMore = true;
			}
			if (loadFlag != 1 && loadFlag != 2) {
				// 正在进行网络请求时显示动画提示框
				mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				mDlg.setMessage("带看确认数据加载中...");
				mDlg.setIndeterminate(false);
				mDlg.show();
			}
		}

		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... params) {
			ResponseData data = null;
			// start and count are read from the activity fields when this runs, not when the task
			// was created.
			if (!NetUtil.isNetConnected(mContext)) {
				data = new ResponseData(ResponseData.FAIL, "无可用的网络");
			} else {
				RequestData requestData = new RequestData();
				requestData.setModule("discover");
				requestData.setMethodName("findDistribNotLook");
				// 创建请求参数
				LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
				parameterMap.put("acc_id", PushApplication.getInstance()
						.getSpUtil().getId());
				parameterMap.put("start", "" + start);
				parameterMap.put("count", "" + count);
				// An empty search box sends an empty customerName.
				parameterMap.put("customerName", "" + queryData);
				requestData.setParameterMap(parameterMap);

				try {
					data = Send2Web.httpPostJson(HttpUtils.SERVER_PATH, requestData);
				} catch (Exception e) {
					L.e(TAG, e.toString());
				}
			}
			return data;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(ResponseData data) {
			super.onPostExecute(data);
			if (mDlg.isShowing()) {
				mDlg.dismiss();
			}
			// loadFlag为1->滚动到底部时加载更多
			if (mLoadFlag == 1) {
				isLoadingMore = false;
				tv_loadMore.setVisibility(View.VISIBLE);
				pb_loadMore.setVisibility(View.GONE);
			} else if (mLoadFlag == 2) {
				listView.stopRefresh();
				isRefresh = false;
			}

			// null means the post threw an exception; on this branch and the failure branch the
			// list is left unchanged.
			if (data == null) {
				L.e("连接服务器失败");
				T.showShort(mContext, "连接服务器失败");
			} else if (!data.isSuccess()) {
				L.e(TAG, data.getFMessage());
				T.showShort(mContext, data.getFMessage());
			} else {
				if (mLoadFlag == 0) { // 初始加载
					setAdapter(data);
				} else if (mLoadFlag == 1) { // 加载更多
					loadMoreData(data);
				} else if (mLoadFlag == 2) {
					refreshData(data);
				}
			}
		}
	}

	/**
	 * With loadFlag 2 no progress dialog shows and the response goes to refreshData. isRefresh is
	 * not set, so scroll loading stays enabled while this runs.
	 */
	@Override
	public void restartLoadData() {
		// This reuses the refresh path and starts again from the first page of 10. The list is
		// cleared and refilled with that page.
		loadFlag = 2;
		start = 0;
		count = 10;
		loadLookQrData();
	}

}
