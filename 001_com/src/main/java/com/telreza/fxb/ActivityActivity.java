/*
 * Loads and lists the sales activities for one building, then opens the detail screen for a tapped
 * row. onCreate calls initView and then initData, which reads the intent extras (buildId, prsName,
 * building, propertyType) and creates the empty listArray. Only then, and only if the network is
 * up, does it start GetActivityInfoAsyncTask, which reads buildId and mPropertyType. The task
 * posts a "premises"/"findPremisesActivity" request and turns each returned row into an
 * ActivityEntity in listArray. It also fetches each row's image file if it is not already stored,
 * and rebuilds the list adapter. onItemClick forwards the tapped entity, together with the
 * building, name and property type, to ActivityDetailActivity.
 */
package com.telreza.fxb;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.telreza.ae.mobile.HttpUtils;
import com.telreza.ae.mobile.RequestData;
import com.telreza.ae.mobile.ResponseData;
import com.telreza.app.PushApplication;
import com.telreza.baidupush.client.Send2Web;
import com.telreza.bean.CWebData;
import com.telreza.common.util.F;
import com.telreza.common.util.FontManager;
import com.telreza.common.util.L;
import com.telreza.common.util.NetUtil;
import com.telreza.common.util.T;
import com.telreza.listadapter.ActivityAdapter;
import com.telreza.listadapter.ActivityEntity;
import com.telreza.listadapter.BuildingEntity;
import com.img.task.PicUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 楼盘活动页面
 */
