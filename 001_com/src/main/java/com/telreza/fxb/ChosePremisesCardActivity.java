/*
 * Shows a paged list of premises cards fetched from the server and lets the user pick one. Each
 * fetch runs through loadData and GetListAsyncTask. The loadFlag field is set before the fetch and
 * read again when it finishes. It decides whether a progress dialog is shown and whether the
 * result replaces the list (setAdapter, searchData) or is appended to it (loadMoreData). Paging
 * state (start, count, totalAccount) is shared between the scroll listener that asks for the next
 * page and the methods that fill the list. The pageSource intent extra decides whether a picked
 * card opens a detail screen or is returned to the caller.
 */
package com.telreza.fxb;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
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
import com.telreza.bean.CWebData;
import com.telreza.common.util.FontManager;
import com.telreza.common.util.L;
import com.telreza.common.util.NetUtil;
import com.telreza.common.util.T;
import com.telreza.listadapter.PremisesCardEntity;
import com.telreza.listadapter.PremisesCardListAdapter;
import com.xlistview.XListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ChosePremisesCardActivity extends BaseActivity implements  AbsListView.OnScrollListener{

	private static final String TAG = ChosePremisesCardActivity.class.getSimpleName();
	private Context context = null;

	private TextView titleTextView;
	private ImageButton imgBtnLeft;
	private XListView listView;
	private TextView tv_loadMore;
	private ProgressBar pb_loadMore;
	private View moreView;
	
	private ArrayList<PremisesCardEntity> entityList;
	private PremisesCardListAdapter adapter;
	private LayoutInflater inflater;

	/**
	 * start is the row offset sent with each request and count is the page size. Pull-to-refresh
	 * resets start to 0. Loading more sets start to the number of rows already shown. count can be
	 * shrunk to fit the last page, and only pull-to-refresh sets it back to 10.
	 */
	private int start = 0;
	private int count = 10;
	/**
	 * Set before each loadData call and read again in onPreExecute and onPostExecute. Every
	 * callback of a fetch must therefore see the value it was started with.
	 */
	private int loadFlag = 0;//刷新标识：	0初始化 1加载更多 2下拉刷新 3搜索
	/**
	 * These two flags stop onScrollStateChanged from starting a load-more while a refresh or
	 * another load-more is still running.
	 */
	private boolean isRefresh = false;
	private boolean isLoadingMore = false;//是否在加载更多数据
	/**
	 * Taken from the totalCount of the first entity in a response. It is compared with the
	 * adapter's row count to pick the footer text and to decide whether another page is needed.
	 */
	private int totalAccount;// 搜索总数
	private int pageSource;//页面来源   0发现   1新建名片

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inadvancecheckin1_chosepremisescard);
		initStatusStyle(R.drawable.bg_title_new);
		initView();
		initData();
		initListener();
		FontManager.changeFonts(this);
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		StatService.onResume(this);
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	void initView() {
		context = this;
		inflater = LayoutInflater.from(context);
		
		titleTextView = (TextView) findViewById(R.id.tv_main_title_bar);
		imgBtnLeft = (ImageButton) findViewById(R.id.imageBtn_left);
		listView = (XListView) findViewById(R.id.lv_chosePremises);
		//底部加载提示
		moreView = inflater.inflate(R.layout.list_load_more,null);
		tv_loadMore = (TextView) moreView.findViewById(R.id.tv_loadmore);
		pb_loadMore = (ProgressBar) moreView.findViewById(R.id.pb_loadmore);
		listView.addFooterView(moreView);
		moreView.setClickable(false);
		// The XListView's own pull-up loading is turned off, and its onLoadMore below is empty.
		// Further pages are asked for only by onScrollStateChanged when the list comes to rest at
		// its end.
		listView.setPullLoadEnable(false);
		titleTextView.setFocusable(true);
		titleTextView.setFocusableInTouchMode(true);
		titleTextView.requestFocus();
	}

	@Override
	void initData() {
		PushApplication.setReturnIcon(this, imgBtnLeft);
		titleTextView.setText("选择楼盘名片");
		// With no extra given this is 0, so the click handler opens a card's detail screen instead
		// of returning it.
		pageSource = getIntent().getIntExtra("pageSource", 0);
		loadData();
	}
	
	/**
	 * 连接网络，请求服务器数据
	 */
	public void loadData(){
		// Starts no request when the device is offline and only shows a toast, so loadFlag keeps
		// whatever value the caller set.
		if(NetUtil.isNetConnected(ChosePremisesCardActivity.this)){
			GetListAsyncTask task = new GetListAsyncTask(ChosePremisesCardActivity.this);
			task.execute();
		}else{
			T.showShort(ChosePremisesCardActivity.this, "无可用的网络");
		}
	}

	@Override
	void initListener() {
		
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(itemClick);
		listView.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				// Starts from the first page again. isRefresh blocks load-more until searchData or
				// the failure branch in onPostExecute clears it.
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
	
	/////////////////// adapterView ItemClick ///////////////////
		AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long arg3) {
				if (entityList != null && entityList.size() > 0) {
					try {
						 
						// The click position counts the row in front of the data, so one is
						// subtracted to index entityList. A click that maps outside the list
						// throws, and the catch below swallows it.
						PremisesCardEntity entity = entityList.get(position - 1);
						
						// pageSource 0 opens the card's detail screen. pageSource 1 hands the card
						// back to the caller, but only if isHasCard is set; otherwise a popup
						// explains that the card is not yet online.
						if(pageSource == 0){
							Intent intent = new Intent(ChosePremisesCardActivity.this, PremisesCardActivity.class);
							intent.putExtra("dmId", entity.dmId);
							intent.putExtra("dmImgUrl", entity.dmImgUrl);
							intent.putExtra("hourseName", entity.name);
							startActivity(intent);
						}else if (pageSource == 1){
							//跳转创建名片
							if (!entity.isHasCard) {
								showCarTipPPw(view,"非常抱歉！该楼盘名片暂未上线。");
							} else {
								Intent intent = new Intent();
								intent.putExtra("entity", entity);
								// Returns the chosen entity under the key "entity" with result
								// code 1004. The application singleton also keeps the row index in
								// dmBuildCardPosition.
								setResult(1004, intent);
								PushApplication.getInstance().dmBuildCardPosition = position - 1;
								finish();
							}
						}
						
					} catch (Exception e) {
						
						System.out.println("==============e  == "+e.toString());
					}
				}
			}
		};

		
