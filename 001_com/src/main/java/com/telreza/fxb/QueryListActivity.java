/*
 * Base for the paged list screens. A subclass names the request module and method, builds its
 * adapter over the shared entityList, and turns a response into rows and a total. onCreate sets up
 * the list with a loading footer and asks for the first page at start 0. When scrolling stops with
 * the footer in view and fewer rows are held than the total, the next page starts at the current
 * row count. GetDataAsyncTask appends each page and updates the total and the footer text, while
 * isLoadingMore keeps a second request from starting while one is running.
 */
package com.telreza.fxb;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.telreza.ae.mobile.HttpUtils;
import com.telreza.ae.mobile.RequestData;
import com.telreza.ae.mobile.ResponseData;
import com.telreza.app.PushApplication;
import com.telreza.baidupush.client.Send2Web;
import com.telreza.common.util.FontManager;
import com.telreza.common.util.L;
import com.telreza.common.util.NetUtil;
import com.telreza.common.util.T;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The query pages' list (BaoBeiQuery, BalanceQuery, EmployeeDmQuery, MyselfDmDis): the title bar over
 * a ListView whose rows are asked page by page as module/method {acc_id, start, count}; the list's
 * end loads the next page, and the first row's totalCount says how many the server holds.
 */
public abstract class QueryListActivity<E> extends BaseActivity implements AbsListView.OnScrollListener {
	private static final String TAG = QueryListActivity.class.getSimpleName();
	protected ListView listView;
	private TextView tv_loadMore;
	protected BaseAdapter adapter;
	/**
	 * Subclass adapters are built over this same list, so appending to it and calling
	 * notifyDataSetChanged is enough to show a new page.
	 */
	protected ArrayList<E> entityList = new ArrayList<E>();
	/**
	 * Offset of the next page, set to the number of rows already held; count is the page size, and
	 * both are sent as strings.
	 */
	private int start = 0;
	private int count = 10;
	/**
	 * The total the server reports; it is zero until the first page arrives, so no later page can
	 * be asked for before then.
	 */
	private int totalAccount;
	/**
	 * True from onPreExecute to onPostExecute, so a second page request is blocked while one is
	 * running.
	 */
	private boolean isLoadingMore = false;

	abstract String getTitleText();

	abstract String getModule();

	abstract String getMethodName();

	abstract BaseAdapter createAdapter();

	abstract ArrayList<E> convert(ResponseData data) throws Exception;

	abstract int getTotalCount(E first);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_query_list);
		initStatusStyle(R.drawable.bg_title_new);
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
		((TextView) findViewById(R.id.tv_main_title_bar)).setText(getTitleText());
		PushApplication.setReturnIcon(this, (ImageButton) findViewById(R.id.imageBtn_left));
		listView = (ListView) findViewById(R.id.lv_query);
		View moreView = getLayoutInflater().inflate(R.layout.list_load_more, null);
		tv_loadMore = (TextView) moreView.findViewById(R.id.tv_loadmore);
		((ProgressBar) moreView.findViewById(R.id.pb_loadmore)).setVisibility(View.GONE);
		// Added before setAdapter and not selectable; as the list's last position it is what
		// onScrollStateChanged looks for.
		listView.addFooterView(moreView, null, false);
		// createAdapter runs here, before any data, so subclasses can add header views or click
		// listeners before the adapter is set.
		adapter = createAdapter();
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
	}

	@Override
	void initData() {
		loadData();
	}

	private void loadData() {
		if (NetUtil.isNetConnected(this)) {
			new GetDataAsyncTask(this).execute();
		} else {
			T.showShort(this, "无可用的网络");
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// the footer in sight and rows left on the server: the next page
		if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1
				&& !isLoadingMore && entityList.size() < totalAccount) {
			// e.g. with 10 rows held of a total of 25, start becomes 10, then 20, and once the
			// third page brings 25 rows no more are asked for.
			start = entityList.size();
			loadData();
		}
	}

	private class GetDataAsyncTask extends AsyncTask<Integer, Integer, ResponseData> {
		Context mContext;

		public GetDataAsyncTask(Context context) {
			mContext = context;
		}

		@Override
		protected void onPreExecute() {
			isLoadingMore = true;
			tv_loadMore.setText("数据加载中...");
		}

		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... params) {
			RequestData requestData = new RequestData();
			requestData.setModule(getModule());
			requestData.setMethodName(getMethodName());
			LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
			parameterMap.put("acc_id", PushApplication.getInstance().getSpUtil().getId());
			parameterMap.put("start", start + "");
			parameterMap.put("count", count + "");
			requestData.setParameterMap(parameterMap);
			ResponseData data = null;
			try {
				data = Send2Web.httpPostJson(HttpUtils.SERVER_PATH, requestData);
			} catch (Exception e) {
				L.e(TAG, e.toString());
			}
			return data;
		}

		@Override
		protected void onPostExecute(ResponseData data) {
			// Cleared before the outcome is checked, so after a failed request the next scroll can
			// try again.
			isLoadingMore = false;
			if (data == null) {
				T.showShort(mContext, "连接服务器失败");
			} else if (!data.isSuccess()) {
				T.showShort(mContext, data.getFMessage());
			} else {
				try {
					ArrayList<E> more = convert(data);
					entityList.addAll(more);
					// An empty page sets the total to what is held, which ends paging; otherwise
					// the first row of the page carries the server's total.
					totalAccount = more.isEmpty() ? entityList.size() : getTotalCount(more.get(0));
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					L.e(TAG, e.toString());
				}
			}
			// Runs on every outcome, failures included, so the footer always leaves its loading
			// text.
			tv_loadMore.setText(entityList.isEmpty() ? "无匹配数据"
					: entityList.size() < totalAccount ? "加载更多" : "数据加载完毕");
		}
	}
}
