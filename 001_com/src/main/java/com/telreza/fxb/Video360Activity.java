/*
 * Shows the 360 pictures stored locally for one building, then refreshes them from the server.
 * onCreate draws the stored list at once through showPanos and, when the network is up, starts
 * Get360PicAsyncTask. That task replaces the stored 360 rows on its background thread; after a
 * success it redraws the list and adds one filter button per house type. showPanos opens
 * PhotoListDb anew on each call and refills panos, which the item click reads by position.
 */
package com.telreza.fxb;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.baidu.mobstat.StatService;
import com.telreza.ae.mobile.HttpUtils;
import com.telreza.ae.mobile.RequestData;
import com.telreza.ae.mobile.ResponseData;
import com.telreza.app.PushApplication;
import com.telreza.baidupush.client.Send2Web;
import com.telreza.bean.CWebData;
import com.telreza.common.util.L;
import com.telreza.common.util.NetUtil;
import com.telreza.common.util.T;
import com.telreza.db.PhotoListDb;
import com.telreza.listadapter.BuildingEntity;
import com.view.WebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 360看房 of a building (BuildingDetailActivity's 360 button, building / propertyType): the 360
 * pictures kept in PhotoListDb (media type 2), filled from the album request VideoActivity sends
 * (its dataPano, and dataLayout for the house types to pick from); a picture opens its pano url.
 */
public class Video360Activity extends com.nostra13.universalimageloader.BaseActivity {
	private static final String TAG = Video360Activity.class.getSimpleName();

	/**
	 * Keys PhotoListDb and is sent as premiseId. Without a building extra it comes from an empty
	 * BuildingEntity.
	 */
	private String houseId;
	private String mPropertyType;
	private BuildingEntity mBuildingEntity;
	private ListView listView;
	/**
	 * Backs the current adapter: showPanos clears and refills this same list before building a new
	 * adapter, so a clicked position indexes the rows on screen.
	 */
	private List<Map<String, String>> panos = new ArrayList<Map<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video360);
		initStatusStyle(R.drawable.bg_title_new);
		mBuildingEntity = (BuildingEntity) getIntent().getSerializableExtra("building");
		// A missing building extra falls back to an empty entity instead of failing on houseId, so
		// the screen still opens.
		if (mBuildingEntity == null) {
			mBuildingEntity = new BuildingEntity();
		}
		houseId = mBuildingEntity.houseId;
		mPropertyType = getIntent().getStringExtra("propertyType");
		listView = (ListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(Video360Activity.this, WebViewActivity.class);
				intent.putExtra("url", panos.get(position).get(PhotoListDb.KEY_PANO_URL));
				intent.putExtra("houseName", mBuildingEntity.houseName);
				startActivity(intent);
			}
		});
		// Clears any house-type filter and lists every stored 360 picture again.
		findViewById(R.id.btn_layout_all).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPanos(null);
			}
		});
		// Stored pictures show before any network call. Offline, only a toast is added and the
		// stored list stays.
		showPanos(null);
		if (NetUtil.isNetConnected(this)) {
			new Get360PicAsyncTask().execute();
		} else {
			T.showShort(this, "无可用的网络");
		}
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

	/** The stored 360 pictures, all or those of one house type. */
	private void showPanos(String layoutId) {
		panos.clear();
		PhotoListDb photoDb = new PhotoListDb(this, houseId);
		photoDb.open();
		// null selects every 360 row, and a layout id limits the rows to that house type. Either
		// cursor may be null, which the loop and close guards allow, leaving an empty list.
		Cursor cursor = layoutId == null ? photoDb.fetchDataByVideo360() : photoDb.fetchDataByVideo360LayoutId(layoutId);
		while (cursor != null && cursor.moveToNext()) {
			Map<String, String> pano = new HashMap<String, String>();
			pano.put(PhotoListDb.KEY_PANO_NAME, cursor.getString(cursor.getColumnIndex(PhotoListDb.KEY_PANO_NAME)));
			pano.put(PhotoListDb.KEY_PANO_URL, cursor.getString(cursor.getColumnIndex(PhotoListDb.KEY_PANO_URL)));
			// The stored pic value is joined onto HttpUtils.WEB_PATH to form the image URL; name
			// and url are kept as stored.
			pano.put(PhotoListDb.KEY_PANO_PIC, HttpUtils.WEB_PATH + cursor.getString(cursor.getColumnIndex(PhotoListDb.KEY_PANO_PIC)));
			panos.add(pano);
		}
		if (cursor != null) {
			cursor.close();
		}
		photoDb.close();
		SimpleAdapter adapter = new SimpleAdapter(this, panos, R.layout.grid_item,
				new String[] { PhotoListDb.KEY_PANO_PIC, PhotoListDb.KEY_PANO_NAME }, new int[] { R.id.image, R.id.title });
		// Only the image view is bound by hand: returning true sends its URL string to the image
		// loader, while false lets SimpleAdapter set the title text itself.
		adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
			@Override
			public boolean setViewValue(View view, Object data, String textRepresentation) {
				if (view instanceof ImageView) {
					imageLoader.displayImage(textRepresentation, (ImageView) view);
					return true;
				}
				return false;
			}
		});
		listView.setAdapter(adapter);
	}

	/** A button for each house type of the result's dataLayout. */
	private void showLayouts(List<ContentValues> layouts) {
		// Buttons are appended to ll_layouts without removing any already there. Each click
		// listener keeps its own layoutId.
		LinearLayout layoutBar = (LinearLayout) findViewById(R.id.ll_layouts);
		for (ContentValues layout : layouts) {
			final String layoutId = layout.getAsString("layoutId");
			Button button = new Button(this);
			button.setText(layout.getAsString("layoutStr"));
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showPanos(layoutId);
				}
			});
			layoutBar.addView(button);
		}
	}

	public void onLeftButton(View v) {
		finish();
	}

	/** premises/getPhotoList, as VideoActivity asks it: its 360 pictures replace the stored ones. */
	private class Get360PicAsyncTask extends AsyncTask<Integer, Integer, ResponseData> {
		/**
		 * Written on the background thread and read in onPostExecute. It is assigned only when the
		 * response succeeds, the same case in which onPostExecute passes it to showLayouts.
		 */
		List<ContentValues> layouts;

		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... params) {
			RequestData requestData = new RequestData();
			requestData.setModule("premises");
			requestData.setMethodName("getPhotoList");
			LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
			parameterMap.put("acc_id", PushApplication.getInstance().getSpUtil().getId());
			parameterMap.put("premiseId", houseId);
			parameterMap.put("propertyType", mPropertyType);
			requestData.setParameterMap(parameterMap);
			ResponseData responseData = null;
			try {
				responseData = Send2Web.httpPostJson(HttpUtils.SERVER_PATH, requestData);
			} catch (Exception e) {
				L.e(TAG, e.toString());
			}
			// The database work stays on this thread. Only on success are the old 360 rows deleted
			// and the new ones inserted, so a null or failed response leaves the stored pictures
			// as they were.
			if (responseData != null && responseData.isSuccess()) {
				List<ContentValues> listContentValues = CWebData.convert360PicResult2ContentValues(responseData);
				layouts = CWebData.convert360PicLayoutResult2ContentValues(responseData);
				PhotoListDb photoDb = new PhotoListDb(Video360Activity.this, houseId);
				photoDb.open();
				photoDb.deleteDataByType(PhotoListDb.MEDIA_360PIC);
				photoDb.insertInfoData(listContentValues, PhotoListDb.MEDIA_360PIC);
				photoDb.close();
			}
			return responseData;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(ResponseData data) {
			super.onPostExecute(data);
			// A null response is only logged, and a failure response does nothing, so the list
			// drawn in onCreate stays.
			if (data == null) {
				L.e("获取360看房失败");
			} else if (data.isSuccess()) {
				showPanos(null);
				showLayouts(layouts);
			}
		}
	}
}