/**
 * Posts one page request off the UI thread. Results are dispatched on loadFlag in onPostExecute.
 */
private class GetListAsyncTask extends AsyncTask<Integer, Integer, ResponseData>{
			
			Context mContext;
			ProgressDialog mDlg;
			
			public GetListAsyncTask(Context context){
				mContext = context;
				mDlg = new ProgressDialog(context);
			}
			
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			 
			// Load-more and refresh show their progress inside the list, so the blocking dialog is
			// shown only for the first load.
			if (loadFlag == 1) {
				isLoadingMore = true;
			}
			 
			if(loadFlag==1 || loadFlag==2){
				//加载更多，刷新不显示progressbar
			}else{
				mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				mDlg.setMessage("数据加载中...");
				mDlg.setIndeterminate(false);
				mDlg.show();
			}
		}

		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... arg0) {

			ResponseData responseData = null;
			
			// Network state is checked again because it can change after loadData started the
			// task. A FAIL response carries the message to onPostExecute.
			if(!NetUtil.isNetConnected(mContext)){
				responseData = new ResponseData(ResponseData.FAIL, "无可用的网络");
				return responseData;
			}
			
			RequestData requestData = new RequestData();
			requestData.setModule("discover");
			requestData.setMethodName("getPremisesCards");
			
			// The request carries account id, coordinates, city and the page: start and count.
			LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
			parameterMap.put("acc_id",PushApplication.getInstance().getSpUtil().getId());
			parameterMap.put("coord",PushApplication.getInstance().getSpUtil().getBaiduGpsTag());
			parameterMap.put("city", PushApplication.getInstance().getSpUtil().getSelectedCityTag()+"");
			parameterMap.put("start", start+"");
			parameterMap.put("count", count+"");
			
			requestData.setParameterMap(parameterMap);
			
			try {
				// If the post throws, the error is logged and null is returned. onPostExecute
				// reports null as a server connection failure.
				responseData = Send2Web.httpPostJson(HttpUtils.SERVER_PATH,requestData);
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
			
			if(loadFlag==1){
				isLoadingMore = false;
				tv_loadMore.setVisibility(View.VISIBLE);
				pb_loadMore.setVisibility(View.GONE);
			}
			
			// A failed refresh has to end the pull-down animation and clear isRefresh here. On
			// success, searchData does this instead.
			if(loadFlag == 2 && (data == null || !data.isSuccess())){
				listView.stopRefresh();
				isRefresh = false;
			}
			
			if(data == null){
				L.e("连接服务器失败");
				T.showLong(mContext, "连接服务器失败");
			}else if(!data.isSuccess()){
				L.e(TAG, data.getFMessage());
				T.showLong(mContext, data.getFMessage());
			}else{
				// Only successful responses reach the list-building methods. A failure changes
				// nothing in entityList.
				if(loadFlag == 0){//0初始化
					setAdapter(data);
				}else if(loadFlag == 1){//1加载更多
					loadMoreData(data);
				}else if(loadFlag == 2 || loadFlag==3){//2下拉刷新//3搜索
					searchData(data);
				}
			}
		}
	}
	
	/**
	 * 设置adapter
	 * @param data
	 */
	private void setAdapter(ResponseData data){
		
		try {
			// Builds the list and adapter from the first page. When the parsed list is null, no
			// adapter is set, and the footer still says there is no matching data.
			entityList = CWebData.convertResponseData2PrsCardEntity(data);
			adapter = new PremisesCardListAdapter(ChosePremisesCardActivity.this, entityList,listView, inflater);

			listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			//取出总数
			if(entityList != null && entityList.size() > 0){
				totalAccount = entityList.get(0).totalCount;
			
				listView.setAdapter(adapter);
				setFootViewTip();
			}else{
				totalAccount = 0;
				tv_loadMore.setVisibility(View.VISIBLE);
				tv_loadMore.setText("无匹配数据");
				if(entityList != null){
					listView.setAdapter(adapter);
				}
			}
		} catch (Exception e) {
			L.e(TAG, e.toString());
		}
	}

	/**
	 * 设置底部加载显示
	 */
	private void setFootViewTip(){
		// Shows "all loaded" once the adapter holds as many rows as the server's total, and "load
		// more" otherwise.
		if(adapter != null && adapter.getCount() == totalAccount){
			tv_loadMore.setText("数据加载完毕");
		}else{
			tv_loadMore.setText("加载更多");
		}
	}
	
	/**
	 * 加载更多数据
	 */
	private void loadMoreData(ResponseData data) {

		tv_loadMore.setVisibility(View.VISIBLE);
		pb_loadMore.setVisibility(View.GONE);
		// start was set to the old row count. If that already equals the total, the footer says
		// everything is loaded before the new rows are parsed.
		if(start == totalAccount){
			tv_loadMore.setText("数据加载完毕");
		}
		ArrayList<PremisesCardEntity> newList = CWebData.convertResponseData2PrsCardEntity(data);

		if(newList != null && newList.size() > 0){
			// Appends the new page in place. The adapter was built on this same list, so notifying
			// it is enough to show the rows.
			entityList.addAll(newList);
			adapter.notifyDataSetChanged();
			if(adapter.getCount() == totalAccount){
				tv_loadMore.setText("数据加载完毕");
			}else{
				tv_loadMore.setText("加载更多");
			}
		}
	}
	
	private void searchData(ResponseData data){
		if(entityList!=null){
			// Refresh reuses the existing list and adapter by clearing them. A new pair is created
			// only when no first load has built one yet.
			entityList.clear();
		}else{
			entityList = new ArrayList<PremisesCardEntity>();
			adapter = new PremisesCardListAdapter(ChosePremisesCardActivity.this, entityList,listView, inflater);
			listView.setAdapter(adapter);
		}
        ArrayList<PremisesCardEntity> newList = CWebData.convertResponseData2PrsCardEntity(data);
        entityList.addAll(newList);
        adapter.notifyDataSetChanged();
		if(newList != null && newList.size() > 0){
			//取出总数
			totalAccount = newList.get(0).totalCount;
			// Scrolls back to the top so the refreshed first page is in view.
			listView.setSelection(0);
			setFootViewTip();
		}else{
			totalAccount = 0;
			tv_loadMore.setText("无匹配数据");
		}
		if(loadFlag == 2){
			listView.stopRefresh();
			isRefresh = false;
		}
	}
	
	

