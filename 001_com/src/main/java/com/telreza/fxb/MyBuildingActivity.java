/*
 * Shows the broker's buildings as a paged list that supports pull-to-refresh and loads more when
 * the list is scrolled to its end. GetBuildingListAsyncTask posts a getPremises request with the
 * account id, stored coordinate, start offset and auth flag. On success it writes the response
 * into CardBuildingDb and downloads any missing thumbnails. Back on the UI thread it either
 * rebuilds the whole list from the database (loadFlag 0) or appends the entities parsed from the
 * response (loadFlag 1). The fields start, totalAccount, loadFlag, isLoadingMore and the two
 * validity flags are shared between the UI thread and the background task, and each load sets up
 * the next one.
 */
package com.telreza.fxb;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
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
import com.telreza.bean.EnumData;
import com.telreza.common.util.F;
import com.telreza.common.util.L;
import com.telreza.common.util.NetUtil;
import com.telreza.common.util.SyncImageLoader;
import com.telreza.db.CardBuildingDb;
import com.telreza.listadapter.CardBuildingEntity;
import com.telreza.listadapter.MyBuildingListViewAdapter;
import com.img.task.PicUtil;
import com.xlistview.XListView;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 我的楼盘列表
 */
public class MyBuildingActivity extends BaseActivity implements
		AbsListView.OnScrollListener {
	public static final String TAG = MyBuildingActivity.class.getSimpleName();
	public static final String NO_NET = "无可用的网络";
	private LayoutInflater inflater;
	public XListView listView;
	private TextView tv_loadMore;
	private View moreView;
	private ProgressBar pb_loadMore;
	private MyBuildingListViewAdapter buildingAdapter;
	private SyncImageLoader mSyncImageLoader;
	ArrayList<CardBuildingEntity> listArray = new ArrayList<CardBuildingEntity>();
	/**
	 * Offset sent to the server; after each load it is set to the number of entries held in
	 * listArray.
	 */
	private int start = 0;
	private int totalAccount = 0;// 数据列表总条数
	/**
	 * 0 shows a dialog and rebuilds the list from the database; 1 appends the response to the
	 * current list.
	 */
	private int loadFlag = 0;// 加载方式,0:为刷新
	/**
	 * Blocks a second load-more task while one is running; onPostExecute clears it.
	 */
	private boolean isLoadingMore = false;
	boolean bAuthValid;
	/**
	 * Set in doInBackground from the response's "check" field and read in onPostExecute to decide
	 * whether the list is shown at all.
	 */
	boolean bContactValid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_my_building);
		this.initStatusStyle(R.drawable.bg_title_new);

		initView();
		// initValue must run before loadBuildingsData because the background request reads
		// bAuthValid.
		initValue();
		initListener();
		loadBuildingsData();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	private void loadBuildingsData()
	{
		// When offline no task starts and checkNetUtil shows the no-network layout instead.
		if (checkNetUtil()) {
			GetBuildingListAsyncTask taskGet = new GetBuildingListAsyncTask(this);
			taskGet.execute();
		}
	}
	
	@Override
	@SuppressLint("NewApi")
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
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	void initView() {
		inflater = LayoutInflater.from(this);

		TextView titleTextView = (TextView) findViewById(R.id.tv_main_title_bar);
		String userName = getIntent().getStringExtra("brokerName");
		// Falls back to a generic title when no broker name was passed in.
		String name = userName == null ? "楼盘" : userName + "的楼盘";
		titleTextView.setText(name);

		findViewById(R.id.layout_no_building).setVisibility(View.GONE);
		listView = (XListView) findViewById(R.id.listview);
		moreView = inflater.inflate(R.layout.list_load_more, null);
		tv_loadMore = (TextView) moreView.findViewById(R.id.tv_loadmore);
		pb_loadMore = (ProgressBar) moreView.findViewById(R.id.pb_loadmore);

		// The footer is added before setAdapter, which older Android versions require for footers
		// to appear.
		listView.addFooterView(moreView);
		buildingAdapter = new MyBuildingListViewAdapter(this, this, listArray);
		listView.setAdapter(buildingAdapter);
		listView.setOnItemClickListener(itemClick);

		// XListView's own load-more is turned off; loading more is driven by onScrollStateChanged
		// instead.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);

		mSyncImageLoader = new SyncImageLoader();
		mSyncImageLoader.setFilePath(F.BUILDING_PIC_PATH);
	}

	private void initValue() {
		// Authorization is valid only when the stored status equals the ordinal of Authed.
		if(CNativeData.getAuthStatus(this) == EnumData.AuthStatus.Authed.ordinal())
		{
			bAuthValid = true;
		}
		else
		{
			bAuthValid = false;
		}
	}

	public void onLeftButton(View view) {
		finish();
	}

	/** item 监听 */
	AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The offset of one assumes a single row ahead of the data rows in the list's
			// positions.
			CardBuildingEntity entity = listArray.get(position - 1);

			Intent intent = new Intent(MyBuildingActivity.this,
					PremisesCardActivity.class);
			intent.putExtra("dmId", entity.dmId);
			intent.putExtra("dmImgUrl", entity.imageBuildingId);
			intent.putExtra("hourseName", entity.houseName);
			startActivity(intent);
		}
	};

	// 获取数据请求--
	private class GetBuildingListAsyncTask extends
			AsyncTask<Integer, Integer, ResponseData> {
		Context mContext;
		ProgressDialog mDlg;

		public GetBuildingListAsyncTask(Context context) {
			mContext = context;
			mDlg = new ProgressDialog(mContext);
		}

		@Override
		protected void onPreExecute() {
			System.out.println("pretExecute------");
			super.onPreExecute();
			// Only full refreshes show the dialog; load-more uses the footer's progress bar
			// instead.
			if (loadFlag == 0) {
				mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				mDlg.setMessage("更新楼盘列表...");
				mDlg.setIndeterminate(false);
				mDlg.show();
			}
		}

		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... uid) {
			RequestData requestData = new RequestData();
			requestData.setModule("user");
			requestData.setMethodName("getPremises");

			LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
			String userid = PushApplication.getInstance().getSpUtil().getId();
			parameterMap.put("acc_id", userid);

			String coord = PushApplication.getInstance().getSpUtil().getBaiduGpsTag();
			parameterMap.put("cooord", coord);
			parameterMap.put("start", start + "");
			if(bAuthValid)
			{
				parameterMap.put("isAuth", "1");
			}else
			{
				parameterMap.put("isAuth", "0");
			}
			
			requestData.setParameterMap(parameterMap);

			ResponseData responseData = null;
			try {
				responseData = Send2Web.httpPostJson(HttpUtils.SERVER_PATH,
						requestData);
				if (responseData != null) {
					if (responseData.isSuccess()) {
						// Authorized users take the contract flag and total from the response.
						// Others are treated as valid with a fixed total of 20, so load-more stops
						// once start reaches 20.
						if(bAuthValid)
						{
							ContentValues checkValues = CWebData.convertResultData2ContentValues(responseData);
							// If "check" is absent, bContactValid keeps whatever value it had
							// before.
							if(checkValues.containsKey("check")){
								if(checkValues.getAsString("check").equals("true"))
								{
									bContactValid = true;
								}
								else
								{
									bContactValid = false;
								}
							}
				            if(checkValues.containsKey("f_totalCount")){
				            	totalAccount = checkValues.getAsInteger("f_totalCount");
				            }
						}else
						{
							bContactValid = true;
							totalAccount = 20;
						}

						// The response is stored first so that the cursor below sees the new rows.
						CardBuildingDb db = new CardBuildingDb(mContext);
						db.open();
						long i = db.insertInfoData(responseData);
						L.i("db", "success:" + i);

						Cursor cursor = db.fetchAllData();
						if (cursor != null) {
							while (cursor.moveToNext()) {
								try {
									// The file name is the last path segment of the image URL, so
									// ".../pic/a1.jpg" is saved as BUILDING_PIC_PATH + "a1.jpg"
									// and is skipped if that file already exists.
									String imageUri = HttpUtils.WEB_PATH
											+ cursor.getString(cursor
													.getColumnIndex("img_s"));
									String strsplit[] = imageUri.split("/");
									if (strsplit.length > 0) {
										String fileString = strsplit[strsplit.length - 1];
										if (!new File(F.BUILDING_PIC_PATH
												+ fileString).exists()) {
											PicUtil.getbitmapAndwrite(imageUri,
													F.BUILDING_PIC_PATH
															+ fileString);
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}

							}
							cursor.close();
						}
						db.close();

					} else {
						L.e(responseData.getFMessage());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return responseData;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(ResponseData result) {

			super.onPostExecute(result);
			if (mDlg != null) {
				mDlg.dismiss();
			}
			// The refresh header and the load-more guard are reset whatever the outcome, so a
			// failed load does not block later loads.
			listView.stopRefresh();
			isLoadingMore = false;
			if (result == null) {
				L.e("获取楼盘列表信息失败");
			} else if (result.isSuccess()) {
				setContractShow();
				// When the contract check fails, setContractShow has already hidden the list and
				// nothing is reloaded.
				if(bContactValid)
				{
					switch (loadFlag) {
					case 0:
						initListView(true);
						break;
					case 1:
						loadMoreData(result);
						break;
					default:
						break;
					}
				}
				
				L.v("获取楼盘列表信息成功");
			} else {
				L.e(result.getFMessage());
			}
		}
	}

	/** 初始化listView的数据 */
	private void initListView(boolean bFirstLoad) {
		// Replaces listArray with every row in the database, then derives the next offset and mode
		// from it.
		CardBuildingDb db = new CardBuildingDb(this);
		db.open();
		Cursor cursor = db.fetchAllData();
		if (cursor != null) {
			listArray.clear();
			while (cursor.moveToNext()) {
				CardBuildingEntity d = db.convertCursor2CardBuildingEntity(cursor);
				listArray.add(d);
			}
			cursor.close();
		}
		db.close();
		start = listArray.size();
		if (listArray.size() > 0) {
			buildingAdapter.notifyDataSetChanged();
			setFootViewTip();
			findViewById(R.id.layout_listview).setVisibility(View.VISIBLE);
			// For example, 10 rows with a total of 25 sets loadFlag to 1 so the next
			// scroll-triggered task appends, while 20 rows with a total of 20 sets it to 0.
			if (start >= totalAccount) {
				loadFlag = 0;
			} else {
				loadFlag = 1;
			}
		} else {
			loadFlag = 0;
			findViewById(R.id.layout_listview).setVisibility(View.GONE);
			findViewById(R.id.layout_no_building).setVisibility(View.VISIBLE);
		}
	}

	private void setFootViewTip() {
		// Shows the finished text only when the count equals the total exactly.
		if (listArray != null && listArray.size() == totalAccount) {
			tv_loadMore.setText("数据加载完毕");
		} else {
			tv_loadMore.setText("加载更多");
		}
	}

	/** 添加更多数据 */
	private void loadMoreData(ResponseData report) {
		tv_loadMore.setVisibility(View.VISIBLE);
		pb_loadMore.setVisibility(View.GONE);
		if (start >= totalAccount) {
			tv_loadMore.setText("数据加载完毕");
		} else {
			// Appended entries come from the parsed response, not from the database, and are added
			// only when authorization is valid.
			ArrayList<CardBuildingEntity> moreDataList = CWebData.convertResponseData2CardBuildingEntity(report);
			if (moreDataList != null && moreDataList.size() > 0 && bAuthValid) {
				listArray.addAll(moreDataList);
				buildingAdapter.notifyDataSetChanged();
				start = listArray.size();
			} else {
				tv_loadMore.setText("数据加载完毕");
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 0 equals AbsListView.SCROLL_STATE_IDLE, so loading starts only once scrolling stops.
		final int LOADSIZE = 0;
		switch (scrollState) {

		default:

			// The test below holds when the last visible position equals the adapter count minus
			// 1, the final row; with an adapter count of 13, count is 10 and position 12 matches.
			int count = view.getAdapter().getCount() - 3;
			// 滚动停止时自动刷新
			if (view.getLastVisiblePosition() - 2 == count
					&& scrollState == LOADSIZE && !isLoadingMore) {
				if (scrollSetLoadMoreText()) { // true就继续加载//否就设置"数据加载完毕"
					loadFlag = 1;
					tv_loadMore.setVisibility(View.GONE);
					pb_loadMore.setVisibility(View.VISIBLE);
					isLoadingMore = true;
					GetBuildingListAsyncTask task = new GetBuildingListAsyncTask(this);
					task.execute();
				}
			}

			break;
		}
	}

	/**
	 * Updates the footer text and reports whether more rows remain to be fetched.
	 */
	private boolean scrollSetLoadMoreText() {
		boolean isContinue = true;
		if (start >= totalAccount) {
			tv_loadMore.setText("数据加载完毕");
			isContinue = false;
		} else {
			tv_loadMore.setText("加载更多");
		}
		return isContinue;
	}

	@Override
	void initListener() {
		listView.setOnScrollListener(this);
		listView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Resetting both fields makes the next task fetch from offset 0 and rebuild the
				// list from the database.
				start = 0;
				loadFlag = 0;
				loadBuildingsData();
			}

			@Override
			public void onLoadMore() {

			}
		});
	}

	/**
	 * 检测是否网络连接
	 */
	public boolean checkNetUtil() {
		boolean netStatus = true;
		if (NetUtil.isNetConnected(this)) {
			findViewById(R.id.layout_no_network).setVisibility(View.GONE);
		} else {
			findViewById(R.id.layout_no_network).setVisibility(View.VISIBLE);
			netStatus = false;
		}
		return netStatus;
	}
	
	public void setContractShow()
	{
		// A failed check shows the no-contract layout and hides the list; a passed check only
		// hides the notice and leaves the list's visibility to initListView.
		if(bContactValid)
		{
			findViewById(R.id.layout_no_contract).setVisibility(View.GONE);
		}
		else
		{
			findViewById(R.id.layout_no_contract).setVisibility(View.VISIBLE);
			findViewById(R.id.layout_listview).setVisibility(View.GONE);
		}
	}
}
