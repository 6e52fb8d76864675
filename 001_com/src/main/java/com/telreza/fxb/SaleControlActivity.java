/*
 * Shows the sales-control grid of rooms for one building. On create it reads the building id and
 * display data from the launching intent, then, if the network is up, fetches units and rooms from
 * the server in a background task. The response fills lstSaleUnitEntities and
 * listSaleControlEntities and adds one button per unit to unitLayout. The grid is built from those
 * two lists, filtered by a unit index and a sale-status code. Tapping a cell starts a second task
 * that fetches that room's layout detail and shows it in a popup, while m_nSelectUnit is the
 * shared selection that unit buttons set and status buttons read.
 */
package com.telreza.fxb;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.zenretra.popup.CPopupView;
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
import com.telreza.expandtabview.ExpandTabView;
import com.telreza.expandtabview.FilterDataSource;
import com.telreza.expandtabview.LeftFilterView;
import com.telreza.expandtabview.RightFilterView;
import com.telreza.listadapter.BuildingEntity;
import com.telreza.listadapter.GridSaleControllerItemAdapter;
import com.telreza.listadapter.HouseDetailEntity;
import com.telreza.listadapter.SaleControlEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class SaleControlActivity extends BaseActivity implements View.OnClickListener {

	LinearLayout unitLayout;
	TextView titleTextView;
	GridView gridView;

	String houseId;
	String mPropertyType;
	ArrayList<BuildingEntity> listArray;
	BuildingEntity mBuildingEntity;
	List<SaleControlEntity> listSaleControlEntities;
	List<SaleUnitEntity> lstSaleUnitEntities;

	// 筛选
	private ExpandTabView expandTabView;
	private ArrayList<View> mViewArray = new ArrayList<View>();
	private LeftFilterView viewLeft;
	private RightFilterView viewRight;
	int[] btnColors = { R.color.black,    R.color.orange_light,
			R.color.common_deep_green, R.color.common_light_blue,
			R.color.red, R.color.orange_dark, R.color.grey };
	/**
	 * Index into lstSaleUnitEntities of the unit whose rooms are shown; it starts at 0 so the
	 * first unit appears after loading, and the status buttons reuse it.
	 */
	int m_nSelectUnit = 0;
	int m_nSelectStatus = 0;
	/**
	 * Kept so onDestroy can cancel it; it stays null when no network was found at creation.
	 */
	private GetSaleControlAsyncTask mSaleControlTask;
	private String[] titles = {
			"101", "102", "103",
			"104", "105", "106", "107","108","109", "110", "201", "202", "203",
			"204", "205", "206", "207","208","209", "210" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_sale_control);

		initStatusStyle(R.drawable.bg_title_new);

		// initView must run before initData, which writes into titleTextView, and initExpandView
		// must precede initListener, which attaches listeners to viewLeft and viewRight.
		initView();

		initData();

		initExpandView();

		initListener();

		// The request runs only when a connection exists; otherwise the grid stays empty and only
		// a toast is shown.
		if (NetUtil.isNetConnected(this)) {
			mSaleControlTask = new GetSaleControlAsyncTask(
					SaleControlActivity.this, houseId);
			mSaleControlTask.execute();
		} else {
			// 没有可用的网络
			T.showShort(SaleControlActivity.this, "无可用的网络");
		}

		FontManager.changeFonts(this);
	}

	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onDestroy() {
		if (mSaleControlTask != null) {
			// cancel(true) may interrupt the running request, and onPostExecute does not run after
			// cancellation, so the dialog is dismissed here to keep it from outliving the activity
			// window.
			mSaleControlTask.cancel(true);
			mSaleControlTask.mDlg.dismiss();
		}
		super.onDestroy();
	}

	@Override
	void initView() {
		titleTextView = (TextView) this.findViewById(R.id.tv_main_title_bar);

		ImageButton imageBtnLeft = (ImageButton) findViewById(R.id.imageBtn_left);
		PushApplication.setReturnIcon(this, imageBtnLeft);

		unitLayout = (LinearLayout) findViewById(R.id.ll_unit);

		gridView = (GridView) findViewById(R.id.gridview);
	}

	@Override
	void initData() {
		houseId = getIntent().getStringExtra("houseId");
		mBuildingEntity = (BuildingEntity) getIntent().getSerializableExtra(
				"BuildingEntity");
		// getExtras() is dereferenced directly, so the intent must carry extras; houseId read
		// above is the id later sent as buildingId.
		mPropertyType = getIntent().getExtras().getString("propertyType");
		listSaleControlEntities = new ArrayList<SaleControlEntity>();
		lstSaleUnitEntities = new ArrayList<SaleUnitEntity>();

		String houseName = getIntent().getStringExtra("houseName");
		titleTextView.setText(houseName + "销控详细");

	}

	/**
	 * 初始化控件
	 */
	private void initExpandView() {
		mViewArray.clear();
		// Left view goes first, so its tab index is 0 (户型) and the right view's is 1 (楼层),
		// matching the titles set below.
		viewLeft = new LeftFilterView(this, FilterDataSource.createHouseFilterItems());
		viewRight = new RightFilterView(this,FilterDataSource.createFloorFilterItems());

		mViewArray.add(viewLeft);
		mViewArray.add(viewRight);

		ArrayList<String> mTextArray = new ArrayList<String>();
		mTextArray.add("户型");
		mTextArray.add("楼层");

		expandTabView = (ExpandTabView) findViewById(R.id.expandtab_view);
		expandTabView.setValue(mTextArray, mViewArray);
		expandTabView.setTitle("户型", 0);
		expandTabView.setTitle("楼层", 1);

	}
	/**
	 * Rebuilds the grid from scratch: keeps rooms of the unit at index selectUnit, narrows them by
	 * sale status (0 meaning any), then installs a new adapter and click listener over that
	 * filtered list.
	 */
	private void initGridView(int selectUnit, int saleStatus){
		
		List<SaleControlEntity> lstSelectControlEntities = selectSaleControlEntities(selectUnit);
		List<SaleControlEntity> lstSelectEntities = selectSaleStatusEntities(lstSelectControlEntities, saleStatus);
		
		// 构造适配器
		GridSaleControllerItemAdapter adapter = new GridSaleControllerItemAdapter(lstSelectEntities, SaleControlActivity.this);
		gridView.setAdapter(adapter);
		
		// 设置GridView的点击事件监听
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				
				// 做如下操作必须判断：选中的条目不能超出数据源范围
				if (position < lstSelectEntities.size()) {
					// The listener reads the same filtered list the adapter shows, so the tapped
					// position maps to the right room id.
					GetHouseDetailAsyncTask task = new GetHouseDetailAsyncTask(SaleControlActivity.this, lstSelectEntities.get(position).roomId);
					task.execute();
				}
			}
		});
	}
	/**
	 * Returns a new list of rooms whose unitId equals that of the unit at index selectUnit; an
	 * index past the end, such as 0 before any units are loaded, yields an empty list.
	 */
	private List<SaleControlEntity> selectSaleControlEntities(int selectUnit){
		List<SaleControlEntity> lstSelectEntities = new ArrayList<SaleControlEntity>();
		
		if (selectUnit < lstSaleUnitEntities.size()) {
			String unitId = lstSaleUnitEntities.get(selectUnit).unitId;
			for(SaleControlEntity saleControlEntity : listSaleControlEntities){
				if(saleControlEntity.unitId.equals(unitId)){
					lstSelectEntities.add(saleControlEntity);
				}
			}
			
		}
		return lstSelectEntities;
	}
	/**
	 * Status 0 returns the input list itself without copying; any other value keeps rooms whose
	 * salestatus string equals its decimal form, e.g. 40 matches only "40".
	 */
	private List<SaleControlEntity> selectSaleStatusEntities(List<SaleControlEntity> lstEntities, int status){
		List<SaleControlEntity> lstSelectEntities = new ArrayList<SaleControlEntity>();
		
		if (status != 0) {
			for(SaleControlEntity saleControlEntity : lstEntities){
				if(saleControlEntity.salestatus.equals(status + "")){
					lstSelectEntities.add(saleControlEntity);
				}
			}
			
		}else{
			lstSelectEntities = lstEntities;
		}
		
		return lstSelectEntities;
	}

	/**
	 * 初始化监听器
	 */
	@Override
	void initListener() {
		// Both listeners ignore the first value and pass only the display text, so a filter choice
		// changes the tab title and nothing else.
		viewLeft.setOnSelectListener(new LeftFilterView.OnSelectListener() {
			@Override
			public void getValue(String distance, String showText) {
				onRefresh(viewLeft, showText);
			}
		});

		viewRight.setOnSelectListener(new RightFilterView.OnSelectListener() {
			@Override
			public void getValue(String distance, String showText) {
				onRefresh(viewRight, showText);
			}
		});
	}

	public void onLeftButton(View v) {
		finish();
	}

	/** 收起筛选栏并更新对应标签的标题 **/
	private void onRefresh(View view, String showText) {
		expandTabView.onPressBack();
		// Position is found by reference; a view not in mViewArray gives -1 and the title is left
		// alone, and the title is rewritten only when the text differs.
		int position = getPositon(view);
		if (position >= 0 && !expandTabView.getTitle(position).equals(showText)) {
			expandTabView.setTitle(showText, position);
		}
	}

	private int getPositon(View tView) {
		for (int i = 0; i < mViewArray.size(); i++) {
			if (mViewArray.get(i) == tView) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Maps the pressed status button to a code in steps of 10 from 10 to 70 and rebuilds the grid
	 * for the current unit; an unlisted id leaves 0, which shows every status. The status is not
	 * stored, so a later unit-button press shows all statuses again.
	 */
	public void onSaleStatusClick(View v){
		int nSaleStatus = 0;
		switch (v.getId()) {
		case R.id.btn_daishou:
			nSaleStatus = 10;
			break;
		case R.id.btn_yuyue:
			nSaleStatus = 20;
			break;
		case R.id.btn_yuliu:
			nSaleStatus = 30;
			break;
		case R.id.btn_xiaoding:
			nSaleStatus = 40;
			break;
		case R.id.btn_rengou:
			nSaleStatus = 50;
			break;
		case R.id.btn_qianyue:
			nSaleStatus = 60;
			break;
		case R.id.btn_feishou:
			nSaleStatus = 70;
			break;
		default:
			break;
		}
		
		initGridView(m_nSelectUnit, nSaleStatus);
		
	}
	@Override
	public void onClick(View v) {
		Object object = v.getTag();
		// The tag's text must parse as an integer, otherwise parseInt throws; a null tag throws on
		// toString.
		m_nSelectUnit = Integer.parseInt(object.toString());
	}

	/**
	 * 获取楼栋单元及房间销控数据的线程
	 * 
	 */
	private class GetSaleControlAsyncTask extends
			AsyncTask<Integer, Integer, ResponseData> {

		Context mContext;
		String houseId;
		ProgressDialog mDlg;

		public GetSaleControlAsyncTask(Context c, String houseIdString) {

			mContext = c;
			houseId = houseIdString;
			// 初始化进度条对话框
			mDlg = new ProgressDialog(c);

		}

		@Override
		protected void onPreExecute() {
			System.out.println("pretExecute------");
			super.onPreExecute();

			// 显示进度条对话框
			mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER); // 设置进度条风格，风格为圆形，旋转的
			mDlg.setMessage("正在获取房源信息...");
			mDlg.setIndeterminate(false);
			mDlg.show();

		}

		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... arg0) {
			RequestData requestData = new RequestData();
			requestData.setModule("premises");// 模块
			requestData.setMethodName("findBuildingRoom");// 方法
			LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
			parameterMap.put("acc_id", PushApplication.getInstance().getSpUtil()
					.getId());
			parameterMap.put("buildingId", houseId);
			requestData.setParameterMap(parameterMap);

			ResponseData responseData = null;
			// 发送请求，获取返回信息
			try {
				responseData = Send2Web.httpPostJson(
						HttpUtils.SERVER_PATH, requestData);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return responseData;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(ResponseData result) {
			super.onPostExecute(result);
			// Dismissed before checking the result so the spinner closes on success and failure
			// alike.
			mDlg.dismiss();
			// 获取服务端返回的json
			// 验证结果
			if (result == null) {
				// Network exceptions are swallowed in doInBackground and arrive here as null, so
				// this case logs and shows a toast.
				L.e("获取房源信息失败");
				T.showShort(mContext, "获取房源信息失败");
			} else {
				if (result.isSuccess() == true) {
					List<ContentValues> listContentValuse = null;
					L.v("获取房源信息成功");

					// The same response is converted twice, once into room rows and once into unit
					// rows, which are handled in separate loops below.
					listContentValuse = CWebData
							.convertResponseData2ContentValues(result);
					List<ContentValues> lstUnits = CWebData.convertSaleControlResult2ContentValues(result);
					SaleUnitEntity unitEntity = null;
					// i counts units so each button's tag and captured sId equal that unit's index
					// in lstSaleUnitEntities, since both are appended in the same loop.
					int i = 0;
					for(ContentValues contentValues : lstUnits){
						unitEntity = new SaleUnitEntity();
						if (contentValues.containsKey("f_unitId")) {
							unitEntity.unitId = contentValues.getAsString("f_unitId");
						}
						if (contentValues.containsKey("f_unitName")) {
							unitEntity.unitName = contentValues.getAsString("f_unitName");
						}
						if (contentValues.containsKey("f_count")) {
							unitEntity.unitCount = contentValues.getAsInteger("f_count");
						}
						
						lstSaleUnitEntities.add(unitEntity);
						
						Button toggleBtn = new Button(SaleControlActivity.this);
						// A weight of 1.0 on every button splits unitLayout's width equally among
						// the units.
						android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								ViewGroup.LayoutParams.FILL_PARENT,
								ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
						toggleBtn.setLayoutParams(params);
						toggleBtn.setGravity(Gravity.CENTER);
						int sdk = android.os.Build.VERSION.SDK_INT;
						// setBackground exists only from API 16, so older devices use
						// setBackgroundDrawable instead.
						if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
							toggleBtn.setBackgroundDrawable(getResources().getDrawable(
									R.drawable.button_style));
						} else {
							toggleBtn.setBackground(getResources().getDrawable(
									R.drawable.button_style));
						}
						
						// The label is the unit name followed by its room count, e.g. a unit named
						// A with 12 rooms shows "A(12套)".
						toggleBtn.setText(unitEntity.unitName + "("
								+ unitEntity.unitCount
								+ "套)");
						toggleBtn.setTag(i);
						final int sId = i;
						toggleBtn.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								// Shows the tapped unit with all statuses and records it as the
								// current unit, so a later status button filters this unit.
								initGridView(sId, 0);
								m_nSelectUnit = sId;
							}
						});
						i++;
						unitLayout.addView(toggleBtn);
					}
					
					SaleControlEntity entity = null;
					// Keys absent from a row leave the matching field null.
					for (ContentValues content : listContentValuse) {
						entity = new SaleControlEntity();

						if (content.containsKey("f_roomId")) {
							entity.roomId = content.getAsString("f_roomId");
						}
						if (content.containsKey("f_roomNum")) {
							entity.roomNum = content.getAsString("f_roomNum");
						}
						if (content.containsKey("f_x")) {
							entity.x = content.getAsString("f_x");
						}
						if (content.containsKey("f_y")) {
							entity.y = content.getAsString("f_y");
						}
						if (content.containsKey("f_layoutId")) {
							entity.layoutId = content.getAsString("f_layoutId");
						}
						if (content.containsKey("f_saleStatus")) {
							entity.salestatus = content.getAsString("f_saleStatus");
						}
						if (content.containsKey("f_unitId")) {
							entity.unitId = content.getAsString("f_unitId");
						}
						
						listSaleControlEntities.add(entity);
					}

					// Built only after both lists are filled; on first load m_nSelectUnit is
					// normally still 0, so the first unit is shown with all statuses.
					initGridView(m_nSelectUnit, 0);

				} else {
					// 获取房源信息失败
					L.e(result.getFMessage());
					T.showShort(mContext, result.getFMessage());
				}
			}
		}
	}

	/**
	 * 获取房间户型详情的线程
	 * 
	 */
	private class GetHouseDetailAsyncTask extends
			AsyncTask<Integer, Integer, ResponseData> {

		Context mContext;
		String layoutId;
		ProgressDialog mDlg;

		/**
		 * layoutId holds the room id passed from the tapped grid cell and is sent under the roomId
		 * key.
		 */
		public GetHouseDetailAsyncTask(Context c, String layoutIdString) {

			mContext = c;
			layoutId = layoutIdString;
			// 初始化进度条对话框
			mDlg = new ProgressDialog(c);

		}

		@Override
		protected void onPreExecute() {
			System.out.println("pretExecute------");
			super.onPreExecute();

			// 显示进度条对话框
			mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER); // 设置进度条风格，风格为圆形，旋转的
			mDlg.setMessage("查看中...");
			mDlg.setIndeterminate(false);
			mDlg.show();

		}

		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... arg0) {
			// Asks premises/findRoomLayoutInfo for the layout of that room, with the same account
			// id as the unit request.
			RequestData requestData = new RequestData();
			requestData.setModule("premises");// 模块
			requestData.setMethodName("findRoomLayoutInfo");// 方法
			LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
			parameterMap.put("acc_id", PushApplication.getInstance().getSpUtil()
					.getId());
			parameterMap.put("roomId", layoutId);

			requestData.setParameterMap(parameterMap);

			ResponseData responseData = null;
			// 发送请求，获取返回信息
			try {
				responseData = Send2Web.httpPostJson(
						HttpUtils.SERVER_PATH, requestData);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return responseData;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(ResponseData result) {
			super.onPostExecute(result);
			mDlg.dismiss();
			// 获取服务端返回的json
			// 验证结果
			if (result == null) {
				L.e("获取户型详情失败");
				T.showShort(mContext, "获取户型详情失败");
			} else {
				// Unlike the unit request, a server-side failure here is only logged, with no
				// toast.
				if (result.isSuccess() == true) {
					L.v("获取户型详情成功");

					ContentValues contentValues = CWebData.convertResultData2ContentValues(result);
					// An empty result only shows a toast; otherwise the detail popup is anchored
					// on gridView together with the building entity and property type taken from
					// the launching intent.
					if (contentValues.size()==0) {
						T.showShort(mContext, "无数据");
					}
					else {
						HouseDetailEntity infoCtlEntity = HouseDetailEntity.convertContentValue2HouseDataEntity(contentValues);
						CPopupView.showToHouseTypeDetailDlg(gridView, SaleControlActivity.this, infoCtlEntity,mBuildingEntity,mPropertyType );
					}

				} else {
					// 获取户型详情失败
					L.e(result.getFMessage());
				}
			}
		}
	}
	/**
	 * One building unit from the server; its position in lstSaleUnitEntities is the index that
	 * unit buttons and m_nSelectUnit refer to, and unitCount feeds the button label.
	 */
	private class SaleUnitEntity{
		public String unitId;
		public String unitName;
		public int unitCount;
	}

}
