package com.telreza.fxb;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import com.telreza.common.util.T;
import com.telreza.common.util.VerificationUtil;
import com.telreza.expandtabview.ExpandTabView;
import com.telreza.expandtabview.FilterDataSource;
import com.telreza.expandtabview.LeftFilterView;
import com.telreza.expandtabview.OnSelectPositionListener;
import com.telreza.expandtabview.RightFilterView;
import com.telreza.listadapter.DmFodderAdapter;
import com.telreza.listadapter.DmFodderEntity;
import com.xlistview.XListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 素材库
 */
public class DmSourceActivity extends BaseActivity implements View.OnClickListener,
		AbsListView.OnScrollListener {
	private static final String TAG = DmSourceActivity.class.getSimpleName();
	private Context context = null;
	TextView tv_dm_type;
	TextView tv_dm_stor;
	private LayoutInflater inflater;
	private XListView listView;
	private DmFodderAdapter adapter = null;
	private SyncImageLoader mSyncImageLoader;
	private TextView tv_loadMore;
	private ProgressBar pb_loadMore;
	private View moreView;

	private int type = -1;
	private int order = 1;

	private int clickPos;

	private int start = 0;
	private int count = 10;
	private int loadFlag = 0;// 0-初始化 1-加载更多 2-下拉刷新 3-条件搜索
	private ArrayList<DmFodderEntity> entityList = new ArrayList<DmFodderEntity>();
	private int totalAccount;
	private boolean isRefresh = false;
	private boolean isLoadingMore = false;
	int authStatus;
	private boolean isFromDetail = false;
	private View allReadView;
	private ImageView noReadView;
	private int dmSourcePosition = -1;
	
	private boolean bAuthed;// 是否已认证
	private boolean isCanMake;
	private int p;
	private ExpandTabView expandTabView;
	private ArrayList<View> mViewArray = new ArrayList<View>();
	private LeftFilterView viewLeft;
	private RightFilterView viewRight;
	String mType;
	String mStor;
	private int detailPosition;



	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.activity_dm_source);
		initView();
		initData();
		initListener();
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
		this.context = this;
		this.inflater = LayoutInflater.from(this.context);
		this.listView = ((XListView) findViewById(R.id.lv_dm_source));
		mSyncImageLoader = new SyncImageLoader();

		// 手动设置加载更多布局
		moreView = inflater.inflate(R.layout.list_load_more, null);
		tv_loadMore = (TextView) moreView.findViewById(R.id.tv_loadmore);
		pb_loadMore = (ProgressBar) moreView.findViewById(R.id.pb_loadmore);
		listView.addFooterView(moreView);
		moreView.setClickable(false);

		// 设置大头像保存路径
		mSyncImageLoader.setFilePath(F.BROKER_HEAD_PIC_PATH);

		listView.setPullLoadEnable(false);// 上拉加载
		dmSourcePosition = PushApplication.getInstance().dmSourcePosition;
		allReadView = findViewById(R.id.layout_allRead);
		viewLeft = new LeftFilterView(DmSourceActivity.this,
				FilterDataSource.createDMTypeFilterItems());
		viewRight = new RightFilterView(DmSourceActivity.this,
				FilterDataSource.createDMSortFilterItems());
		tv_dm_type = (TextView) findViewById(R.id.tv_dm_type);
		tv_dm_stor = (TextView) findViewById(R.id.tv_dm_stor);

	}

	@Override
	void initData() {
		// Defaults to 3 when the caller passes no status.
		authStatus = getIntent().getIntExtra("authStatus", 3);

		// 获取分发素材列表
		loadDistributeData();
		initExpandView2();

	}

	private void initExpandView2() {
		mViewArray.clear();
		// 分类
		viewLeft = new LeftFilterView(DmSourceActivity.this,
				FilterDataSource.createDMTypeFilterItems());

		viewRight = new RightFilterView(DmSourceActivity.this,
				FilterDataSource.createDMSortFilterItems());
		// viewRight is added twice, so tabs 1 and 2 show the same view. mTextArray must keep the
		// same length and order as mViewArray.
		mViewArray.add(viewLeft);
		mViewArray.add(viewRight);
		mViewArray.add(viewRight);

		ArrayList<String> mTextArray = new ArrayList<String>();
		mTextArray.add("类别");
		mTextArray.add("排序");
		mTextArray.add("排序");

		expandTabView = (ExpandTabView) findViewById(R.id.expandtab_view);
		expandTabView.setValue(mTextArray, mViewArray);
		expandTabView.setTitle("类别", 0);
		expandTabView.setTitle("排序", 1);
		expandTabView.setTitle("排序", 2);

		// This has to follow the view creation above; otherwise the listeners stay on the
		// instances from initView.
		initListener();
	}

	/**
	 * 未认证且无网络时提示
	 */
	public void loadLimitCount() {
		bAuthed = CNativeData.getAuthStatus(DmSourceActivity.this) == EnumData.AuthStatus.Authed
				.ordinal();
		if (!bAuthed) {
			if (!NetUtil.isNetConnected(DmSourceActivity.this)) {
				T.showShort(DmSourceActivity.this, "无可用的网络");
			}
		}
	}

	/**
	 * 获取数据
	 */
	public void loadDistributeData() {
		if (NetUtil.isNetConnected(DmSourceActivity.this)) {
			GetDistributeDataListAsyncTask task = new GetDistributeDataListAsyncTask(
					DmSourceActivity.this);
			task.execute();
		} else {
			T.showShort(DmSourceActivity.this, "无可用的网络");
			tv_loadMore.setVisibility(View.VISIBLE);
			pb_loadMore.setVisibility(View.GONE);
			if (isRefresh) {
				listView.stopRefresh();
				isRefresh = false;
			}
		}
	}

	@Override
	void initListener() {

		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(itemClick);
		listView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// isRefresh blocks scroll-triggered loading until the load ends the refresh.
				// start and count restart paging from the top.
				isRefresh = true;
				loadFlag = 2;
				start = 0;
				count = 10;
				loadDistributeData();
			}

			@Override
			public void onLoadMore() {
			}
		});
		// 类别过滤器选择事件
		viewLeft.setOnSelectListener(new LeftFilterView.OnSelectListener() {
			@Override
			public void getValue(String distance, String showText) {
				mType = showText;
				// "不限" means no category, so the tab shows its default title again.
				if ("不限".equals(showText)) {
					mType = "类别";
				}
				onRefresh(viewLeft, mType);
			}
		});

		// 类别过滤器选择事件
		viewLeft.setOnSelectPositionListener(new OnSelectPositionListener() {
			@Override
			public void getPosition(int position) {
				// Filter positions start at 0, so the first item sends type -1, the same value
				// type starts with. start is reset and loadFlag 2 makes searchData replace the
				// list.
				type = position - 1;
				loadFlag = 2;
				start = 0;
				loadDistributeData();
			}
		});
		// 排序过滤器选择事件
		viewRight.setOnSelectListener(new RightFilterView.OnSelectListener() {
			@Override
			public void getValue(String distance, String showText) {
				mStor = showText;
				// "默认" means default sorting, so the tab shows its default title again.
				if ("默认".equals(showText)) {
					mStor = "排序";
				}
				onRefresh(viewRight, mStor);
			}
		});

		// 排序过滤器选择事件
		viewRight.setOnSelectPositionListener(new OnSelectPositionListener() {
			@Override
			public void getPosition(int position) {
				// The first sort item gives order 1, which is the starting value.
				order = position + 1;
				loadFlag = 2;
				start = 0;
				loadDistributeData();
			}
		});

	}

	private void onRefresh(View view, String showText) {
		expandTabView.onPressBack();
		int position = getPositon(view);
		// The title changes only when the view is a tab content and the text differs. getPositon
		// returns the first match, so viewRight always maps to tab 1.
		if (position >= 0 && !expandTabView.getTitle(position).equals(showText)) {
			expandTabView.setTitle(showText, position);
			if (position == 0) {
				tv_dm_type.setText(showText);
			} else if (position == 1) {
				tv_dm_stor.setText(showText);
			}

		}
	}

	/**
	 * Compares by identity and returns -1 when the view is not in mViewArray.
	 */
	private int getPositon(View tView) {
		for (int i = 0; i < mViewArray.size(); i++) {
			if (mViewArray.get(i) == tView) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 显示引导认证对话框
	 */
	public void showGoAuthDlg(final View parent) {
		View dialogView = inflater.inflate(R.layout.sub_no_auth_v3, null);
		((ImageView) dialogView.findViewById(R.id.iv_auth_tip))
				.setImageResource(R.drawable.icon_default);

		// A full-screen focusable popup, so back presses and touches go to it while it is shown.
		final PopupWindow pw = new PopupWindow(dialogView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		pw.setFocusable(true);
		View v = dialogView.findViewById(R.id.layout_no_auth);
		v.setVisibility(View.VISIBLE);
		Button btnOk = (Button) dialogView.findViewById(R.id.btn_auth);
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pw != null && pw.isShowing()) {
					// Dismissed before AuthActivity starts so the popup is not left over it.
					pw.dismiss();
				}
				Intent intent = new Intent(DmSourceActivity.this,
						AuthActivity.class);
				intent.putExtra("sourceActivity", "dist");
				startActivity(intent);
			}
		});

		Button btnCancel = (Button) dialogView.findViewById(R.id.btn_know);
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pw != null && pw.isShowing()) {
					pw.dismiss();
				}
			}
		});

		pw.showAtLocation(parent, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * 设置适配器
	 * 
	 * @param data
	 */
	private void setAdapter(ResponseData data) {
		// This is the only place that creates adapter. loadMoreData, searchData,
		// onScrollStateChanged and onActivityResult call it directly, so they assume the first
		// load (loadFlag 0) has run.
		try {
			entityList = CWebData.convertResponseData2DmFodderntity(data);
			adapter = new DmFodderAdapter(DmSourceActivity.this, entityList,
					listView, mSyncImageLoader, inflater, onClickListener,
					dmSourcePosition);
			listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			if (entityList != null && entityList.size() > 0) {
				// Every entity carries the server's total count, and the first one is read as the
				// paging total.
				totalAccount = entityList.get(0).totalCount;
				listView.setAdapter(adapter);
				setFootViewTip();
				allReadView.setVisibility(View.GONE);
			} else {
				totalAccount = 0;
				tv_loadMore.setVisibility(View.VISIBLE);
				tv_loadMore.setText("无匹配数据");
				allReadView.setVisibility(View.GONE);
			}

		} catch (Exception e) {
			L.e(TAG, e.toString());
		}
	}

	private void setFootViewTip() {
		// 数据加载完但滑动条没有下拉到底部
		if (adapter != null && adapter.getCount() == totalAccount) {
			tv_loadMore.setText("数据加载完毕");
		} else {
			tv_loadMore.setText("加载更多");
		}
	}

	/**
	 * 加载更多消息
	 * 
	 * @param data
	 */
	private void loadMoreData(ResponseData data) {
		mSyncImageLoader.restore();
		tv_loadMore.setVisibility(View.VISIBLE);
		pb_loadMore.setVisibility(View.GONE);
		// start equals totalAccount only when nothing is left beyond the requested offset.
		if (start == totalAccount) {
			tv_loadMore.setText("数据加载完毕");
		}
		ArrayList<DmFodderEntity> moreDataList = CWebData
				.convertResponseData2DmFodderntity(data);
		if (moreDataList != null && moreDataList.size() > 0) {
			entityList.addAll(moreDataList);
			// Selects the row requested by onActivityResult once it has been appended.
			if (isFromDetail) {
				adapter.setSelectItem(detailPosition);
			}
			adapter.notifyDataSetChanged();

			if (isFromDetail) {
				listView.setSelection(detailPosition);
				if (adapter.getCount() == totalAccount) {
					tv_loadMore.setText("数据加载完毕");
				} else {
					tv_loadMore.setText("加载更多");
				}
				// Cleared so that later pages do not jump back to detailPosition.
				isFromDetail = false;
			}
		}
	}

	/**
	 * 下拉刷新或条件搜索
	 * 
	 * @param data
	 */
	private void searchData(ResponseData data) {
		// The list is cleared and refilled in place, and the selection is reset because old
		// indices no longer apply.
		if (entityList != null) {
			entityList.clear();
		}
		ArrayList<DmFodderEntity> searchDataList = CWebData
				.convertResponseData2DmFodderntity(data);
		entityList.addAll(searchDataList);
		adapter.setSelectItem(-1);
		adapter.notifyDataSetChanged();

		if (searchDataList != null && searchDataList.size() > 0) {
			totalAccount = searchDataList.get(0).totalCount;
			listView.setSelection(0);
			setFootViewTip();
		} else {
			totalAccount = 0;
			tv_loadMore.setText("无匹配数据");
		}
		// 计算未阅读条数目并显示红点
		loadNotReadMsgNum();
		// Only a pull-to-refresh sets isRefresh, so only that case stops the header and clears the
		// flag.
		if (loadFlag == 2) {
			listView.stopRefresh();
			isRefresh = false;
		}
	}

	/**
	 * List条目点击事件
	 */
	AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int position,
				long arg3) {
			// A tap before any data has loaded is ignored.
			if ((entityList == null) || (entityList.size() <= 0)) {
				return;
			}
			try {
				noReadView = (ImageView) view
						.findViewById(R.id.iv_dm_source_no_read);
				// Row positions are one ahead of entity indices, as they are in loadImage.
				adapter.setSelectItem(position - 1);
				DmFodderEntity entity = entityList.get(position - 1);
				clickPos = position - 1;
				if (entity != null) {
					// The read mark is sent only when online, but the detail page opens either
					// way.
					if (entity.isBrower == 0) {// 未阅读，则标记为已阅读
						if (NetUtil.isNetConnected(DmSourceActivity.this)) {
							AddBrokerBrowseAsyncTask task = new AddBrokerBrowseAsyncTask(
									DmSourceActivity.this, entity.dmFodderID,
									view);
							task.execute();
						}
					}
					Intent intent = new Intent(DmSourceActivity.this.context,
							DmSourceDetailActivity.class);
					Bundle bundle = new Bundle();
					// Passes the whole list, the current index, the loaded count and the server
					// total so the detail page can page through them. It reports its final
					// position with result 1002.
					bundle.putSerializable("entityList", entityList);
					intent.putExtras(bundle);
					intent.putExtra("position", clickPos);
					intent.putExtra("adapterCount", adapter.getCount());
					intent.putExtra("totalAccount", totalAccount);
					intent.putExtra("editName", "");
					intent.putExtra("dmFodderImgUrl", entity.dmFodderImgUrl);// 素材图片
					startActivityForResult(intent, 1001);
				}
			} catch (Exception localException) {
				L.e(TAG, localException.toString());
			}
		}
	};

	@Override
	public void onClick(View paramView) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	/**
	 * 滑动时由于item头像耗时严重，需要在没有滑动时再读图片
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Image loading pauses while the user drags or flings and resumes for the visible range
		// once scrolling stops.
		if (adapter == null) {
			return;
		}
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			// 读取头像
			loadImage();
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			mSyncImageLoader.lock();
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			mSyncImageLoader.lock();
			break;
		}

		int adapterCount = adapter.getCount();
		// Loading more fires only when scrolling has stopped, no refresh or load-more is running,
		// and the last visible position equals adapterCount + 2. With 10 entities that is position
		// 12, and start becomes 12 - 2 = 10, the index of the first entity not yet loaded.
		if ((view.getLastVisiblePosition() - 3 == adapterCount - 1)
				&& (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
				&& !isRefresh && !isLoadingMore) {
			loadFlag = 1;
			start = view.getLastVisiblePosition() - 2;
			if (scrollSetLoadMoreText()) {
				// Shrinks the page so it does not run past the server total. With 25 in total, 20
				// loaded and count 10, count becomes 5.
				if (count + adapterCount > totalAccount) {
					count = totalAccount - adapterCount;
				}
				tv_loadMore.setVisibility(View.GONE);
				pb_loadMore.setVisibility(View.VISIBLE);
				// 获取分发素材列表
				loadDistributeData();
			}
		}

	}

	/**
	 * 滑动到底部设置加载更多文字
	 */
	private boolean scrollSetLoadMoreText() {
		boolean isContinue = true;
		// Returns false, and so stops the load, when there is no data at all or start has already
		// reached the total.
		if (this.totalAccount == 0) {
			this.tv_loadMore.setText("无匹配数据");
			isContinue = false;
		} else if (this.start == this.totalAccount) {
			this.tv_loadMore.setText("数据加载完毕");
			isContinue = false;
		} else {
			this.tv_loadMore.setText("加载更多");
		}

		return isContinue;
	}

	/**
	 * 读取头像
	 */
	public void loadImage() {
		// Visible positions are shifted by one to entity indices. end is clamped so rows after the
		// last entity are not requested.
		int start = listView.getFirstVisiblePosition() - 1;
		int end = listView.getLastVisiblePosition() - 1;
		int adapterCount = adapter.getCount();
		if (end >= adapterCount) {
			end = adapterCount - 1;
		}
		mSyncImageLoader.setLoadLimit(start, end);
		mSyncImageLoader.unlock();
	}

	/**
	 * 计算未阅读消息数量
	 */
	private void loadNotReadMsgNum() {
		if (NetUtil.isNetConnected(DmSourceActivity.this)) {
			GetNotReadMsgNumAsyncTask task = new GetNotReadMsgNumAsyncTask(
					DmSourceActivity.this);
			task.execute();
		} else {
			// When offline, the badge is hidden rather than left showing an old count.
			PushApplication.redDotView.setVisibility(View.GONE);
		}
	}

	/**
	 * 标记所有素材为已阅读
	 */
	public void onSetReadClick(View v) {
		if (NetUtil.isNetConnected(DmSourceActivity.this)) {
			SetAllFodderBrowsedAsyncTask task = new SetAllFodderBrowsedAsyncTask(
					DmSourceActivity.this);
			task.execute();
		} else {
			T.showShort(DmSourceActivity.this, "无可用的网络");
		}
	}

	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			boolean bAuthed = CNativeData
					.getAuthStatus(DmSourceActivity.this) == EnumData.AuthStatus.Authed
					.ordinal();
			// The view's tags carry the row index (selected_view), the entity (sc__position) and
			// the image url (plain tag). p is kept for handleActivityResult.
			p = Integer.parseInt(v.getTag(R.id.selected_view) + "");
			if (bAuthed) {// 已认证
				DmFodderEntity entity = (DmFodderEntity) v
						.getTag(R.id.sc__position);
				// 跳转到时光名片-选择制作页面
				Intent intent = new Intent(DmSourceActivity.this,
						DmSourceChoosedActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("entityList", entityList);
				intent.putExtras(bundle);
				intent.putExtra("position", p);
				intent.putExtra("adapterCount", adapter.getCount());
				intent.putExtra("totalAccount", totalAccount);
				intent.putExtra("editName", "");
				
				PushApplication.getInstance().dmSourcePosition = Integer
						.parseInt(v.getTag(R.id.selected_view) + "");
				PushApplication.getInstance().dmSourceId = entity.dmFodderID;

				intent.putExtra("imgUrl", v.getTag() + "");
				intent.putExtra("entity", entity);
				((DmSourceActivity) context).getParent().startActivityForResult(
						intent, 1011);
			} else if (!bAuthed && NetUtil.isNetConnected(DmSourceActivity.this)) {
				GetDistributeLimitCountAsyncTask task = new GetDistributeLimitCountAsyncTask(
						DmSourceActivity.this, v);
				task.execute();
			} else {
				T.showShort(DmSourceActivity.this, "无可用的网络");
			}

		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == 1001 && resultCode == 1002) {

			detailPosition = data.getIntExtra("position", 0);// 在详情页面获取当前选中的位置
			// The returned position is already loaded, so it is selected here and the tapped row's
			// unread mark is hidden locally.
			if (detailPosition <= adapter.getCount() - 1) {
				listView.setSelection(detailPosition);
				adapter.setSelectItem(detailPosition);
				if (noReadView != null) {
					noReadView.setVisibility(View.GONE);
				}
				adapter.notifyDataSetInvalidated();
				// 计算未阅读条数目并显示红点
				loadNotReadMsgNum();
			} else {
				loadFlag = 1;
				start = adapter.getCount();
				// The detail page moved past the loaded rows, so loading continues from the end of
				// the list far enough to reach that position plus a margin. With 10 loaded and
				// detailPosition 14, start is 10 and count is 14 - 10 + 3 = 7. isFromDetail makes
				// loadMoreData select and scroll to the row once it arrives.
				count = detailPosition - adapter.getCount() + 3;
				isFromDetail = true;
				loadDistributeData();
			}
		}

	}

	public void handleActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (entityList != null) {
			for (int i = 0; i < entityList.size(); i++) {
				entityList.get(i).isUsing = false;
			}
		}

		// Marks as in use only the row last tapped through onClickListener. p must still be a
		// valid index into entityList.
		entityList.get(p).isUsing = true;
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 返回
	 */
	public void onLeftButton(View v) {
		finish();
	}

	/**
	 * 设置所有分发素材为已看
	 * 
	 */
	private class SetAllFodderBrowsedAsyncTask extends
			AsyncTask<Integer, Integer, ResponseData> {
		Context mContext;

		public SetAllFodderBrowsedAsyncTask(Context context) {
			this.mContext = context;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... arg0) {
			ResponseData data = null;
			if (!NetUtil.isNetConnected(this.mContext)) {
				// Connectivity is checked again in the background because it can drop after the
				// task was queued. The offline response then reaches onPostExecute as data rather
				// than through the null branch.
				data = new ResponseData(ResponseData.FAIL, "无可用的网络");
			} else {
				RequestData requestData = new RequestData();
				requestData.setModule("discover");
				requestData.setMethodName("setAllFodderBrowsed");
				LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
				parameterMap.put("acc_id", PushApplication.getInstance()
						.getSpUtil().getId());
				requestData.setParameterMap(parameterMap);

				try {
					data = Send2Web.httpPostJson(HttpUtils.SERVER_PATH,
							requestData);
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
			if (data == null) {
				L.e("连接服务器失败");
				T.showLong(this.mContext, "连接服务器失败");
			} else {

				if (!data.isSuccess()) {
					L.e(TAG, data.getFMessage());
					T.showLong(this.mContext, data.getFMessage());
				} else {
					if (entityList != null) {
						for (int i = 0; i < entityList.size(); i++) {
							// Marks every loaded item as read locally, so the list matches the
							// server without reloading.
							entityList.get(i).isBrower = 1;
						}
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
					}
					if (PushApplication.redDotView != null) {
						PushApplication.redDotView.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	/**
	 * 获取其他客户查看分发素材限制使用信息
	 * 
	 */
	private class GetDistributeLimitCountAsyncTask extends
			AsyncTask<Integer, Integer, ResponseData> {
		Context mContext;
		View mV;

		public GetDistributeLimitCountAsyncTask(Context context, View v) {
			this.mContext = context;
			mV = v;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... arg0) {
			ResponseData data = null;
			if (!NetUtil.isNetConnected(this.mContext)) {
				data = new ResponseData(ResponseData.FAIL, "无可用的网络");
			} else {
				RequestData requestData = new RequestData();
				requestData.setModule("discover");
				requestData.setMethodName("findDistributeLimitCount");
				LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
				parameterMap.put("acc_id", PushApplication.getInstance()
						.getSpUtil().getId());
				requestData.setParameterMap(parameterMap);

				try {
					data = Send2Web.httpPostJson(HttpUtils.SERVER_PATH,
							requestData);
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
			if (data == null) {
				L.e("连接服务器失败");
				T.showLong(this.mContext, "连接服务器失败");
			} else {

				if (!data.isSuccess()) {
					L.e(TAG, data.getFMessage());
					T.showLong(this.mContext, data.getFMessage());
				} else {
					// make_flag is read as text. Anything other than "true" (ignoring case) counts
					// as false and shows the auth dialog.
					isCanMake = Boolean.parseBoolean(data.getResult().get(
							"make_flag")
							+ "");
					if (isCanMake) {// 可以制作
						Intent intent = new Intent(DmSourceActivity.this,
								DmSourceChoosedActivity.class);
						DmFodderEntity entity = (DmFodderEntity) mV
								.getTag(R.id.sc__position);

						PushApplication.getInstance().dmSourcePosition = Integer
								.parseInt(mV.getTag(R.id.selected_view) + "");
						PushApplication.getInstance().dmSourceId = entity.dmFodderID;

						intent.putExtra("imgUrl", mV.getTag() + "");
						intent.putExtra("entity", entity);
						// Unlike the authenticated path, no result is requested here.
						startActivity(intent);
					} else {// 认证
						showGoAuthDlg(mV);
					}
				}
			}
		}
	}

	/**
	 * 获取分发素材列表
	 * 
	 */
	private class GetDistributeDataListAsyncTask extends
			AsyncTask<Integer, Integer, ResponseData> {
		Context mContext;
		boolean loadingMore = (loadFlag == 1);

		public GetDistributeDataListAsyncTask(Context context) {
			this.mContext = context;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// isLoadingMore blocks a second load-more from onScrollStateChanged until
			// onPostExecute clears it.
			if (loadFlag == 1) {
				isLoadingMore = true;
			}
			if (PushApplication.getInstance().getTuokTabCurrentIndex() == 1) {
				if (loadFlag != 1 && loadFlag != 2) {

				}
			}
		}

		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... arg0) {
			ResponseData data = null;
			if (!NetUtil.isNetConnected(this.mContext)) {
				data = new ResponseData(ResponseData.FAIL, "无可用的网络");
			} else {
				RequestData requestData = new RequestData();
				requestData.setModule("discover");
				requestData.setMethodName("findDmFodderList");
				LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
				parameterMap.put("acc_id", PushApplication.getInstance()
						.getSpUtil().getId());
				// Only start, type and order are sent, and they are read when the background step
				// runs.
				parameterMap.put("start", "" + start);
				parameterMap.put("type", "" + type);
				parameterMap.put("order", "" + order);
				requestData.setParameterMap(parameterMap);

				try {
					data = Send2Web.httpPostJson(HttpUtils.SERVER_PATH,
							requestData);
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
			// Cleared before the result checks, so a failed or offline load-more does not block
			// later ones.
			if (loadingMore) {
				isLoadingMore = false;
				tv_loadMore.setVisibility(View.VISIBLE);
				pb_loadMore.setVisibility(View.GONE);
			}
			if (isRefresh) {
				listView.stopRefresh();
				isRefresh = false;
			}
			if (data == null) {
				L.e("连接服务器失败");
				T.showLong(this.mContext, "连接服务器失败");
			} else {

				if (!data.isSuccess()) {
					L.e(TAG, data.getFMessage());
					T.showLong(this.mContext, data.getFMessage());
				} else {
					// loadFlag decides how the page is merged: 0 builds the adapter, 1 appends,
					// and 2 or 3 replace the list.
					if (loadFlag == 0 || adapter == null) {// 默认加载
						setAdapter(data);
					} else if (loadFlag == 1) {// 加载更多
						loadMoreData(data);
					} else if (loadFlag == 2 || loadFlag == 3) {// 下拉刷新或条件搜索
						searchData(data);
					}
				}
			}
		}
	}

	/**
	 * 添加阅读记录接口
	 * 
	 */
	private class AddBrokerBrowseAsyncTask extends
			AsyncTask<Integer, Integer, ResponseData> {
		Context mContext;
		String mFodderId;
		View mContentView;

		public AddBrokerBrowseAsyncTask(Context context, String fodderId,
				View contentView) {
			this.mContext = context;
			this.mFodderId = fodderId;
			mContentView = contentView;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... arg0) {
			ResponseData data = null;
			if (!NetUtil.isNetConnected(this.mContext)) {
				data = new ResponseData(ResponseData.FAIL, "无可用的网络");
			} else {
				RequestData requestData = new RequestData();
				requestData.setModule("discover");
				requestData.setMethodName("addBrokerBrowseFodder");
				LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
				parameterMap.put("acc_id", PushApplication.getInstance()
						.getSpUtil().getId());
				parameterMap.put("fodderId", mFodderId);
				requestData.setParameterMap(parameterMap);

				try {
					data = Send2Web.httpPostJson(HttpUtils.SERVER_PATH,
							requestData);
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
			if (data == null) {
				L.e("连接服务器失败");
				T.showLong(this.mContext, "连接服务器失败");
			} else {

				if (!data.isSuccess()) {
					L.e(TAG, data.getFMessage());
					T.showLong(this.mContext, data.getFMessage());
				} else {
					// 阅读成功后，移除“未阅读”标签
					if (entityList != null && entityList.get(clickPos) != null) {
						entityList.get(clickPos).isBrower = 1;
					}
					adapter.notifyDataSetChanged();
					loadNotReadMsgNum();
				}
			}
		}
	}

	/**
	 * 获取素材库未阅读消息数
	 */
	private class GetNotReadMsgNumAsyncTask extends
			AsyncTask<Integer, Integer, ResponseData> {
		Context mContext;

		public GetNotReadMsgNumAsyncTask(Context context) {
			this.mContext = context;
		}

		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... arg0) {
			ResponseData data = null;
			if (!NetUtil.isNetConnected(this.mContext)) {
				data = new ResponseData(ResponseData.FAIL, "无可用的网络");
			} else {
				RequestData requestData = new RequestData();
				requestData.setModule("discover");
				requestData.setMethodName("findUnreadFodderCount");
				LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
				parameterMap.put("acc_id", PushApplication.getInstance()
						.getSpUtil().getId());
				requestData.setParameterMap(parameterMap);

				try {
					data = Send2Web.httpPostJson(HttpUtils.SERVER_PATH,
							requestData);
				} catch (Exception e) {
				}
			}
			return data;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(ResponseData data) {
			super.onPostExecute(data);
			// Hidden first, so every failure path leaves the badge off. It is shown again only for
			// a numeric count above 0.
			PushApplication.redDotView.setVisibility(View.GONE);
			if (data == null) {
				L.e("连接服务器失败");
			} else {

				if (!data.isSuccess()) {
					L.e(TAG, data.getFMessage());
				} else {
					// 根据未阅读数目决定红点是否显示
					String num = data.getValueInResult("count") + "";
					if (VerificationUtil.verificationIsEmptyStr(num)) {
						PushApplication.redDotView.setVisibility(View.GONE);
					} else {
						if (VerificationUtil.verificationIsNumber(num)) {
							// Counts above 99 are shown as "99", so 150 displays "99".
							if (Integer.parseInt(num) > 99) {
								PushApplication.redDotView.setText("99");
							} else {
								PushApplication.redDotView.setText(VerificationUtil
										.emptyRtnStr(num, "0"));
							}
							PushApplication.redDotView
									.setVisibility(Integer.parseInt(num) == 0 ? View.GONE
											: View.VISIBLE);
						}
					}
				}
			}
		}
	}

}
