/*
 * Shows the signed-in broker's performance records in a pull-to-refresh list and pages in more
 * rows as the user scrolls to the bottom. Every request goes through GetAchieveDataListAsyncTask,
 * started from initData. The task reads the shared fields start and count and stores the server's
 * total in totalAccount. loadFlag decides how the result is used: build the adapter on first load,
 * append rows on load-more, or replace the contents on refresh. isRefresh and isLoadingMore block
 * a scroll-triggered load while another request is running.
 */
package com.telreza.fxb;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.telreza.ae.mobile.HttpUtils;
import com.telreza.ae.mobile.RequestData;
import com.telreza.ae.mobile.ResponseData;
import com.telreza.app.PushApplication;
import com.telreza.baidupush.client.Send2Web;
import com.telreza.bean.CNativeData;
import com.telreza.bean.CWebData;
import com.telreza.common.util.FontManager;
import com.telreza.common.util.L;
import com.telreza.common.util.NetUtil;
import com.telreza.common.util.T;
import com.telreza.listadapter.AchieveAdapter;
import com.telreza.listadapter.AchieveEntity;
import com.xlistview.XListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class AchieveActivity extends BaseActivity implements AbsListView.OnScrollListener {
private static final String TAG = AchieveActivity.class.getSimpleName();
	
	private Context context = null;
	private LayoutInflater inflater;
	private XListView listView;
	private AchieveAdapter achieveAdapter;
	private ArrayList<AchieveEntity> achieveEntityList;

	/**
	 * Offset and page size sent as the start and count request parameters; onRefresh resets them
	 * to 0 and 10.
	 */
	private int start = 0;
	private int count = 10;
	private int loadFlag = 0; // 0：初始加载  1：加载更多  2：下拉刷新
	private boolean isRefresh = false;
	private boolean isLoadingMore = false;  // 是否处在加载更多中
	
	private TextView tv_loadMore;
	private ProgressBar pb_loadMore;
	private View moreView;  // 底部布局
	
	/**
	 * Total record count the server reports in f_totalCount. It is written by the background task
	 * and compared with start and the adapter count to decide whether more pages exist.
	 */
	private int totalAccount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card_achieve);
		initStatusStyle(R.drawable.bg_title_new);
		// Views must exist before initData runs, because its task and its no-network branch touch
		// listView and the footer.
		initView();
		initData();
		initListener();
		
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
		context = this;
		inflater = LayoutInflater.from(context);
		TextView tv_title = (TextView) findViewById(R.id.tv_main_title_bar);
		getIntent().getStringExtra("brokerName");
		tv_title.setText("业绩");
		
		listView = (XListView) findViewById(R.id.listview);
		
		moreView = inflater.inflate(R.layout.list_load_more, null);
		tv_loadMore = (TextView) moreView.findViewById(R.id.tv_loadmore); // “更多信息”
		pb_loadMore = (ProgressBar) moreView.findViewById(R.id.pb_loadmore); // 进度
		listView.addFooterView(moreView);
		
		moreView.setClickable(false);  // 底部布局不可单击
		// Paging is driven by onScrollStateChanged instead, which is why onLoadMore below is
		// empty.
		listView.setPullLoadEnable(false);  // 关闭上拉加载
	}

	@Override
	public void initData() {
		if (checkNetUtil()) {
			GetAchieveDataListAsyncTask task = new GetAchieveDataListAsyncTask(this);
			task.execute();
		} else if (loadFlag == 2) {
			// With no network no task runs to stop the pull-to-refresh indicator, so it is stopped
			// here.
			listView.stopRefresh();
			isRefresh = false;
		}
	}

	@Override
	void initListener() {
		
		listView.setOnScrollListener(this);
		
		// 设置刷新事件
		listView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Setting isRefresh before initData keeps onScrollStateChanged from starting a
				// load-more while this refresh runs.
				isRefresh = true;
				loadFlag = 2;
				start = 0;
				count = 10;
				initData();
				
			}
			
			@Override
			public void onLoadMore() {
				
			}
		});
	}

	public void onLeftButton(View v) {
		finish();
	}

	/**
	 * 判断网络是否可用
	 * 
	 * @return 网络可用时返回true
	 */
	public boolean checkNetUtil() {
		// Besides returning the result, this shows or hides the no-network layout.
		if (NetUtil.isNetConnected(this)) {
			findViewById(R.id.layout_no_network).setVisibility(View.GONE);
			return true;
		} else {
			findViewById(R.id.layout_no_network).setVisibility(View.VISIBLE);
			return false;
		}
	}
	
	/**
	 * Builds a fresh adapter over the first page. When the page is empty it hides the list and
	 * shows the no-records layout instead of attaching the adapter. Conversion errors are only
	 * logged.
	 */
	private void setAdapter(ResponseData mResponseData) {
		try {
			achieveEntityList = CWebData.convertResponseData2AchieveEntity(mResponseData);
			achieveAdapter = new AchieveAdapter(this, achieveEntityList, listView, inflater);
			if (achieveEntityList != null && achieveEntityList.size() > 0) {
				listView.setAdapter(achieveAdapter);
				setFootViewTip();
				findViewById(R.id.layout_no_achieve).setVisibility(View.GONE);
			} else {
				findViewById(R.id.layout_no_achieve).setVisibility(View.VISIBLE);
				findViewById(R.id.layout_listview).setVisibility(View.GONE);
			}
		} catch (Exception e) {
			L.e(TAG, e.toString());
		}
	}
	
	public void onDmTkClick(View v) {
		Intent intent = new Intent(this, TuoKeViewPagerActivity.class);
		intent.putExtra("authStatus", CNativeData.getAuthStatus(this));
		startActivity(intent);
	}
	
	public void onCardPfClick(View v) {
		Intent intent = new Intent(this, DmDistributeTkActivity.class);
		startActivity(intent);
	}
	
	/**
	 * 设置底部信息
	 */
	private void setFootViewTip() {
		// Example: 10 rows shown with totalAccount 10 gives the finished text; with totalAccount
		// 25 it gives the load-more text.
		if (achieveAdapter != null && achieveAdapter.getCount() == totalAccount)
			tv_loadMore.setText("数据加载完毕");
		else
			tv_loadMore.setText("加载更多");
	}
	
	/**
	 * 加载更多数据
	 */
	private void loadMoreData(ResponseData mResponseData) {
		tv_loadMore.setVisibility(View.VISIBLE);
		pb_loadMore.setVisibility(View.GONE);
		// onScrollStateChanged set start to the index of the first requested row, so equality with
		// the total means nothing was left to fetch.
		if (start == totalAccount)
			tv_loadMore.setText("数据加载完毕");
		
		ArrayList<AchieveEntity> achieveEntityMore = CWebData.convertResponseData2AchieveEntity(mResponseData);
		if (achieveEntityMore != null && achieveEntityMore.size() > 0) {
			// Appends into the list that was passed to the adapter's constructor, then asks the
			// adapter to redraw.
			achieveEntityList.addAll(achieveEntityMore);
			achieveAdapter.notifyDataSetChanged();
		}
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 判断到达底部，且在空闲状态时，开始更新加载数据
		int listCount = view.getAdapter().getCount() - 3;
		if ((view.getLastVisiblePosition() - 3) == (listCount - 1) && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !isRefresh && !isLoadingMore) {
			// With last visible position 12 this gives start 10, the index of the next record to
			// request.
			start = view.getLastVisiblePosition() - 2;
			if (scrollSetLoadMoreText()) {
				loadFlag = 1;
				// Shrinks the page to what remains: listCount 10, count 10 and totalAccount 15
				// give count 5. count keeps the reduced value until onRefresh sets it back to 10.
				if (count + listCount > totalAccount)
					count = totalAccount - listCount;
				tv_loadMore.setVisibility(View.GONE);
				pb_loadMore.setVisibility(View.VISIBLE);
				initData();
			}
		}
	}
	
	/**
	 * 处理加载更多时的显示内容
	 * @return  true：继续加载   false：加载结束
	 */
	private boolean scrollSetLoadMoreText() {
		boolean isContinue = true;
		// Checked before the start comparison, so an empty result reports no matching data even
		// when start is also 0.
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
	 * 异步加载业绩列表数据
	 */
	private class GetAchieveDataListAsyncTask extends AsyncTask<Integer, Integer, ResponseData> {
	
		Context mContext;
		ProgressDialog mDlg;
		
		public GetAchieveDataListAsyncTask(Context context) {
			mContext = context;
			mDlg = new ProgressDialog(context);
		}
			
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Setting this before the background work starts stops a second idle scroll from
			// queuing another load-more.
			if (loadFlag == 1)  isLoadingMore = true;
			if (loadFlag == 0) {
				mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				mDlg.setMessage("业绩数据加载中...");
				mDlg.setIndeterminate(false);
				mDlg.show();
			}
		}
		
		@Override
		@SuppressLint("NewApi")
		protected ResponseData doInBackground(Integer... arg0) {
			// Returns a FAIL response rather than null, so onPostExecute shows this message
			// instead of the connection-failure text.
			if (!NetUtil.isNetConnected(mContext))
				return new ResponseData(ResponseData.FAIL, "无可用的网络");
			
			// 构造RPC参数
			RequestData mRequestData = new RequestData();
			mRequestData.setModule("user");
			mRequestData.setMethodName("findBrokerAchieveList");
			LinkedHashMap<String, Object> argmap = new LinkedHashMap<String, Object>();
			argmap.put("acc_id", PushApplication.getInstance().getSpUtil().getId());
			argmap.put("start", start+"");
			argmap.put("count", count+"");
			mRequestData.setParameterMap(argmap);
			
			// 发送请求
			ResponseData mResponseData = null;
			try {
				mResponseData = Send2Web.httpPostJson(HttpUtils.SERVER_PATH, mRequestData);
				if (mResponseData != null && mResponseData.isSuccess()) {
					ContentValues cv = CWebData.convertResultData2ContentValues(mResponseData);
					// The total changes only when the response carries f_totalCount; otherwise the
					// previous value stays. This write happens on the background thread.
					if (cv.containsKey("f_totalCount"))
						totalAccount = cv.getAsInteger("f_totalCount");
				}
			} catch (Exception e) {
				L.e(TAG, e.toString());
			}
			// Stays null when the post throws, which onPostExecute reports as a failed server
			// connection.
			return mResponseData;
		}
		
		@Override
		@SuppressLint("NewApi")
		protected void onPostExecute(ResponseData mResponseData) {
			super.onPostExecute(mResponseData);
			if (mDlg.isShowing()) {
				mDlg.dismiss();
			}
			// Busy flags are cleared before the result is checked, so a failed request still lets
			// the user scroll or pull again.
			if (loadFlag == 1)  isLoadingMore = false;
			if (loadFlag == 2) {
				listView.stopRefresh();
				isRefresh = false;
			}
			if (mResponseData == null) {
				L.e("连接服务器失败");
				T.showLong(mContext, "连接服务器失败");
			} else if (mResponseData.isSuccess() == false) {
				L.e(TAG, mResponseData.getFMessage());
				T.showLong(mContext, mResponseData.getFMessage());
			} else {
				if (loadFlag == 0) {
					setAdapter(mResponseData);
				} else if (loadFlag == 1) {
					loadMoreData(mResponseData);
				} else if (loadFlag == 2 && achieveEntityList == null) {
					setAdapter(mResponseData);
				} else if (loadFlag == 2) {
					loadChangeData(mResponseData);
				}
			}
		}
	}
	
	/**
	 * 加载改变之后的数据
	 */
	private void loadChangeData(ResponseData mResponseData) {
		// Clears and refills the existing list object rather than assigning a new one, then asks
		// the adapter to redraw.
		if (achieveEntityList != null) {
			achieveEntityList.clear();
		}
		ArrayList<AchieveEntity> achieveEntityMore = CWebData.convertResponseData2AchieveEntity(mResponseData);
		achieveEntityList.addAll(achieveEntityMore);
		achieveAdapter.notifyDataSetChanged();
		if (achieveEntityMore != null && achieveEntityMore.size() > 0) {
			listView.setSelection(0);
			setFootViewTip();
		} else {
			// A total of 0 makes scrollSetLoadMoreText refuse further load-more attempts until a
			// later response supplies a new total.
			totalAccount = 0;
			tv_loadMore.setVisibility(View.VISIBLE);
			tv_loadMore.setText("无匹配数据");
		}
		
		if (loadFlag == 2) {
			listView.stopRefresh();
			isRefresh = false;
		}
	}
	
	
	/**
	 * 跳转至拓客页面
	 */
	public void onBrokerDisClick(View v) {
		Intent intent = new Intent(this, TuoKeViewPagerActivity.class);
		intent.putExtra("authStatus", CNativeData.getAuthStatus(AchieveActivity.this));
		startActivity(intent);
	}
	
	/**
	 * 跳转至拓客页面（自主类型）
	 */
	public void onMyselfDisClick(View v) {
		Intent intent = new Intent(this, TuoKeViewPagerActivity.class);
		intent.putExtra("dmOpeType", "isZz");
		intent.putExtra("authStatus", CNativeData.getAuthStatus(AchieveActivity.this));
		startActivity(intent);
	}
	
	
}
