package com.telreza.fxb;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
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
import com.telreza.common.util.SyncImageLoader;
import com.telreza.common.util.T;
import com.telreza.listadapter.MyselfDisAdapter;
import com.telreza.listadapter.DistributeEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 我的拓客 (CardActivity, brokerName): the DMs the broker made, asked page by page as
 * discover/findMyselfDmList {acc_id, start, count} and listed with MyselfDisAdapter; the list's end
 * loads the next page. A row opens its DmDetailActivity (a made DM: source 1), whose 1001 answer
 * adds what was shared to the row's count.
 */
public class MyselfDmDisActivity extends BaseActivity implements AbsListView.OnScrollListener {
	private static final String TAG = MyselfDmDisActivity.class.getSimpleName();
	private ListView listView;
	private TextView tv_loadMore;
	private MyselfDisAdapter adapter;
	private ArrayList<DistributeEntity> distributeEntityList = new ArrayList<DistributeEntity>();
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
		String userName = getIntent().getStringExtra("brokerName");
		((TextView) findViewById(R.id.tv_main_title_bar)).setText(userName == null ? "拓客" : userName + "的拓客");
		PushApplication.setReturnIcon(this, (ImageButton) findViewById(R.id.imageBtn_left));
		listView = (ListView) findViewById(R.id.lv_query);
		View moreView = getLayoutInflater().inflate(R.layout.list_load_more, null);
		tv_loadMore = (TextView) moreView.findViewById(R.id.tv_loadmore);
		((ProgressBar) moreView.findViewById(R.id.pb_loadmore)).setVisibility(View.GONE);
		listView.addFooterView(moreView, null, false);
		adapter = new MyselfDisAdapter(this, distributeEntityList, listView, new SyncImageLoader(), getLayoutInflater());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				DistributeEntity entity = distributeEntityList.get(position);
				Intent intent = new Intent(MyselfDmDisActivity.this, DmDetailActivity.class);
				intent.putExtra("entity", entity);
				intent.putExtra("position", position);
				intent.putExtra("source", 1);
				intent.putExtra("isBrower", entity.isBrower);
				startActivityForResult(intent, 1001);
			}
		});
		listView.setOnScrollListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 1001 && data != null && data.getBooleanExtra("isShareSucc", false)) {
			adapter.refreshRecord(data.getIntExtra("position", 0), data.getIntExtra("shareSuccCount", 0));
		}
	}

	@Override
	void initData() {
		loadDistributeData();
	}

	private void loadDistributeData() {
		if (NetUtil.isNetConnected(this)) {
			new GetDistributeDataAsyncTask(this).execute();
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
				&& !isLoadingMore && distributeEntityList.size() < totalAccount) {
			start = distributeEntityList.size();
			loadDistributeData();
		}
	}

	private class GetDistributeDataAsyncTask extends AsyncTask<Integer, Integer, ResponseData> {
		Context mContext;

		public GetDistributeDataAsyncTask(Context context) {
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
			requestData.setModule("discover");
			requestData.setMethodName("findMyselfDmList");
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
					ArrayList<DistributeEntity> more = CWebData.convertResponseData2DistributeEntity(data);
					distributeEntityList.addAll(more);
					totalAccount = more.isEmpty() ? distributeEntityList.size() : more.get(0).totalCount;
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					L.e(TAG, e.toString());
				}
			}
			tv_loadMore.setText(distributeEntityList.isEmpty() ? "无匹配数据"
					: distributeEntityList.size() < totalAccount ? "加载更多" : "数据加载完毕");
		}
	}
}
