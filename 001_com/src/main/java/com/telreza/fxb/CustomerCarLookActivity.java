/*
 * Lets the user pick a customer for a car-accompanied viewing. It fetches a paged customer list
 * from the server and shows it in a pull-to-refresh list whose footer loads further pages when
 * scrolling stops at the end. Tapping a row either explains why that customer's car is busy or
 * checks the car activity on the server before opening the car-call screen. The fields start,
 * count and loadFlag are shared between the UI callbacks and GetListAsyncTask, which copies
 * loadFlag when built so its reply goes to setAdapter (0), loadMoreData (1) or searchData (2 or
 * 3). Two other entry points check the broker's authority on the server before opening the
 * pre-registration screen.
 */
package com.telreza.fxb;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.zenretra.popup.CPopupView;
import com.telreza.ae.mobile.HttpUtils;
import com.telreza.ae.mobile.RequestData;
import com.telreza.ae.mobile.ResponseData;
import com.telreza.app.PushApplication;
import com.telreza.baidupush.client.Send2Web;
import com.telreza.bean.CNativeData;
import com.telreza.bean.CWebData;
import com.telreza.bean.EnumData;
import com.telreza.common.util.FontManager;
import com.telreza.common.util.L;
import com.telreza.common.util.NetUtil;
import com.telreza.common.util.T;
import com.telreza.common.util.VerificationUtil;
import com.telreza.db.UserDb;
import com.telreza.listadapter.BuildingEntity;
import com.telreza.listadapter.CarLookAdapter;
import com.telreza.listadapter.CarLookEntity;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.xlistview.XListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CustomerCarLookActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {
	private static final String TAG = CustomerCarLookActivity.class.getSimpleName();
	private Context context = null;
	private EditText editText;
	ImageButton clearTextButton;
	private XListView listView;
	private Button searchBtn;
	private LayoutInflater inflater;
	private CarLookAdapter adapter;
	private ArrayList<CarLookEntity> entityList;
	/**
	 * Offset of the first row asked of the server; reset to 0 by search and refresh, and set by
	 * onScrollStateChanged to the number of rows already shown.
	 */
	private int start = 0;
	/**
	 * Page size sent as "count"; starts at 10, is shrunk for the last page in onScrollStateChanged
	 * and only goes back to 10 on search or refresh.
	 */
	private int count = 10;
	/**
	 * Load mode read by GetListAsyncTask at construction: 0 initial load or search, 1 load more, 2
	 * pull refresh; it must be set before loadData is called.
	 */
	private int loadFlag = 0;
	private CarLookEntity entity;
	private boolean isChannel;
	private TextView tv_loadMore;
	private ProgressBar pb_loadMore;
	private View moreView;
	private View noDataChnV;
	private View noDataBrkV;
	private TextView carTipTv1;
	private TextView carTipTv2;
	private TextView carTipTv3;
	private TextView carTipTv4;
	private TextView titleTv;
	private TextView rightTv;
	private View searchV;
	private String premisesId;
	/**
	 * True while a pull refresh is running; blocks scroll-triggered paging until searchData stops
	 * the refresh.
	 */
	private boolean isRefresh = false;
	/**
	 * Caller-supplied mode: chooses the search hint and no-data tips, and in
	 * GetYDJAuthrityAsyncTask decides whether building details are passed on.
	 */
	private int pageSource;
	/**
	 * Set only for load-more tasks so a second scroll cannot start another page request before the
	 * first one returns.
	 */
	private boolean isLoadingMore = false;
	private PopupWindow carPw = null;
	BuildingEntity mBuildingEntity;
	String propertyId;
	private String currentProperty;
	/**
	 * Authority code passed to PushApplication.hasAuthrity for the pre-registration checks;
	 * GetYDJAuthrityAsyncTask also tests it as the literal 5.
	 */
	private static final int AUTHRITY_YDJ = 5;
	/**
	 * Written on the background thread of both authority tasks and read afterwards in their
	 * onPostExecute.
	 */
	private String authrity;
	String mPropertyType;
	/**
	 * Total customer count reported by the server through the first entity's totalCount; drives
	 * the footer text and the size of the last page.
	 */
	private int totalAccount;
	private int authStatus = 0;
	/**
	 * Building name mapped to "id,isSupport"; for example name "A" with id 7 and isSupport 1 is
	 * stored as "A" -> "7,1".
	 */
	Map<String, String> mapBuildingIdandName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run first because initData writes to the title and search box and its
		// loadData reads the search text; listeners are attached only after the views exist.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer_car_look);
		initView();
		initData();
		initListener();
        // Fonts are changed last so every view inflated by the layout is already in place.
        FontManager.changeFonts(this);
	}

    @Override
    protected void initStatusStyle(int color) {
        // The translucent status flag and the tint only apply from API 19, so older devices keep
        // the default bar.
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(color);
        }
    }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Sets or clears only the translucent-status bit, leaving the other window flags as they
        // were; setAttributes is needed for the change to take effect.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

	@Override
	void initView() {
		context = this;
		inflater = LayoutInflater.from(context);
		editText = (EditText) findViewById(R.id.et_search_keyword);
		searchBtn = (Button) findViewById(R.id.btn_cancel_search);
		clearTextButton = (ImageButton) findViewById(R.id.ib_clear_text);
		listView = (XListView) findViewById(R.id.xlistview);
		// The load-more footer is added before any adapter is set and is made unclickable, because
		// paging is driven by onScrollStateChanged and XListView's own pull-to-load is switched
		// off.
		moreView = inflater.inflate(R.layout.list_load_more, null);
		tv_loadMore = (TextView) moreView.findViewById(R.id.tv_loadmore);
		pb_loadMore = (ProgressBar) moreView.findViewById(R.id.pb_loadmore);
		listView.addFooterView(moreView);
		moreView.setClickable(false);
		listView.setPullLoadEnable(false);
		searchV = findViewById(R.id.linearLayout_searchbox);
		
		noDataChnV = findViewById(R.id.layout_channel_no_data);
		noDataBrkV = findViewById(R.id.layout_broker_no_data);
		carTipTv1 = (TextView)findViewById(R.id.tv_car_tip1);
		carTipTv2 = (TextView)findViewById(R.id.tv_car_tip2);
		carTipTv3 = (TextView)findViewById(R.id.tv_car_tip3);
		carTipTv4 = (TextView)findViewById(R.id.tv_car_tip4);
		
		titleTv = (TextView) findViewById(R.id.tv_main_title_bar);
    	rightTv = (TextView)findViewById(R.id.imageBtn_right);
    	rightTv.setVisibility(View.VISIBLE);
	}

	@Override
	void initData() {
        titleTv.setText("选择带看客户");
		Intent intent = getIntent();
		// Missing extras fall back to 0, false or null; without a "building" extra premisesId
		// stays null and is sent that way as preId.
		pageSource = intent.getIntExtra("pageSource", 0);
		isChannel = intent.getBooleanExtra("isChannel", false);
		mBuildingEntity = (BuildingEntity) intent.getSerializableExtra("building");
		currentProperty = intent.getStringExtra("premisesTypeName");
		propertyId = intent.getStringExtra("propertyId");
		
		if(mBuildingEntity != null){
			premisesId = mBuildingEntity.houseId;
			mPropertyType = getIntent().getStringExtra("propertyType");
		}
		
		// Source 0 searches by customer name or phone only; other sources also mention the
		// building in the hint.
		if(pageSource == 0){
			editText.setHint("客户姓名/客户手机号");
		}
		else{
			editText.setHint("楼盘/客户姓名/客户手机号");
		}
		// loadFlag is still 0 here, so the first reply shows a progress dialog and is handled by
		// setAdapter.
		loadData();
	}

	private void hideInputMethod() {
		// Closes the soft keyboard attached to the search box's window so the results are not
		// covered.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	/**
	 * 加载数据
	 */
	public void loadData() {
		// Checks the network on the UI thread to give quick feedback; the task checks again in the
		// background.
		if (NetUtil.isNetConnected(this)) {
			GetListAsyncTask task = new GetListAsyncTask(this);
			task.execute();
		} else {
			T.showShort(this, "无可用的网络");
		}
	}

	@Override
	void initListener() {
		searchBtn.setOnClickListener(this);
		clearTextButton.setOnClickListener(this);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(itemClick);
		// Refresh restarts from the first page with flag 2, so no dialog is shown and searchData
		// replaces the rows in place and stops the refresh animation. Load more is left empty
		// since pull-to-load is disabled.
		listView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				isRefresh = true;
				loadFlag = 2;
				start = 0;
				count = 10;
				loadData();
			}
			@Override
			public void onLoadMore() {
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel_search:
			// Flag 0 sends the reply to setAdapter, which builds a new adapter for the first ten
			// matches of the current search text.
			loadFlag = 0;
			start = 0;
			count = 10;
			hideInputMethod();
			clearTextButton.setVisibility(editText.getText().toString().isEmpty() ? View.GONE : View.VISIBLE);
			loadData();
			break;
		case R.id.ib_clear_text:
			// Emptying the text and clicking search reloads the unfiltered list; the search click
			// hides the clear button with GONE, and it then ends up INVISIBLE.
			editText.setText("");
			searchBtn.performClick();
			clearTextButton.setVisibility(View.INVISIBLE);
			break;
		}
	}
	
	public void onLeftButton(View v){
		this.finish();
	}
	
	public void onRightButton(View v){
		Intent intent = new Intent(this, CarUserKnowActivity.class);
		startActivity(intent);
	}
	
	
	/**
	 * Hides the list and shows the channel or broker empty panel; pageSource 0 and 1 pick
	 * different first tips, and any other value leaves the tip text as it was.
	 */
	private void displayNoDataPage(){
		listView.setVisibility(View.GONE);
		if(isChannel){
			noDataChnV.setVisibility(View.VISIBLE);
			if(pageSource==0){
				carTipTv1.setText(getResources().getString(R.string.tv_listitem_car_look_str5));
				carTipTv2.setText(getResources().getString(R.string.tv_listitem_car_look_str6));
			}
			else if(pageSource==1){
				carTipTv1.setText(getResources().getString(R.string.tv_listitem_car_look_str7));
				carTipTv2.setText(getResources().getString(R.string.tv_listitem_car_look_str6));
			}
		}
		else{
			noDataBrkV.setVisibility(View.VISIBLE);
			if(pageSource==0){
				carTipTv3.setText(getResources().getString(R.string.tv_listitem_car_look_str5));
				carTipTv4.setText(getResources().getString(R.string.tv_listitem_car_look_str8));
			}
			else if(pageSource==1){
				carTipTv3.setText(getResources().getString(R.string.tv_listitem_car_look_str7));
				carTipTv4.setText(getResources().getString(R.string.tv_listitem_car_look_str8));
			}
		}
	}

	/**
	 * Replaces the whole adapter with one built from the reply; any exception is only logged,
	 * leaving the previous views as they were.
	 */
	private void setAdapter(ResponseData data) {
		try {
			entityList = CWebData.convertResponseData2CarLookEntity(data);
			adapter = new CarLookAdapter(this, entityList, inflater, false);

			if (entityList != null && entityList.size() > 0) {
				noDataBrkV.setVisibility(View.GONE);
				noDataChnV.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				// Every entity carries the total, but only the first is read; with 23 in total and
				// 10 rows shown, the footer says more can be loaded.
				totalAccount = entityList.get(0).totalCount;
				listView.setAdapter(adapter);
				setFootViewTip();
			} else {
				totalAccount = 0;
				displayNoDataPage();
			}
		} catch (Exception e) {
			L.e(TAG, e.toString());
		}
	}
	
	private void setFootViewTip(){
		// Footer shows "all loaded" only when the adapter's row count equals the total, e.g. 23 of
		// 23; 10 of 23 shows "load more".
		if(adapter!=null && adapter.getCount()==totalAccount){
			tv_loadMore.setText("数据加载完毕");
		}
		else{
			tv_loadMore.setText("加载更多");
		}
	}

	/**
	 * Appends a page to entityList, the same list the adapter holds, so notifyDataSetChanged is
	 * enough to show the new rows; the footer text goes back in place of the spinner.
	 */
	private void loadMoreData(ResponseData data) {
		// 显示加载提示
		tv_loadMore.setVisibility(View.VISIBLE);
		pb_loadMore.setVisibility(View.GONE);
		// start still holds the row count from before this page, so the text set by
		// scrollSetLoadMoreText stays unless start equals the total.
		if (start == totalAccount) {
			tv_loadMore.setText("数据加载完毕");
		}
		ArrayList<CarLookEntity> moreDataList = CWebData.convertResponseData2CarLookEntity(data);
		if (moreDataList != null && moreDataList.size() > 0) {
			// 添加数据到原数据中
			entityList.addAll(moreDataList);
			// 通知适配器刷新显示界面
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Clears the existing list in place so the current adapter sees the change, and only creates
	 * and attaches an adapter when none exists yet.
	 */
	private void searchData(ResponseData data) {
		if (entityList != null)
			entityList.clear();
		else {
			entityList = new ArrayList<CarLookEntity>();
			adapter = new CarLookAdapter(this, entityList, inflater, false);
			listView.setAdapter(adapter);
		}
		ArrayList<CarLookEntity> searchDataList = CWebData.convertResponseData2CarLookEntity(data);
		entityList.addAll(searchDataList);
		adapter.notifyDataSetChanged();
		if (searchDataList != null && searchDataList.size() > 0) {
			// An empty result sets the total to 0, which later makes scrollSetLoadMoreText refuse
			// to page.
			totalAccount = searchDataList.get(0).totalCount;
			listView.setSelection(0);
			setFootViewTip();
		} else {
			totalAccount = 0;
			tv_loadMore.setText("无匹配数据");
		}
		// Reads the loadFlag field, not the task's copy, to decide whether to end the pull-refresh
		// state.
		if (loadFlag == 2) {
			listView.stopRefresh();
			isRefresh = false;
		}
	}

	AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (entityList == null || entityList.size() <= 0)
				return;
			try {
				// The click position is one ahead of the list index, so position 1 maps to entity
				// 0.
				CarLookEntity entity = entityList.get(position - 1);
				// Statuses 1 to 3 are tested first, so isCarBack only matters for other statuses,
				// e.g. status 4 with isCarBack true still starts validation; any other status does
				// nothing, and exceptions are swallowed.
				if (entity.status == 1) {
					String tip = "";
					// Wording differs by role: a channel user is told the broker holds the car, a
					// broker is told the channel agent does.
					if(isChannel){
						tip += "该客户正在被您的经纪人叫车中";
					}else{
						tip += "该客户正在被您的渠道专员叫车中";
					}		
					showCarTipPPw(view, tip);
				} else if (entity.status == 2) {
					String tip = "";
					if (isChannel) {
						tip += "该客户正在被经纪人专车带看中\n您可以联系您服务的经纪人" + entity.brokerName;
						tip += "\n\n联系电话：" + entity.brokerPhone;
					}else{
						tip += "该客户正在被您的渠道专员专车带看中\n您可以联系您的渠道专员" + entity.channelName;
						tip += "\n\n联系电话：" + entity.channelPhone;
					}			
					showCarTipPPw(view, tip);			
				} else if (entity.status == 3) {
					String tip = "";
					tip += "客户到案场确认后才可以使用专车免费回程\n请联系案场服务人员";
					tip += "\n\n拨打驻场服务电话："+VerificationUtil.emptyRtnStr(entity.salePhone, "");
					showCarTipPPw(view, tip);
				} else if (entity.status == 0 || entity.isCarBack) {
					ValidCarCallAsyncTask task = new ValidCarCallAsyncTask(CustomerCarLookActivity.this, entity, view);
					task.execute();
				}
			} catch (Exception e) {
			}
		}
	};
	
	/**
	 * Builds a full-screen focusable popup showing only the message and an OK button; carPw is
	 * replaced on each call, and OK dismisses whichever popup the field holds at that moment.
	 */
	public void showCarTipPPw(View parent,String str){
		View dialogView = inflater.inflate(R.layout.ppw_car, null, false);

		TextView carTipTv = (TextView) dialogView.findViewById(R.id.tv_car_tip);
		LinearLayout ll = (LinearLayout) dialogView.findViewById(R.id.ll_abcd_popuple);
		ll.setVisibility(View.GONE);
		carTipTv.setText(str);
		// 创建一个PopuWidow对象
		carPw = new PopupWindow(dialogView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
		carPw.setFocusable(true);
		
		Button btnquxiao = (Button)dialogView.findViewById(R.id.btn_zc_auth1_dialog_cancel);
		btnquxiao.setVisibility(View.GONE);
		Button btnOk = (Button) dialogView.findViewById(R.id.btn_zc_auth1_dialog_ok);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (carPw != null && carPw.isShowing()) {
					carPw.dismiss();
				}
			}
		});
		carPw.showAtLocation(parent, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	private class GetListAsyncTask extends AsyncTask<Integer, Integer, ResponseData> {
		Context mContext;
		ProgressDialog mDlg;
		int mFlag;

		public GetListAsyncTask(Context context) {
			mContext = context;
			// The mode is fixed at construction, so changes to loadFlag while the request runs do
			// not change where the reply goes.
			mFlag = loadFlag;
			mDlg = new ProgressDialog(context);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Load more and refresh show their own indicators (footer spinner, refresh header);
			// every other mode gets a blocking progress dialog.
			if (mFlag == 1) {
				isLoadingMore = true;
			}
			if (!(mFlag == 1 || mFlag == 2)) {
				mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				mDlg.setMessage("数据加载中...");
				mDlg.setIndeterminate(false);
				mDlg.show();
			}
		}

		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... params) {
			if (!NetUtil.isNetConnected(mContext)) {
				return new ResponseData(ResponseData.FAIL, "无可用的网络");
			}

			RequestData requestData = new RequestData();
			requestData.setModule("callcar");
			requestData.setMethodName("findCarCstList");

			LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
			// "isChannel" is sent as the fixed string "0"; the search key is read from the text
			// box on the background thread.
			parameterMap.put("acc_id", PushApplication.getInstance().getSpUtil().getId());
			parameterMap.put("isChannel", "0");
			parameterMap.put("preId", premisesId);
			parameterMap.put("key", editText.getText().toString());
			parameterMap.put("start", start + "");
			parameterMap.put("count", count + "");

			requestData.setParameterMap(parameterMap);
			ResponseData responseData = null;

			try {
				responseData = Send2Web.httpPostJson(HttpUtils.SERVER_PATH, requestData);
			} catch (Exception e) {
				L.e(TAG, e.toString());
			}

			// Null when the post throws; onPostExecute reports that as a connection failure.
			return responseData;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(ResponseData data) {
			super.onPostExecute(data);
			// The dialog is only shown in modes other than 1 and 2, hence the isShowing check.
			if (mDlg.isShowing()) {
				mDlg.dismiss();
			}
			// Cleared before the error returns so a failed page can be retried by scrolling again.
			if (mFlag == 1) {
				isLoadingMore = false;
			}
			
			if (null == data) {
				L.e("连接服务器失败");
				T.showLong(mContext, "连接服务器失败");
				return;
			}
			
			if (!data.isSuccess()) {
				L.e(TAG, data.getFMessage());
				T.showLong(mContext, data.getFMessage());
				return;
			}
			
			// Mode 3 is handled like refresh by searchData.
			if(mFlag==0){
				setAdapter(data);
			}else if(mFlag==1){
				loadMoreData(data);
			}else if(mFlag==2 || mFlag==3){
				searchData(data);
			}			
		}
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 监听滑动到底部并自动加载更多
		if (adapter == null) {return;}
		int adapterCount = adapter.getCount();
		// Paging starts only when scrolling stops, no refresh or page load is running, and the
		// last visible position less the headers and one more equals the row count; e.g. 10 rows
		// and one header need last position 12 (12-1-1=10).
		if (listView.getLastVisiblePosition() - listView.getHeaderViewsCount() - 1 == adapterCount
				&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !isRefresh && !isLoadingMore) {
			loadFlag = 1;
			// The same expression as the test, so start equals the rows already shown and the next
			// page begins right after them.
			start = listView.getLastVisiblePosition() - listView.getHeaderViewsCount() - 1;
			if (scrollSetLoadMoreText()) {
				// Trims the last page: total 23 with 20 shown gives 10+20>23, so count becomes 3.
				if (count + adapterCount > totalAccount) {
					count = totalAccount - adapterCount;
				}
				// The spinner replaces the footer text until loadMoreData puts the text back.
				tv_loadMore.setVisibility(View.GONE);
				pb_loadMore.setVisibility(View.VISIBLE);
				loadData();
			}
		}
	}
	
	/**
	 * Returns false and sets the footer text when there are no matches or start already equals the
	 * total; otherwise sets "load more" and allows the request.
	 */
	private boolean scrollSetLoadMoreText() {
		boolean isContinue = true;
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

	private class ValidCarCallAsyncTask extends AsyncTask<Integer, Integer, ResponseData> {
		Context mContext;
		CarLookEntity mEntity;
		ProgressDialog mDlg;
		View mV;

		public ValidCarCallAsyncTask(Context context, CarLookEntity entity, View v) {
			mContext = context;
			mDlg = new ProgressDialog(mContext);
			mEntity = entity;
			mV = v;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mDlg.setMessage("有效性验证中...");
			mDlg.setIndeterminate(false);
			mDlg.show();
		}

		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... params) {
			if (!NetUtil.isNetConnected(mContext)) {
				return new ResponseData(ResponseData.FAIL, "无可用的网络");
			}
			RequestData requestData = new RequestData();
			requestData.setModule("callcar");
			requestData.setMethodName("checkCarActivityValid");

			LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
			parameterMap.put("acc_id", PushApplication.getInstance().getSpUtil().getId());
			// The activity and record ids come from the tapped entity so the server checks that
			// exact booking.
			parameterMap.put("carActivityId", mEntity.carActivityId);
			parameterMap.put("distribRecordId", mEntity.distribRecordId);
			parameterMap.put("isChannel", "0");

			requestData.setParameterMap(parameterMap);
			ResponseData responseData = null;

			try {
				responseData = Send2Web.httpPostJson(HttpUtils.SERVER_PATH, requestData);
			} catch (Exception e) {
				L.e(TAG, e.toString());
			}
			return responseData;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(ResponseData data) {
			super.onPostExecute(data);
			if (mDlg.isShowing()) {
				mDlg.dismiss();
			}
			
			if (null == data) {
				L.e("连接服务器失败");
				T.showLong(mContext, "连接服务器失败");
				return;
			}
			
			if (!data.isSuccess()) {
				L.e(TAG, data.getFMessage());
				T.showLong(mContext, data.getFMessage());
				return;
			}
			
			// Concatenating with "" turns a missing value into "null", and Boolean.parseBoolean
			// gives true only for "true" in any case, so anything else reads as false.
			boolean valid = Boolean.parseBoolean("" + data.getValueInResult("valid"));
			boolean isMemberLook = Boolean.parseBoolean("" + data.getValueInResult("isMemberLook"));
			// Validity is checked before membership; only when both pass does CarCallActivity open
			// with the entity and the role flag.
			if (!valid) {
				showCarTipPPw(mV, "该专车活动已失效");
				return;
			}
			if (!isMemberLook) {
	        	showCarTipPPw(mV, "目前免费专车带看服务仅供经纪人或渠道人员使用，如有疑问请拨打电话：400-000-0000");
				return;
			}
			Intent intent = new Intent(CustomerCarLookActivity.this, CarCallActivity.class);
			intent.putExtra("entity", mEntity);
			intent.putExtra("isChannel", isChannel);
			startActivity(intent);
		}
	}
	
	/**
	 * Starts the chain authority check, then building list, then PreForecastActivity.
	 */
	public void onForecastClick(View view){
		if(!NetUtil.isNetConnected(this)){
			T.showShort(this, "无可用的网络");
		}
		else{
			GetAuthrityAsyncTask task = new GetAuthrityAsyncTask(this,view);
			task.execute();
		}
	}
	

	
	@Override
	protected void onResume() {
		super.onResume();
		// The statistics service is notified on every resume and pause so it can time the page.
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		
	}

	
	@SuppressLint("NewApi")
	private class GetAuthrityAsyncTask extends AsyncTask<Integer, Integer, ResponseData>{
		Context mContext;
		ProgressDialog mDlg;
		View mView;
	public GetAuthrityAsyncTask(Context context,View view){
		mContext =context;
		mDlg = new ProgressDialog(context);
		mView = view;
	}
	
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mDlg.setMessage("验证权限中...");
			mDlg.setIndeterminate(false);
			mDlg.show();
		}
		@Override
		protected ResponseData doInBackground(Integer... params) {

			RequestData requestData = new RequestData();
			requestData.setModule("user");
			requestData.setMethodName("getBrokerAuth");

			LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
			parameterMap.put("acc_id", PushApplication.getInstance().getSpUtil()
					.getId());

			requestData.setParameterMap(parameterMap);
			ResponseData responseData = null;
			try {
				responseData = Send2Web.httpPostJson(HttpUtils.SERVER_PATH, requestData);
				// Stores the authority string, parses authResult as an int and saves it under the
				// user's phone in the local database; any exception, including a null response, is
				// logged and the response is still returned.
				authrity = "" + responseData.getValueInResult("authority");
				authStatus = Integer.parseInt(((String)(responseData.getValueInResult("authResult"))));
				
				UserDb db = new UserDb(CustomerCarLookActivity.this);
				db.open();
				db.insertInfoData(PushApplication.getInstance().getSpUtil().getUserPhone(), authStatus);
				db.close();
			} catch (Exception e) {
				L.e(TAG, e.toString());
			}
			return responseData;
		}
		
		@Override
		protected void onPostExecute(ResponseData data) {
			super.onPostExecute(data);
				if(mDlg!=null){
					mDlg.dismiss();
				}
				// A null or failing reply just closes the dialog without any message.
				if(data==null || !data.isSuccess()){
					return;
				}
				boolean bAuthed = false;
				// Authentication is read through CNativeData, not from the authStatus parsed
				// above; unauthenticated users get the auth prompt, authenticated ones without
				// authority code 5 the forbid dialog.
				if(CNativeData.getAuthStatus(CustomerCarLookActivity.this) == EnumData.AuthStatus.Authed.ordinal()){
					bAuthed = true;
				}
				if(!bAuthed){
					showGoAuthDlg(mView);
				}else if(PushApplication.hasAuthrity(authrity,AUTHRITY_YDJ)){
					if(NetUtil.isNetConnected(mContext))
					{
						GetBuildingListAsyncTask task = new GetBuildingListAsyncTask(mContext);
						task.execute();
					}
					else{
						T.showShort(mContext, "无可用的网络");
					}
				}
				else{
					CPopupView.showForbidDlg(mView,CustomerCarLookActivity.this);
				}
		}

	}
	
	@SuppressLint("NewApi")
	private class GetBuildingListAsyncTask extends AsyncTask<Integer, Integer, ResponseData> {
		Context mContext;
		ProgressDialog mDlg;

		public GetBuildingListAsyncTask(Context context) {
			mContext = context;
			mDlg = new ProgressDialog(context);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 显示进度框
			mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mDlg.setMessage("正在获取楼盘列表，请稍后...");
			mDlg.setIndeterminate(false);
			mDlg.show();
		}

		@Override
		protected ResponseData doInBackground(Integer... params) {
			RequestData requestData = new RequestData();
			requestData.setModule("distriRecord");
			requestData.setMethodName("getPremisesList");
			LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
			parameterMap.put("acc_id", PushApplication.getInstance().getSpUtil().getId());
			requestData.setParameterMap(parameterMap);
			ResponseData responseData = null;
			try {
				responseData = Send2Web.httpPostJson(HttpUtils.SERVER_PATH, requestData);
			} catch (Exception e) {
				L.e(TAG, e.toString());
			}
			return responseData;
		}

		@Override
		protected void onPostExecute(ResponseData data) {
			super.onPostExecute(data);
			mDlg.dismiss();
			if (null == data) {
				L.e("连接服务器失败");
				T.showShort(mContext, "连接服务器失败");
			} else {
				if (data.isSuccess()) {
					L.v("获取楼盘列表成功");
					List<ContentValues> listContentValues = CWebData.convertResponseData2ContentValues(data);
					
					mapBuildingIdandName = new LinkedHashMap<>();
					// Only entries with both id and name are kept; a repeated name replaces the
					// earlier value but keeps its first position in the LinkedHashMap.
					for(ContentValues contentValues:listContentValues){
						if(contentValues.containsKey("id") && contentValues.containsKey("name")){
							String id = contentValues.getAsString("id");
							String nameString = contentValues.getAsString("name");
							mapBuildingIdandName.put(nameString,id+","+contentValues.getAsString("isSupport"));
						}	
					}
					// 发现's 专车带看 starts this screen with no "building" extra
					if (mBuildingEntity != null) mBuildingEntity.mapBuildingIdandName = mapBuildingIdandName;
				} else {
					T.showShort(mContext, data.getFMessage());
					L.e(data.getFMessage());
				}
			}
			// PreForecastActivity is opened in every case, including a null or failing reply, with
			// the building extra possibly null.
			Intent intent = new Intent(mContext, PreForecastActivity.class);
			intent.putExtra("building", mBuildingEntity);
			startActivity(intent);
		}
	}
	/**
	 * Auth button closes the popup and opens AuthActivity for a result with request code 1001 and
	 * source "carLook"; the other button only closes it. pw is final so both listeners can reach
	 * it.
	 */
	public void showGoAuthDlg(View parent) {
		View dialogView = inflater.inflate(R.layout.sub_no_auth_v3, null,
				false);		
		((ImageView)dialogView.findViewById(R.id.iv_auth_tip)).setImageResource(R.drawable.icon_default);
		((TextView) dialogView.findViewById(R.id.tv_auth_toptip)).setText("只有通过身份认证才可以预登记哦，快去进行认证吧！");
		final PopupWindow pw = new PopupWindow(dialogView,
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT,
				true);
		pw.setFocusable(true);
		View llNoAuth = dialogView
				.findViewById(R.id.layout_no_auth);
		llNoAuth.setVisibility(View.VISIBLE);
		Button btnOk = (Button) dialogView.findViewById(R.id.btn_auth);
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pw != null && pw.isShowing()) {
					pw.dismiss();
				}
				Intent intent = new Intent(CustomerCarLookActivity.this,
						AuthActivity.class);
				intent.putExtra("sourceActivity", "carLook");
				startActivityForResult(intent, 1001);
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
	public void onYdjClick(View v) {
		if( !NetUtil.isNetConnected(this) ){
			T.showShort(this, "无可用的网络");
		}
		else{
			GetYDJAuthrityAsyncTask task = new GetYDJAuthrityAsyncTask(this,v,AUTHRITY_YDJ);
			task.execute();
		}
	}
	@SuppressLint("NewApi")
	private class GetYDJAuthrityAsyncTask extends AsyncTask<Integer, Integer, ResponseData>{
		Context mContext;
		ProgressDialog mDlg;
		View mView;
		int mType;

		public GetYDJAuthrityAsyncTask(Context context,View view, int type){
			mContext =context;
			mDlg = new ProgressDialog(context);
			mView = view;
			mType = type;
		}
		
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				mDlg.setMessage("验证权限中...");
				mDlg.setIndeterminate(false);
				mDlg.show();
			}
			@Override
			protected ResponseData doInBackground(Integer... params) {

				RequestData requestData = new RequestData();
				requestData.setModule("user");
				requestData.setMethodName("getBrokerAuth");

				LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
				parameterMap.put("acc_id", PushApplication.getInstance().getSpUtil()
						.getId());

				requestData.setParameterMap(parameterMap);
				ResponseData responseData = null;
				try {
					responseData = Send2Web.httpPostJson(HttpUtils.SERVER_PATH, requestData);
					authrity = "" + responseData.getValueInResult("authority");
				} catch (Exception e) {
					L.e(TAG, e.toString());
				}
				return responseData;
			}
			
			@Override
			protected void onPostExecute(ResponseData data) {
				super.onPostExecute(data);
					if(mDlg!=null && mDlg.isShowing()){
						mDlg.dismiss();
					}
					if(mType==5){//预登记
						if(PushApplication.hasAuthrity(authrity,mType)){
							Intent intent = new Intent(mContext,PreForecastActivity.class);
							// From source 0 the building's name, id, type and support flags are
							// passed on and the next screen is tagged pageSource 2; other sources
							// open it with no extras.
							if(pageSource==0){
								intent.putExtra("premisesName", mBuildingEntity.houseName);
								intent.putExtra("premisesId", mBuildingEntity.houseId);
								intent.putExtra("premisesTypeName", currentProperty);
								intent.putExtra("premisesTypeId", propertyId);
								intent.putExtra("premises_supCheck", mBuildingEntity.isSupCheck);
								intent.putExtra("premises_isSupport", mBuildingEntity.isSupport);
								intent.putExtra("pageSource", 2);
							}
							startActivity(intent);
						}
						else{
							CPopupView.showForbidDlg(mView,CustomerCarLookActivity.this);
						}
					}
			}

		}
}
