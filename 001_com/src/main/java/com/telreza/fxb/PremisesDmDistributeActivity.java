/*
 * Loads, in a single request with no paging, a building's DMs with this broker's figures and lists
 * them with BrokerDisAdapter. The intent supplies the title and propertyId.
 * GetPremisesDmListAsyncTask posts the request off the main thread and, on success, builds
 * entityList and the adapter together. A row tap opens the detail screen with the row's position,
 * and the returned share count updates that row through refreshRecord.
 */
package com.telreza.fxb;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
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
import com.telreza.common.util.L;
import com.telreza.common.util.NetUtil;
import com.telreza.common.util.SyncImageLoader;
import com.telreza.common.util.T;
import com.telreza.listadapter.BrokerDisAdapter;
import com.telreza.listadapter.DistributeEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 楼盘DM单分发：the DMs of a building (BuildingDetailActivity's 分享, prsName / propertyId) the
 * broker distributes; a row opens DmDetailActivity (premises source 0), whose 1001 answer adds the
 * shares made there to the row's distribution count.
 */
public class PremisesDmDistributeActivity extends BaseActivity {
	private static final String TAG = PremisesDmDistributeActivity.class.getSimpleName();

	private ListView listView;
	/**
	 * Both this and entityList stay null until the first successful load; the click listener and
	 * onActivityResult read them.
	 */
	private BrokerDisAdapter adapter;
	private ArrayList<DistributeEntity> entityList;
	private String propertyId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_premises_dm_distribute);
		initStatusStyle(R.drawable.bg_title_new);
		initView();
		initData();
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
		((TextView) findViewById(R.id.tv_main_title_bar)).setText(getIntent().getStringExtra("prsName"));
		listView = (ListView) findViewById(R.id.listview);
		// Set before any data exists; rows, and so clicks, appear only after onPostExecute has
		// filled entityList.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				DistributeEntity entity = entityList.get(position);
				Intent intent = new Intent(PremisesDmDistributeActivity.this, DmDetailActivity.class);
				intent.putExtra("entity", entity);
				intent.putExtra("position", position);
				// Source 0 marks a building's DM, where the made-DM list sends 1.
				intent.putExtra("source", 0);
				intent.putExtra("isBrower", entity.isBrower);
				startActivityForResult(intent, 1001);
			}
		});
	}

	@Override
	void initData() {
		// Read before the task starts, because doInBackground puts it in the request.
		propertyId = getIntent().getStringExtra("propertyId");
		if (NetUtil.isNetConnected(this)) {
			new GetPremisesDmListAsyncTask(this).execute();
		} else {
			T.showShort(this, "无可用的网络");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both codes must be 1001. The adapter is still null when the load failed or has not
		// finished. Missing extras fall back to row 0 and a count of 0.
		if (requestCode == 1001 && resultCode == 1001 && data != null && adapter != null) {
			adapter.refreshRecord(data.getIntExtra("position", 0), data.getIntExtra("shareSuccCount", 0));
		}
	}

	public void onLeftButton(View v) {
		finish();
	}

	/** premises/findBrokerDmDistributeList {acc_id, propertyId}: the building's DMs with this broker's counts. */
	private class GetPremisesDmListAsyncTask extends AsyncTask<Integer, Integer, ResponseData> {
		Context mContext;

		public GetPremisesDmListAsyncTask(Context context) {
			mContext = context;
		}

		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... params) {
			RequestData requestData = new RequestData();
			requestData.setModule("premises");
			requestData.setMethodName("findBrokerDmDistributeList");
			LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
			// acc_id is the broker's id from PushApplication's SpUtil, which ties the counts to
			// this broker.
			parameterMap.put("acc_id", PushApplication.getInstance().getSpUtil().getId());
			parameterMap.put("propertyId", propertyId);
			requestData.setParameterMap(parameterMap);
			ResponseData responseData = null;
			try {
				// An exception is logged and leaves null, which onPostExecute reports as a failed
				// connection.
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
			if (data == null) {
				T.showShort(mContext, "连接服务器失败");
			} else if (!data.isSuccess()) {
				// A failure reported by the server shows its message and keeps any list already
				// shown.
				T.showShort(mContext, data.getFMessage());
			} else {
				// Each success replaces both the list and the adapter, so the click listener
				// indexes the same list the adapter shows.
				entityList = CWebData.convertResponseData2DistributeEntity(data);
				SyncImageLoader imageLoader = new SyncImageLoader();
				// The image loader is pointed at F.BROKER_HEAD_PIC_PATH for the brokers' head
				// pictures.
				imageLoader.setFilePath(F.BROKER_HEAD_PIC_PATH);
				adapter = new BrokerDisAdapter(mContext, entityList, listView, imageLoader, LayoutInflater.from(mContext));
				listView.setAdapter(adapter);
			}
		}
	}
}