/**
 * Shows a full-screen popup with the given message and only an OK button. OK dismisses the popup;
 * the cancel button is hidden.
 */
public void showCarTipPPw(View parent, String tip) {

		View dialogView = inflater.inflate(R.layout.ppw_car, null, false);

		TextView carTipTv = (TextView) dialogView.findViewById(R.id.tv_car_tip);
		carTipTv.setText(tip);
		Button okBtn = (Button) dialogView.findViewById(R.id.btn_zc_auth1_dialog_ok);
		okBtn.setText("确定");
		final PopupWindow carPw = new PopupWindow(dialogView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);

		carPw.setFocusable(true);
		Button cancelBtn = (Button) dialogView.findViewById(R.id.btn_zc_auth1_dialog_cancel);
		cancelBtn.setVisibility(View.GONE);
		okBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (carPw != null && carPw.isShowing()) {
					carPw.dismiss();
				}
			}
		});
		carPw.showAtLocation(parent, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		//1.因为多出一个footview
		//2.ListView最后一个position从1开始，所以需要减一
		int adapterCount = adapter.getCount();
		
		// Fires only when scrolling has stopped and no refresh or load-more is running. The last
		// visible position, less the header rows and one more row, must equal the adapter's row
		// count, meaning the list rests on its trailing rows.
		if( listView.getLastVisiblePosition() - listView.getHeaderViewsCount() - 1 == adapterCount 
			&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE 
			&& isRefresh == false
			&& isLoadingMore == false){
			loadFlag = 1;
			//最后一个item-headerCount-footerCount
			start = listView.getLastVisiblePosition() - listView.getHeaderViewsCount() - 1;
			if(scrollSetLoadMoreText()){
				// Shrinks the page so the request never goes past the total. With totalAccount 25,
				// 20 rows loaded and count 10, 10 + 20 > 25, so count becomes 5.
				if(count + adapterCount > totalAccount){
					count = totalAccount - adapterCount;
				}
				tv_loadMore.setVisibility(View.GONE);
				pb_loadMore.setVisibility(View.VISIBLE);
				loadData();
			}
		}
	}
	
	/**
	 * ListView滚动事件数据加载完毕后的FootView修改TextView
	 * @return
	 */
	private boolean scrollSetLoadMoreText(){
		boolean isContinue = true;
		// Returns false, and sets the footer to a final state, when the server reported no data or
		// start has reached the total. In those cases no request is sent.
		if(totalAccount == 0){
			tv_loadMore.setText("无匹配数据");
			isContinue = false;
		}else if(start == totalAccount){
			tv_loadMore.setText("数据加载完毕");
			isContinue = false;
		}else{
			tv_loadMore.setText("加载更多");
		}
		return isContinue;
	}

	/////////////////////// button click ////////////////////
	public void onLeftButton(View v){
		finish();
	}
}
