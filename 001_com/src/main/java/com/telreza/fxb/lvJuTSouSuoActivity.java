/*
 * Builds the search controls in code under the base screen's content area. Each search runs a
 * background task that turns the selected Lvjutong city name into an id and posts the query. The
 * task writes the reply into the local building table and reads that table back. On the main
 * thread it replaces the rows in listArray and redraws the adapter; a tapped row opens its
 * building.
 */
package com.telreza.fxb;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.telreza.ae.mobile.HttpUtils;
import com.telreza.ae.mobile.RequestData;
import com.telreza.ae.mobile.ResponseData;
import com.telreza.app.PushApplication;
import com.telreza.baidupush.client.Send2Web;
import com.telreza.bean.CNativeData;
import com.telreza.common.util.NetUtil;
import com.telreza.common.util.T;
import com.telreza.db.LvJTHotCityDb;
import com.telreza.db.LvJuTongBuildingDb;
import com.telreza.listadapter.BuildingEntity;
import com.telreza.listadapter.LvJutSouSuoAdapter;
import com.xlistview.XListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The older version's search of the Lvjutong buildings, which LvJuTongActivity opens (request 102,
 * extra bAuthValid): a name box and 搜索, which asks premises/getPremises as the Lvjutong list does
 * (its city, no filter, the name) and lists the buildings found with LvJutSouSuoAdapter; a row opens
 * the building's detail as the Lvjutong list opens it. listView is the list the adapter refills.
 */
public class lvJuTSouSuoActivity extends TitleOnlyActivity {
	public XListView listView;
	private EditText editText;
	/**
	 * The adapter holds this same list, so results are cleared and refilled in place rather than
	 * assigned, which keeps the adapter and the click handler looking at the same rows.
	 */
	private final ArrayList<BuildingEntity> listArray = new ArrayList<BuildingEntity>();
	private LvJutSouSuoAdapter adapter;

	@Override
	protected String screenTitle() {
		return "搜索";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must hold a LinearLayout with id ll_content, and the box, the button and the
		// list are stacked in the order they are added.
		LinearLayout content = (LinearLayout) findViewById(R.id.ll_content);
		editText = new EditText(this);
		editText.setHint("请输入楼盘名称");
		content.addView(editText);
		Button searchBtn = new Button(this);
		searchBtn.setText("搜索");
		searchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search();
			}
		});
		content.addView(searchBtn);

		listView = new XListView(this);
		// Both pull gestures are off, so a search starts from the button unless the adapter calls
		// the listener it is given.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		// A missing bAuthValid extra counts as false.
		adapter = new LvJutSouSuoAdapter(this, this, listArray, getIntent().getBooleanExtra("bAuthValid", false),
				"", 0, xListViewListener);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position counts the list's header rows, so they are subtracted: with one header,
				// position 1 is listArray index 0. Taps on headers or footers fall outside the
				// range and are ignored.
				int index = position - listView.getHeaderViewsCount();
				if (index < 0 || index >= listArray.size()) {
					return;
				}
				BuildingEntity entity = listArray.get(index);
				Intent intent = new Intent(lvJuTSouSuoActivity.this, BuildingDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("building", entity);
				intent.putExtra("propertyType", entity.mainType);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		content.addView(listView);
	}

	/**
	 * Both callbacks rerun the same search, which always asks for page 1, so a load more replaces
	 * the rows instead of appending.
	 */
	private final XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {
		@Override
		public void onRefresh() {
			search();
		}

		@Override
		public void onLoadMore() {
			search();
		}
	};

	private void search() {
		if (NetUtil.isNetConnected(this)) {
			// The box is read when the button is tapped and then trimmed, and an empty name is
			// still sent.
			new GetBuildingListAsyncTask(this, editText.getText().toString().trim()).execute();
		} else {
			T.showShort(this, "无可用的网络");
		}
	}

	/**
	 * Returns null on any failure and an empty list when nothing matched, and onPostExecute treats
	 * the two differently.
	 */
	private class GetBuildingListAsyncTask extends AsyncTask<Integer, Integer, ArrayList<BuildingEntity>> {
		private final Context mContext;
		private final String name;

		GetBuildingListAsyncTask(Context context, String name) {
			mContext = context;
			this.name = name;
		}

		@SuppressLint("NewApi")
		@Override
		protected ArrayList<BuildingEntity> doInBackground(Integer... params) {
			LvJTHotCityDb hotDb = new LvJTHotCityDb(mContext);
			String cityId = "";
			hotDb.open();
			// If several rows match the city name, the last one wins; with no row or a null
			// cursor, cityId stays empty.
			Cursor city = hotDb.fetchIdByName(PushApplication.getInstance().getSpUtil().getSelectedLjtCityTag());
			if (city != null) {
				while (city.moveToNext()) {
					cityId = city.getString(0);
				}
				city.close();
			}
			hotDb.close();

			RequestData reqData = new RequestData();
			reqData.setModule("premises");
			reqData.setMethodName("getPremises");
			LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
			parameterMap.put("acc_id", PushApplication.getInstance().getSpUtil().getId());
			parameterMap.put("cityId", cityId);
			// These fixed values ask for the list with no filter, page 1 of size 100, narrowed
			// only by name.
			parameterMap.put("areaOfCity", "不限");
			parameterMap.put("property", "0");
			parameterMap.put("price", "0");
			parameterMap.put("feature", CNativeData.GetFeatureId("不限", mContext));
			parameterMap.put("cooord", "");
			parameterMap.put("page", "1");
			parameterMap.put("pageSize", "100");
			parameterMap.put("type", "1");
			parameterMap.put("name", name);
			reqData.setParameterMap(parameterMap);

			ResponseData respData = null;
			// An exception leaves respData null, so it ends the same way as an unsuccessful reply.
			try {
				respData = Send2Web.httpPostJson(HttpUtils.SERVER_PATH, reqData);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (respData == null || !respData.isSuccess()) {
				return null;
			}
			ArrayList<BuildingEntity> found = new ArrayList<BuildingEntity>();
			LvJuTongBuildingDb buildingDb = new LvJuTongBuildingDb(mContext);
			buildingDb.open();
			// The rows are built from the whole local table after the reply is stored, not
			// straight from the reply.
			buildingDb.insertInfoData(respData, 1);
			Cursor cursor = buildingDb.fetchAllData();
			if (cursor != null) {
				while (cursor.moveToNext()) {
					found.add(buildingDb.convertCursor2BuildingEntity(cursor));
				}
				cursor.close();
			}
			buildingDb.close();
			return found;
		}

		@Override
		protected void onPostExecute(ArrayList<BuildingEntity> found) {
			// Both indicators are stopped whichever callback started the search.
			listView.stopRefresh();
			listView.stopLoadMore();
			// On failure the old rows stay; an empty result clears them and shows the no-match
			// notice.
			if (found == null) {
				T.showShort(mContext, "获取楼盘列表信息失败");
				return;
			}
			listArray.clear();
			listArray.addAll(found);
			adapter.notifyDataSetChanged();
			if (found.isEmpty()) {
				T.showShort(mContext, "暂无符合条件楼盘");
			}
		}
	}
}