public class ActivityActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	//屏幕宽度
	private int screenWidth;
	/**
	 * listArray is the one list shared by the adapter and onItemClick, so a row position maps
	 * straight to an index in it.
	 */
	ListView listView;
	//查询到的数据集合，用于显示
	ArrayList<ActivityEntity> listArray;
	/**
	 * Read from the intent in initData and sent to the server as premiseId.
	 */
	String buildId;
	private BuildingEntity mBuildingEntity;
	private String mPropertyType; // 物业类型
	private String prsName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity);
		initStatusStyle(R.drawable.bg_title_new);
		initView();
		// initData must run before the task is built, because the task takes buildId and listArray
		// is created here.
		initData();
		//开启异步线程查询数据
		if(NetUtil.isNetConnected(this)){
			GetActivityInfoAsyncTask task=new GetActivityInfoAsyncTask(this, buildId);
			task.execute();
		}else {
			T.showShort(this, "无可用的网络");
		}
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
		TextView textView=(TextView) findViewById(R.id.tv_main_title_bar);
		textView.setText("活动列表");
		ImageButton btnLeft=(ImageButton) findViewById(R.id.imageBtn_left);
		PushApplication.setReturnIcon(this, btnLeft);
		listView=(ListView) findViewById(R.id.listview);
	}
	
	@Override
	void initData() {
		//获取屏幕宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		listArray=new ArrayList<ActivityEntity>();
		Intent intent=getIntent();
		buildId=intent.getStringExtra("buildId");
		prsName = intent.getStringExtra("prsName");
		mBuildingEntity = (BuildingEntity) intent.getSerializableExtra("building");
		mPropertyType = intent.getStringExtra("propertyType");
		// Called while listArray is still empty, so no adapter is set yet; rows appear only after
		// the task's onPostExecute calls initListView again.
		initListView();
	}

	@Override
	void initListener() {
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter is built on this same list, so the position indexes listArray directly.
		ActivityEntity entity = listArray.get(position);
		Intent intent = new Intent(this, ActivityDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("building", mBuildingEntity);
		bundle.putSerializable("entity", entity);
		intent.putExtra("prsName", prsName);
		intent.putExtra("propertyType", mPropertyType);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	//刷新List列表的显示
	private void initListView(){
		// With an empty list the ListView is left without an adapter; otherwise each call builds a
		// new adapter over the whole list.
		if(listArray.size()>0){
			ActivityAdapter adapter=new ActivityAdapter(this, listArray, screenWidth);
			listView.setAdapter(adapter);
		}
	}
	
	/**
	 * 实现布局文件中用于相应返回按钮的方法
	 * @param view
	 */
	public void onLeftButton(View view){
		finish();
	}

	/**
	 * 开启异步线程从服务器获取楼盘活动列表
	 */
	private class GetActivityInfoAsyncTask extends AsyncTask<Integer, Integer, ResponseData>{
		Context mContext;
		String houseId;
		/**
		 * Created in the constructor, shown in onPreExecute and dismissed in onPostExecute.
		 */
		ProgressDialog mDlg;
		
		public GetActivityInfoAsyncTask(Context context, String houseIdString){
			mContext = context;
			houseId = houseIdString;
			mDlg = new ProgressDialog(context);
		}
		
		@Override
		protected void onPreExecute() {
			System.out.println("pretExecute------");
			super.onPreExecute();
			mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mDlg.setMessage("正在获取活动列表...");
			mDlg.show();
		}

		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... params) {
			RequestData requestData = new RequestData();
			requestData.setModule("premises");
			requestData.setMethodName("findPremisesActivity");
			
			LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
			// LinkedHashMap keeps the parameters in insertion order: acc_id, premiseId,
			// propertyType.
			parameterMap.put("acc_id", PushApplication.getInstance().getSpUtil().getId());
			parameterMap.put("premiseId", houseId);
			parameterMap.put("propertyType", mPropertyType);

			requestData.setParameterMap(parameterMap);
			ResponseData responseData = null;
			// Any exception leaves responseData null, which onPostExecute logs as a failure
			// without touching the list.
			try {
				responseData = Send2Web.httpPostJson(HttpUtils.SERVER_PATH, requestData);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return responseData;
		}
		
		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(ResponseData responseData) {
			super.onPostExecute(responseData);
			// The spinner is dismissed before branching, so it closes on failure as well as
			// success.
			mDlg.dismiss();
			if (responseData == null) {
				L.e("获取房源信息失败");
			} else {
				if (responseData.isSuccess()) {
					L.v("获取房源信息成功");
					List<ContentValues> listContentValues = CWebData.convertResponseData2ContentValues(responseData);
					CWebData.convertResultData2ContentValues(responseData);
					
					//将查询到的数据封装后添加到数据list中
					for (ContentValues contentValues : listContentValues) {
						ActivityEntity entity = new ActivityEntity();
						// Each field is copied only when its key is present; missing keys leave
						// that ActivityEntity field at its default.
						if (contentValues.containsKey("f_titie")) {
							entity.title = contentValues.getAsString("f_titie");
						}
						if(contentValues.containsKey("f_id")){
							entity.activityId=contentValues.getAsString("f_id");
						}
						if (contentValues.containsKey("f_issueTime")) {
							entity.issueTime = contentValues.getAsString("f_issueTime");
						}
						if (contentValues.containsKey("f_icon")) {
							entity.imageUrl = contentValues.getAsString("f_icon");
							// Example: f_icon "/up/a/b.jpg" gives WEB_PATH + "/up/a/b.jpg". The
							// last "/" segment "b.jpg" is the local file name, and it is
							// downloaded only if that file does not already exist.
							String imageUri =HttpUtils.WEB_PATH+entity.imageUrl;
							String[] splitStrings = imageUri.split("/");//取最后一段作为图片名字
							if(splitStrings.length > 0){
								String fileName = splitStrings[splitStrings.length - 1];
								// ActivityDetailActivity decodes its image from this same
								// directory and last-segment name, so both screens must derive the
								// name the same way.
								if (!new File(F.BUILDING_PIC_PATH + fileName).exists())
									PicUtil.getbitmapAndwrite(imageUri, F.BUILDING_PIC_PATH + fileName);// 图片不存在时获取图片并存到F.BUILDING_PIC_PATH目录下
							}
						}
						if (contentValues.containsKey("f_desc")) {
							entity.detail = contentValues.getAsString("f_desc");
						}
						if (contentValues.containsKey("f_fileName")) {
							entity.fileName = contentValues.getAsString("f_fileName");
						}
						if (contentValues.containsKey("f_fileUrl")) {
							entity.fileUrl = contentValues.getAsString("f_fileUrl");
						}
						if (contentValues.containsKey("f_time")) {
							entity.validTime = contentValues.getAsString("f_time");
						}
						// Rows are appended to listArray and are never cleared here.
						listArray.add(entity);
					}
					//初始化listview的显示
					initListView();
					// An empty result still counts as success, and the user is told there are no
					// activities.
					if(listArray.isEmpty()){
						T.showLong(mContext, "无活动列表信息");
					}
				} else {
					// On a server-side failure, its message is both logged and shown to the user.
					L.e(responseData.getFMessage());
					T.showShort(mContext, responseData.getFMessage());
				}
			}
		}
	}
}
