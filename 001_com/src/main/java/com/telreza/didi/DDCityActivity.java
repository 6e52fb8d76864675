/*
 * Shows the server's car cities as a list of names and returns the tapped one to the caller.
 * onCreate installs the click listener first. An AsyncTask then posts the findCarCity request off
 * the main thread and, on success, fills cities and the adapter on the main thread. cities and the
 * adapter's names are built in one order, so a row position indexes the matching entity.
 */
package com.telreza.didi;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.telreza.ae.mobile.HttpUtils;
import com.telreza.ae.mobile.RequestData;
import com.telreza.ae.mobile.ResponseData;
import com.telreza.baidupush.client.Send2Web;
import com.telreza.bean.CWebData;
import com.telreza.common.util.T;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the city a car is called in: the server's car cities (module "callcar", as the other car
 * calls). The pick is answered with result code 1003 and the DDCityEntity as the extra "entity".
 */
public class DDCityActivity extends Activity {
	final List<DDCityEntity> cities = new ArrayList<DDCityEntity>();
	ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listView = new ListView(this);
		setContentView(listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// Rows exist only after the adapter is set, when cities is already filled, so
				// position is always a valid index into it.
				intent.putExtra("entity", cities.get(position));
				setResult(1003, intent);
				finish();
			}
		});
		new AsyncTask<Void, Void, ResponseData>() {
			@Override
			protected ResponseData doInBackground(Void... params) {
				RequestData requestData = new RequestData();
				requestData.setModule("callcar");
				requestData.setMethodName("findCarCity");
				try {
					return Send2Web.httpPostJson(HttpUtils.SERVER_PATH, requestData);
				} catch (Exception e) {
					// A network or parse failure becomes null, which onPostExecute reports as a
					// failed server connection.
					return null;
				}
			}

			@Override
			protected void onPostExecute(ResponseData data) {
				if (data == null) {
					T.showShort(DDCityActivity.this, "服务器连接失败");
				} else if (!data.isSuccess()) {
					T.showShort(DDCityActivity.this, data.getFMessage());
				} else {
					cities.addAll(CWebData.convertResponseData2DDCityEntity(data));
					List<String> names = new ArrayList<String>();
					for (DDCityEntity c : cities) {
						names.add(c.name);
					}
					listView.setAdapter(new ArrayAdapter<String>(DDCityActivity.this,
							android.R.layout.simple_list_item_1, names));
				}
			}
		}.execute();
	}
}
