package com.telreza.fxb;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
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
import com.telreza.bean.CWebData;
import com.telreza.common.util.FontManager;
import com.telreza.common.util.L;
import com.telreza.common.util.NetUtil;
import com.telreza.common.util.T;
import com.telreza.listadapter.EmployeeDmAdapter;
import com.telreza.listadapter.EmployeeDmEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 拓客查询 (YjQueryActivity): each broker's DMs sent, read and recorded, asked page by page as user/findEmployeeDmList
 * {acc_id, start, count} and listed with EmployeeDmAdapter; the list's end loads the next page.
 */
public class EmployeeDmQueryActivity extends BaseActivity implements AbsListView.OnScrollListener {
	private static final String TAG = EmployeeDmQueryActivity.class.getSimpleName();
	private ListView listView;
	private TextView tv_loadMore;
	private EmployeeDmAdapter adapter;
	private ArrayList<EmployeeDmEntity> employeeDmEntityList = new ArrayList<EmployeeDmEntity>();
	private int start = 0;
	private int count = 10;
	private int totalAccount;
	private boolean isLoadingMore = false;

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
		((TextView) findViewById(R.id.tv_main_title_bar)).setText("拓客查询");
		PushApplication.setReturnIcon(this, (ImageButton) findViewById(R.id.imageBtn_left));
		listView = (ListView) findViewById(R.id.lv_query);
		View moreView = getLayoutInflater().inflate(R.layout.list_load_more, null);
		tv_loadMore = (TextView) moreView.findViewById(R.id.tv_loadmore);
		((ProgressBar) moreView.findViewById(R.id.pb_loadmore)).setVisibility(View.GONE);
		listView.addFooterView(moreView, null, false);
		// four columns a quarter of the screen each, under a header row of the same layout
		int cellWidth = getResources().getDisplayMetrics().widthPixels / 4;
		View header = getLayoutInflater().inflate(R.layout.list_item_employee_dm, null, false);
		String[] names = { "经纪人", "派发", "阅读", "报备" };
		int[] columns = { R.id.column1, R.id.column2, R.id.column3, R.id.column4 };
		for (int i = 0; i < columns.length; i++) {
			TextView column = (TextView) header.findViewById(columns[i]);
			column.setWidth(cellWidth);
			column.setText(names[i]);
		}
		listView.addHeaderView(header, null, false);
		adapter = new EmployeeDmAdapter(this, employeeDmEntityList, getLayoutInflater(), cellWidth);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
	}

	@Override
	void initData() {
		loadEmployeeDmData();
	}

	private void loadEmployeeDmData() {
		if (NetUtil.isNetConnected(this)) {
			new GetEmployeeDmDataAsyncTask(this).execute();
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
				&& !isLoadingMore && employeeDmEntityList.size() < totalAccount) {
			start = employeeDmEntityList.size();
			loadEmployeeDmData();
		}
	}

	private class GetEmployeeDmDataAsyncTask extends AsyncTask<Integer, Integer, ResponseData> {
		Context mContext;

		public GetEmployeeDmDataAsyncTask(Context context) {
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
			requestData.setModule("user");
			requestData.setMethodName("findEmployeeDmList");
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
			isLoadingMore = false;
			if (data == null) {
				T.showShort(mContext, "连接服务器失败");
			} else if (!data.isSuccess()) {
				T.showShort(mContext, data.getFMessage());
			} else {
				try {
					ArrayList<EmployeeDmEntity> more = CWebData.convertResponseData2EmployeeDmEntity(data);
					employeeDmEntityList.addAll(more);
					totalAccount = more.isEmpty() ? employeeDmEntityList.size() : more.get(0).totalCount;
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					L.e(TAG, e.toString());
				}
			}
			tv_loadMore.setText(employeeDmEntityList.isEmpty() ? "无匹配数据"
					: employeeDmEntityList.size() < totalAccount ? "加载更多" : "数据加载完毕");
		}
	}
}
