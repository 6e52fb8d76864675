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
import com.telreza.listadapter.RecordAdapter;
import com.telreza.listadapter.RecordEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 报备查询 (YjQueryActivity): the company's records, asked page by page as user/findRecordQueryList
 * {acc_id, start, count} and listed with RecordAdapter; the list's end loads the next page.
 */
public class BaoBeiQueryActivity extends BaseActivity implements AbsListView.OnScrollListener {
	private static final String TAG = BaoBeiQueryActivity.class.getSimpleName();
	private ListView listView;
	private TextView tv_loadMore;
	private RecordAdapter adapter;
	private ArrayList<RecordEntity> recordEntityList = new ArrayList<RecordEntity>();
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
		((TextView) findViewById(R.id.tv_main_title_bar)).setText("报备查询");
		PushApplication.setReturnIcon(this, (ImageButton) findViewById(R.id.imageBtn_left));
		listView = (ListView) findViewById(R.id.lv_query);
		View moreView = getLayoutInflater().inflate(R.layout.list_load_more, null);
		tv_loadMore = (TextView) moreView.findViewById(R.id.tv_loadmore);
		((ProgressBar) moreView.findViewById(R.id.pb_loadmore)).setVisibility(View.GONE);
		listView.addFooterView(moreView, null, false);
		adapter = new RecordAdapter(getLayoutInflater(), recordEntityList, this);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
	}

	@Override
	void initData() {
		loadRecordData();
	}

	private void loadRecordData() {
		if (NetUtil.isNetConnected(this)) {
			new GetRecordDataAsyncTask(this).execute();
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
				&& !isLoadingMore && recordEntityList.size() < totalAccount) {
			start = recordEntityList.size();
			loadRecordData();
		}
	}

	private class GetRecordDataAsyncTask extends AsyncTask<Integer, Integer, ResponseData> {
		Context mContext;

		public GetRecordDataAsyncTask(Context context) {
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
			requestData.setMethodName("findRecordQueryList");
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
					ArrayList<RecordEntity> more = CWebData.convertResponseData2RecordEntity(data);
					recordEntityList.addAll(more);
					totalAccount = more.isEmpty() ? recordEntityList.size() : more.get(0).totalCount;
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					L.e(TAG, e.toString());
				}
			}
			tv_loadMore.setText(recordEntityList.isEmpty() ? "无匹配数据"
					: recordEntityList.size() < totalAccount ? "加载更多" : "数据加载完毕");
		}
	}
}
