/*
 * Shows the locally stored customers and refreshes them from the server whenever the screen
 * resumes while online. onCreate fills the list from CustomerDb at once. onResume starts
 * GetCustomerListAsyncTask, which posts the account id and writes a successful response into
 * CustomerDb on the background thread; onPostExecute then rebuilds the list on the main thread.
 * customers and the adapter's rows are rebuilt together in one order, so a list position picks the
 * matching entity.
 */
package com.telreza.fxb;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.baidu.mobstat.StatService;
import com.telreza.ae.mobile.HttpUtils;
import com.telreza.ae.mobile.RequestData;
import com.telreza.ae.mobile.ResponseData;
import com.telreza.app.PushApplication;
import com.telreza.baidupush.client.Send2Web;
import com.telreza.common.util.L;
import com.telreza.common.util.NetUtil;
import com.telreza.db.CustomerDb;
import com.telreza.listadapter.CustomerEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的客户 (我的 → 我的客户, Main2Activity's first page): the customers kept in CustomerDb, synced
 * from customer/queryCustomerList as PreForecastActivity syncs them; 添加 opens CustomerAddActivity
 * to add one, a row opens it to edit that customer.
 */
public class CustomerActivity extends BaseActivity {
	private static final String TAG = CustomerActivity.class.getSimpleName();

	private ListView listView;
	/**
	 * This list parallels the adapter's rows: index i of both is the same customer.
	 */
	private ArrayList<CustomerEntity> customers = new ArrayList<CustomerEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer);
		initStatusStyle(R.drawable.bg_title_new);
		listView = (ListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(CustomerActivity.this, CustomerAddActivity.class);
				intent.putExtra("add_customer", false);
				// putExtra compiles here only because CustomerEntity is Serializable or
				// Parcelable, so the entity itself travels to the next screen inside the Intent.
				intent.putExtra("customer", customers.get(position));
				startActivity(intent);
			}
		});
		showCustomers();
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
		// a customer added or edited there is read back from the server
		if (NetUtil.isNetConnected(this)) {
			// This runs on every resume, including the first one right after onCreate, so the
			// first visit also loads from the server.
			new GetCustomerListAsyncTask().execute();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	/** The customers of CustomerDb, newest first, as rows of name over phone. */
	private void showCustomers() {
		// The list is cleared before refilling, so a repeat call does not duplicate customers.
		customers.clear();
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		CustomerDb db = new CustomerDb(this);
		db.open();
		Cursor c = db.fetchAllData();
		// A null cursor skips the loop and leaves an empty list.
		while (c != null && c.moveToNext()) {
			CustomerEntity customer = db.convertCursor2CustomerEntity(c);
			customers.add(customer);
			Map<String, String> row = new HashMap<String, String>();
			row.put("name", customer.name);
			row.put("phone", customer.phone);
			rows.add(row);
		}
		if (c != null) {
			c.close();
		}
		db.close();
		listView.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
				new String[] { "name", "phone" }, new int[] { android.R.id.text1, android.R.id.text2 }));
	}

	public void onLeftButton(View v) {
		finish();
	}

	public void onAddClick(View v) {
		Intent intent = new Intent(this, CustomerAddActivity.class);
		intent.putExtra("add_customer", true);
		startActivity(intent);
	}

	private class GetCustomerListAsyncTask extends AsyncTask<Integer, Integer, ResponseData> {

		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... params) {
			RequestData requestData = new RequestData();
			requestData.setModule("customer");
			requestData.setMethodName("queryCustomerList");
			LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
			parameterMap.put("acc_id", PushApplication.getInstance().getSpUtil().getId());
			requestData.setParameterMap(parameterMap);
			ResponseData responseData = null;
			try {
				// A network or parse error is logged and leaves responseData null, so nothing is
				// stored and the list is not rebuilt.
				responseData = Send2Web.httpPostJson(HttpUtils.SERVER_PATH, requestData);
			} catch (Exception e) {
				L.e(TAG, e.toString());
			}
			if (responseData != null && responseData.isSuccess()) {
				CustomerDb db = new CustomerDb(CustomerActivity.this);
				db.open();
				// The write happens on the background thread before onPostExecute reads CustomerDb
				// back on the main thread, so the rebuilt list includes the stored result.
				db.insertInfoData(responseData);
				db.close();
			}
			return responseData;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(ResponseData data) {
			super.onPostExecute(data);
			if (data != null && data.isSuccess()) {
				showCustomers();
			}
		}
	}
}
