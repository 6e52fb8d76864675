/*
 * Binds a list of BuildingEntity rows into swipeable list items, each showing a name, price,
 * property-type badge, sale tag, cached picture and flags, with follow, forecast and download
 * actions hidden behind the swipe. The constructor reads a stored "a:b" coordinate pair once into
 * gpsValues. fillValues rebuilds a ViewHolder on every bind, fills it through setInfo and
 * initListener, then wires the swipe buttons. Swipe actions run AsyncTasks that post JSON requests
 * to HttpUtils.SERVER_PATH: follow and unfollow call the list listener's onRefresh on any non-null
 * response, and the forecast button first fetches the broker's authority into the shared authrity
 * field before opening PreForecastActivity.
 */
package com.telreza.listadapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenretra.popup.CPopupView;
import com.telreza.ae.mobile.HttpUtils;
import com.telreza.ae.mobile.RequestData;
import com.telreza.ae.mobile.ResponseData;
import com.telreza.app.PushApplication;
import com.telreza.baidupush.client.Send2Web;
import com.telreza.bean.CNativeData;
import com.telreza.common.util.F;
import com.telreza.common.util.L;
import com.telreza.common.util.NetUtil;
import com.telreza.common.util.SharePreferenceUtil;
import com.telreza.common.util.T;
import com.telreza.db.CustomerDb;
import com.telreza.db.ForecastDb;
import com.telreza.fxb.ActivityActivity;
import com.telreza.fxb.LvJuTongActivity;
import com.telreza.fxb.PreForecastActivity;
import com.telreza.fxb.R;
import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.SwipeLayout.DoubleClickListener;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.xlistview.XListView.IXListViewListener;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The BaseSwipeAdapter base class calls generateView to inflate a row and fillValues to bind it.
 * getSwipeLayoutResourceId tells it which child is the SwipeLayout.
 */
public class LvJuTongListViewAdapter extends BaseSwipeAdapter {

	// 预登记权限
	private static final int AUTHRITY_YDJ = 5;
	private static final String TAG = LvJuTongListViewAdapter.class
			.getSimpleName();

	/**
	 * Written on a worker thread by GetAuthrityAsyncTask.doInBackground and read in its
	 * onPostExecute. If the request throws, this keeps its earlier value, which is null before the
	 * first successful fetch.
	 */
	private String authrity;
	private Context mContext;
	/**
	 * Together with entity.isPart, this decides whether the forecast button is visible in a row.
	 */
	public boolean mBAuthValid = false;
	/**
	 * The caller's list is held by reference, so getCount and the click handlers see whatever the
	 * list holds at the time of the call.
	 */
	private ArrayList<BuildingEntity> coll;
	/**
	 * Reassigned on every fillValues call, so after binding it holds the most recently bound row.
	 * Listeners that read this field rather than a captured value see whatever it holds when they
	 * fire.
	 */
	private BuildingEntity entity;
	LvJuTongActivity activity;
	private String mPropertyType;
	private int mType;
	private Typeface tf;
	/**
	 * May be null. Both follow tasks check for null before calling onRefresh.
	 */
	private IXListViewListener mXListViewListener;
	/**
	 * Stays null unless the stored tag splits into exactly two parts. Index 0 holds the part
	 * before the colon and index 1 the part after it.
	 */
	private double[] gpsValues;

	public LvJuTongListViewAdapter(Context mContext,
			LvJuTongActivity lvJuTongActivity,
			ArrayList<BuildingEntity> coll, boolean bAuthValid,
			String propertyType, int type, IXListViewListener xListViewListener) {
		super();
		this.mContext = mContext;
		this.coll = coll;
		this.activity = lvJuTongActivity;
		this.mBAuthValid = bAuthValid;
		this.mPropertyType = propertyType;
		this.mType = type;
		// Loaded from the app's assets once per adapter instance, not once per row.
		tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/STXIHEI.TTF");
		this.mXListViewListener = xListViewListener;
		// 使用百度坐标
		SharePreferenceUtil sp = new SharePreferenceUtil(mContext);
		String gps = sp.getBaiduGpsTag();
		// For example, "39.9:116.4" splits into two parts that are parsed into gpsValues, while
		// "1:2:3" gives three parts and leaves gpsValues null. A non-numeric part makes
		// Double.valueOf throw NumberFormatException out of the constructor.
		if (gps.length() > 0) {
			String[] splitStr = gps.split(":");
			if (splitStr.length == 2) {
				gpsValues = new double[2];
				gpsValues[0] = Double.valueOf(splitStr[0]);
				gpsValues[1] = Double.valueOf(splitStr[1]);
			}
		}
	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		// Every position uses the same SwipeLayout id, so all rows share one layout shape.
		return R.id.swipe;
	}

	@Override
	public View generateView(final int position, ViewGroup parent) {
		// Passing parent with attachToRoot false applies the parent's layout params without
		// attaching the view, because the list attaches it itself.
		View v = LayoutInflater.from(mContext).inflate(
				R.layout.ljt_list_item_building, parent, false);
		SwipeLayout swipeLayout = (SwipeLayout) v
				.findViewById(getSwipeLayoutResourceId(position));
		swipeLayout.addSwipeListener(new SimpleSwipeListener() {
			@Override
			public void onOpen(SwipeLayout layout) {

			}
		});
		return v;
	}

	@Override
	public void fillValues(final int position, View convertView) {

		// A null list slot is replaced with a blank BuildingEntity below, so setInfo and the
		// listeners always receive an object.
		entity = coll.get(position);
		final int pos = position;

		// A fresh holder is built and filled on every bind and is never stored on the view, so the
		// findViewById lookups repeat for each row shown.
		ViewHolder viewHolder = new ViewHolder();
		initView(convertView, viewHolder);

		if (entity == null) {
			entity = new BuildingEntity();
		}

		setInfo(entity, viewHolder);
		initListener(entity, viewHolder);
		final SwipeLayout swipeLayout = (SwipeLayout) convertView
				.findViewById(getSwipeLayoutResourceId(position));

		// The follow state controls three things: the swipe icon, the button label, and the
		// visibility of the concern badge.
		if (entity.isTop) {

			viewHolder.toTopImageView.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.building_up_select));
			viewHolder.isTopView.setText("取消关注");
			viewHolder.tv_build_concern.setVisibility(View.VISIBLE);
		} else {

			viewHolder.toTopImageView.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.building_up));
			viewHolder.isTopView.setText("关注");
			viewHolder.tv_build_concern.setVisibility(View.GONE);
		}

		swipeLayout.setOnDoubleClickListener(new DoubleClickListener() {

			@Override
			public void onDoubleClick(SwipeLayout layout, boolean surface) {
			}
		});

		final ImageView toTopImageView = viewHolder.toTopImageView;
		// 按钮下载资源包显隐控制
		convertView.findViewById(R.id.ll_download).setVisibility(View.GONE);
		convertView.findViewById(R.id.ll_download).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// This passes the adapter's entity field as it stands at click time, not a
						// value captured for this row.
						showDownloadDlg(toTopImageView, entity);
						swipeLayout.close();
					}
				});
		convertView.findViewById(R.id.ll_toTop).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View view) {

						// The swipe is closed first. The row is then read from coll at click time,
						// so the choice between unfollow and follow follows the list's current
						// isTop value.
						swipeLayout.close();
						if (coll.get(pos).isTop) {// 取消关注
							DeleteBuildingToTopAsyncTask task = new DeleteBuildingToTopAsyncTask(
									mContext, coll.get(pos).houseName,
									coll.get(pos).houseId, position);
							task.execute();
						} else {
							// 关注
							AddBuildingToTopAsyncTask task = new AddBuildingToTopAsyncTask(
									mContext, coll.get(pos).houseName,
									coll.get(pos).houseId, position);
							task.execute();
						}
					}
				});
		// 预登记按钮显隐控制
		final View ydjView = convertView.findViewById(R.id.ll_forecast);
		// The forecast entry shows only when the broker flag given to the constructor and the
		// row's isPart are both true.
		ydjView.setVisibility(mBAuthValid && entity.isPart ? View.VISIBLE
				: View.GONE);
		convertView.findViewById(R.id.ll_forecast).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View view) {

						// The network is checked before any task starts, so no spinner appears
						// when the device is offline.
						if (!NetUtil.isNetConnected(mContext)) {
							T.showShort(mContext, "无可用的网络");
						} else {
							// 联网验证权限
							GetAuthrityAsyncTask task = new GetAuthrityAsyncTask(
									mContext, swipeLayout, coll.get(position),
									view);
							task.execute();
						}

					}
				});

	}

	@Override
	public int getCount() {
		return coll.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer rather than the row entity, so callers must
		// index coll themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private void initView(View convertView, ViewHolder viewHolder) {
		viewHolder.buildingImageView = (ImageView) convertView
				.findViewById(R.id.imageView_building);
		viewHolder.tagImageView = (ImageView) convertView
				.findViewById(R.id.imageView_tag);
		viewHolder.supportImageView = (ImageView) convertView
				.findViewById(R.id.imageView_support);
		viewHolder.onlineImageView = (ImageView) convertView
				.findViewById(R.id.imageView_online);
		viewHolder.hasVideoImageView = (ImageView) convertView
				.findViewById(R.id.imageView_video);
		viewHolder.activityLayout = (LinearLayout) convertView
				.findViewById(R.id.ll_activity);
		viewHolder.activityTextView = (TextView) convertView
				.findViewById(R.id.tv_activity);
		viewHolder.houseNameTextView = (TextView) convertView
				.findViewById(R.id.tv_houseName);

		viewHolder.favourableTextView = (TextView) convertView
				.findViewById(R.id.tv_favourable);
		viewHolder.deadlinesTextView = (TextView) convertView
				.findViewById(R.id.tv_deadlines);
		viewHolder.phoneTextView = (TextView) convertView
				.findViewById(R.id.tv_phone);
		viewHolder.tv_house_type_name = (TextView) convertView
				.findViewById(R.id.tv_house_type_name);
		viewHolder.toTopImageView = (ImageView) convertView
				.findViewById(R.id.img_toTop);
		viewHolder.isTopView = (TextView) convertView
				.findViewById(R.id.tv_istop_delete);
		viewHolder.tv_build_concern = (ImageView) convertView
				.findViewById(R.id.tv_build_concern);
		viewHolder.toTopTriangleImageView = (ImageView) convertView
				.findViewById(R.id.imageView_totop_triangle);
		viewHolder.tv_build_car = (ImageView) convertView
				.findViewById(R.id.tv_build_car);
	}

	/**
	 * Copies the entity's fields into the holder's views. Because views are recycled, any branch
	 * below that leaves a view untouched keeps the state from the row it last showed.
	 */
	private void setInfo(BuildingEntity entity, ViewHolder viewHolder) {

		viewHolder.houseNameTextView.setText(getHouseName(entity.houseName));
		// Row coordinates are separated by a comma, unlike the colon in the stored device tag. A
		// value without exactly one comma skips the distance step.
		String[] splitGPSStrings = entity.gps.split(",");
		if (splitGPSStrings.length == 2) {
			double lat = Double.valueOf(splitGPSStrings[0]);
			double lng = Double.valueOf(splitGPSStrings[1]);
			// 计算距离
			if (gpsValues != null) {
				CNativeData.getGpsDistance(gpsValues[0], gpsValues[1], lat, lng);
			}
		}
		viewHolder.favourableTextView.setText(entity.discount);
		// Prices longer than 8 characters are cut, so "1234567890" shows as "12345678...". Length
		// counts UTF-16 units.
		viewHolder.phoneTextView
				.setText(entity.price.length() > 8 ? entity.price.substring(0,
						8) + "..." : entity.price);

		viewHolder.tv_house_type_name.setText(entity.propertyName);

		// A switch on a String compares with equals and throws NullPointerException on a null
		// propertyName. Any type not listed falls back to the green border.
		switch (entity.propertyName) {
		case "住宅":
			viewHolder.tv_house_type_name
					.setBackgroundResource(R.drawable.shape_corner_border_zhuzhai);
			break;
		case "别墅":
			viewHolder.tv_house_type_name
					.setBackgroundResource(R.drawable.shape_corner_border_bieshu);
			break;
		case "公寓":
			viewHolder.tv_house_type_name
					.setBackgroundResource(R.drawable.shape_corner_border_gongyu);
			break;
		case "商铺":
			viewHolder.tv_house_type_name
					.setBackgroundResource(R.drawable.shape_corner_border_shangpu);
			break;
		case "商住":
			viewHolder.tv_house_type_name
					.setBackgroundResource(R.drawable.shape_corner_border_shangzhu);
			break;
		case "写字楼":
			viewHolder.tv_house_type_name
					.setBackgroundResource(R.drawable.shape_corner_border_xiezilou);
			break;
		case "花园洋房":
			viewHolder.tv_house_type_name
					.setBackgroundResource(R.drawable.shape_corner_border_huayuanyfang);
			break;
		case "经济适用房":
			viewHolder.tv_house_type_name
					.setBackgroundResource(R.drawable.shape_corner_border_jingshifang);
			break;
		case "自住型商品房":
			viewHolder.tv_house_type_name
					.setBackgroundResource(R.drawable.shape_corner_border_zizhufang);
			break;
		case "酒店式公寓":
			viewHolder.tv_house_type_name
					.setBackgroundResource(R.drawable.shape_corner_border_jdsgy);
			break;
		case "建筑综合体":
			viewHolder.tv_house_type_name
					.setBackgroundResource(R.drawable.shape_corner_border_jzzht);
			break;
		case "廉租房":
			viewHolder.tv_house_type_name
					.setBackgroundResource(R.drawable.shape_corner_border_lianzufang);
			break;
		case "公建":
			viewHolder.tv_house_type_name
					.setBackgroundResource(R.drawable.shape_corner_border_gongjian);
			break;
		case "限价房":
			viewHolder.tv_house_type_name
					.setBackgroundResource(R.drawable.shape_corner_border_xianjiafang);
			break;
		default:
			viewHolder.tv_house_type_name
					.setBackgroundResource(R.drawable.shape_corner_border_green);
			break;
		}
		
		if(entity != null){
			String dateType = entity.dateType;
		}

		viewHolder.deadlinesTextView.setText(entity.addr);

		// INVISIBLE keeps the icon's space in the layout, so the row's alignment does not shift
		// between online and offline rows.
		if (!entity.bOnline) {
			viewHolder.onlineImageView.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.onlineImageView.setVisibility(View.VISIBLE);
		}
		if (!entity.activity.isEmpty()) {

			viewHolder.activityLayout.setVisibility(View.GONE);
			viewHolder.activityTextView.setText("	" + entity.activity);
		} else {

			viewHolder.activityLayout.setVisibility(View.GONE);
		}

		// A broker-supported row shows the support icon instead of the sale tag. Otherwise the tag
		// image is chosen by exact match on saleTag, and a value outside the four listed leaves
		// the image as it was.
		if (entity.brokerSupport) {
			viewHolder.supportImageView.setVisibility(View.VISIBLE);
			viewHolder.tagImageView.setVisibility(View.GONE);
		} else {
			viewHolder.supportImageView.setVisibility(View.GONE);
			viewHolder.tagImageView.setVisibility(View.VISIBLE);

			if (entity.saleTag.equals("首次开盘")) {
				viewHolder.tagImageView.setImageDrawable(mContext
						.getResources()
						.getDrawable(R.drawable.icon_building_new));
			} else if (entity.saleTag.equals("在售")) {
				viewHolder.tagImageView.setImageDrawable(null);
			} else if (entity.saleTag.equals("售罄")) {
				viewHolder.tagImageView.setImageDrawable(mContext
						.getResources().getDrawable(
								R.drawable.icon_building_saled));
			} else if (entity.saleTag.equals("待售")) {
				viewHolder.tagImageView.setImageDrawable(mContext
						.getResources().getDrawable(
								R.drawable.icon_building_sale));
			}

		}
		// imageBuildingId
		try {

			// Only the last path segment is used as the local file name, so "a/b/c.jpg" is looked
			// up as "c.jpg" under F.BUILDING_PIC_PATH.
			String[] splitStrings = entity.imageBuildingId.split("/");

			// 读取图片
			if (splitStrings.length > 0) {
				Options options = new Options();
				// A sample size of 2 halves both width and height, which decodes a quarter of the
				// pixels to limit memory per row.
				options.inSampleSize = 2;
				options.inPurgeable = true;
				Bitmap bitmap = BitmapFactory.decodeFile(
						(F.BUILDING_PIC_PATH)
								+ splitStrings[splitStrings.length - 1],
						options);
				// When the decode fails, the view is cleared.
				if (bitmap != null) {
					// 成功
					viewHolder.buildingImageView.setImageBitmap(bitmap);
				} else {
					viewHolder.buildingImageView.setImageDrawable(null);
				}
			}
		} catch (OutOfMemoryError e) {
			L.e("内存不足");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// hasVideo
		if (entity.hasVideo != null && entity.hasVideo.equals("true")) {
			viewHolder.hasVideoImageView.setVisibility(View.VISIBLE);
		} else {
			viewHolder.hasVideoImageView.setVisibility(View.GONE);
		}
		// isTop
		if (entity.isTop) // 置顶
		{
			viewHolder.toTopTriangleImageView.setImageDrawable(mContext
					.getResources().getDrawable(R.drawable.triangle));

		} else // 未置顶
		{
			viewHolder.toTopTriangleImageView.setImageDrawable(null);

		}
		// 车辆Tag

		if (entity.carLook == 2) {
			viewHolder.tv_build_car.setVisibility(View.VISIBLE);

			viewHolder.tv_build_car
					.setBackgroundResource(R.drawable.building_zhuanche);
		} else if (entity.carLook == 3) {
			viewHolder.tv_build_car.setVisibility(View.VISIBLE);

			viewHolder.tv_build_car
					.setBackgroundResource(R.drawable.building_zhuanche_laihui);
		} else if (entity.carLook == 1) {
			viewHolder.tv_build_car.setVisibility(View.GONE);
		}

	}

	/**
	 * A null name becomes "", and names longer than 10 characters keep their first 10. A
	 * 12-character name loses its last 2 characters.
	 */
	private String getHouseName(String houseName) {
		if (houseName == null) {
			houseName = "";
		} else {
			if (houseName.length() > 10) {
				houseName = houseName.substring(0, 10);
			}
		}
		return houseName;
	}

	/**
	 * Holds the views that initView looks up for a single bind, so setInfo and initListener can
	 * reach them without searching again.
	 */
	class ViewHolder {
		ImageView buildingImageView;
		ImageView tagImageView;
		ImageView supportImageView;
		ImageView onlineImageView;
		ImageView hasVideoImageView;
		LinearLayout activityLayout;
		TextView activityTextView;
		TextView houseNameTextView;
		TextView favourableTextView;
		TextView deadlinesTextView;
		TextView phoneTextView;
		TextView tv_house_type_name;
		ImageView ivBuildCar;
		TextView isTopView;
		ImageView toTopImageView;
		ImageView tv_build_concern;
		ImageView toTopTriangleImageView;
		ImageView distanceImageView;
		ImageView tv_build_car;
	}

	/**
	 * The entity parameter shadows the adapter's field and is captured as final, so the click
	 * opens this row's building. The entity is passed both as a serialized whole and as separate
	 * id, name and type extras.
	 */
	private void initListener(final BuildingEntity entity, ViewHolder viewHolder) {
		// 活动
		viewHolder.activityTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mContext, ActivityActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("building", entity);
				intent.putExtras(bundle);
				intent.putExtra("propertyType", entity.mainType);
				intent.putExtra("buildId", entity.houseId);
				intent.putExtra("prsName", entity.houseName);
				mContext.startActivity(intent);
			}
		});

	}

	/**
	 * Reports whether a file exists under F.DOWNLOAD_PATH, using the same name conversion that
	 * showDownloadDlg applies to the download URL.
	 */
	private boolean isExistNativeZip(String fileUrl) {
		File file = new File(F.DOWNLOAD_PATH
				+ F.ConvertNetFileNameToNativeFileName(fileUrl));
		return file.exists();
	}

	// 预登记异步类
	private class AddPreForecastAsyncTask extends
			AsyncTask<Integer, Integer, ResponseData> {
		Context mContext;
		String houseId;
		String houseName;
		String name;
		String phone;
		PopupWindow pw;
		ProgressDialog mDlg;

		public AddPreForecastAsyncTask(Context context, String houseNameString,
				String houseIdString, String phoneString, String nameString,
				PopupWindow pw) {
			mContext = context;
			houseName = houseNameString;
			houseId = houseIdString;
			this.phone = phoneString;
			this.name = nameString;
			this.pw = pw;
			// The dialog is built here with the task's own context, so the task must be
			// constructed on a thread that can create UI objects.
			mDlg = new ProgressDialog(mContext);
		}

		@Override
		protected void onPreExecute() {
			System.out.println("pretExecute------");
			super.onPreExecute();
			mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mDlg.setMessage("提交中...");
			mDlg.setIndeterminate(false);
			mDlg.show();
		}

		@Override
		@SuppressLint("NewApi")
		protected ResponseData doInBackground(Integer... arg0) {
			RequestData requestData = new RequestData();
			requestData.setModule("distriRecord");
			requestData.setMethodName("generateDistribRecord");
			LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
			parameterMap.put("acc_id",
					PushApplication.getInstance().getSpUtil().getId());
			parameterMap.put("houseID", houseId);
			parameterMap.put("phonenumber", phone);
			parameterMap.put("name", name);
			requestData.setParameterMap(parameterMap);
			// Any exception leaves the response null, which onPostExecute reports as a connection
			// failure.
			ResponseData responseData = null;
			try {
				responseData = Send2Web.httpPostJson(HttpUtils.SERVER_PATH,
						requestData);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return responseData;
		}

		@Override
		@SuppressLint("NewApi")
		protected void onPostExecute(ResponseData data) {
			super.onPostExecute(data);
			mDlg.dismiss();
			if (data == null) {
				L.e("连接服务器失败");
				T.showLong(mContext, "连接服务器失败");
			} else {
				if (data.isSuccess()) {
					T.showLong(mContext, "预登记申请提交成功！审核中...");
					L.v("提交预登记成功");
					ForecastEntity forecastEntity = new ForecastEntity();
					forecastEntity.phone = phone;
					forecastEntity.name = name;
					forecastEntity.houseName = houseName;
					// createTime is stored as epoch milliseconds in text form, for example
					// "1700000000000".
					forecastEntity.createTime = ("" + System
							.currentTimeMillis());
					forecastEntity.status = "1";// 状态默认为1 审核中
					ForecastDb db = new ForecastDb(mContext);
					db.open();
					db.insertInfoData(forecastEntity);
					db.close();
					// 客户通讯录
					CustomerEntity customerEntity = new CustomerEntity();
					customerEntity.name = name;
					customerEntity.phone = phone;
					CustomerDb customerDb = new CustomerDb(mContext);
					customerDb.open();
					// Updates the contact when CustomerDb reports its customerId as existing and
					// inserts it otherwise. Both databases are opened and closed around each use.
					if (customerDb.isExist(customerEntity.customerId)) {
						customerDb.updateInfoData(customerEntity);
					} else {
						customerDb.insertInfoData(customerEntity);
					}
					customerDb.close();
					// 消失
					pw.dismiss();
				} else {
					L.e(data.getFMessage());
					T.showLong(mContext, data.getFMessage());
				}
			}
		}

	}

	// 验证权限
	private class GetAuthrityAsyncTask extends
			AsyncTask<Integer, Integer, ResponseData> {
		ProgressDialog mDlg;
		SwipeLayout mSwipeLayout;
		BuildingEntity mEntity;
		View mView;

		public GetAuthrityAsyncTask(Context context, SwipeLayout swipeLayout,
				BuildingEntity entity, View view) {
			mDlg = new ProgressDialog(context);
			mSwipeLayout = swipeLayout;
			mEntity = entity;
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
		@SuppressLint("NewApi")
		protected ResponseData doInBackground(Integer... arg0) {
			RequestData requestData = new RequestData();
			requestData.setModule("user");
			requestData.setMethodName("getBrokerAuth");
			LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
			parameterMap.put("acc_id",
					PushApplication.getInstance().getSpUtil().getId());
			requestData.setParameterMap(parameterMap);
			ResponseData responseData = null;
			try {
				responseData = Send2Web.httpPostJson(HttpUtils.SERVER_PATH,
						requestData);
				// A null response makes getValueInResult throw inside the try block. That
				// exception is caught, so authrity keeps its prior value and null is returned.
				authrity = ""
						+ responseData.getValueInResult("authority");
			} catch (Exception e) {
				L.e(TAG, e.toString());
			}
			return responseData;
		}

		@Override
		@SuppressLint("NewApi")
		protected void onPostExecute(ResponseData data) {
			super.onPostExecute(data);
			if (mDlg != null) {
				mDlg.dismiss();
			}
			// If the response is null or unsuccessful, the spinner is dismissed and a message is
			// shown.
			if (data != null && data.isSuccess()) {
				// 判断权限
				if (PushApplication.hasAuthrity(authrity, AUTHRITY_YDJ)) {
					Intent intent = new Intent(mContext,
							PreForecastActivity.class);
					intent.putExtra("premisesName", mEntity.houseName);
					intent.putExtra("premisesId", mEntity.houseId);
					intent.putExtra("premisesTypeName",
							mEntity.propertyName);
					intent.putExtra("premises_supCheck",
							mEntity.isSupCheck);// 报备
					intent.putExtra("premises_isSupport",
							mEntity.isSupport);
					intent.putExtra("pageSource", 2);
					mContext.startActivity(intent);
					mSwipeLayout.close();
				} else { // 无权限，请核对帐号
					// The cast requires the adapter to have been built with an Activity context;
					// any other Context type throws ClassCastException here.
					CPopupView.showForbidDlg(mView, (Activity) mContext) ;
				}
			} else if (data == null) {
				T.showLong(mContext, "连接服务器失败");
			} else {
				T.showLong(mContext, data.getFMessage());
			}
		}

	}

	// 置顶异步类
	private class AddBuildingToTopAsyncTask extends
			AsyncTask<Integer, Integer, ResponseData> {
		Context mContext;
		String houseName;
		String buildingId;
		int pos;

		public AddBuildingToTopAsyncTask(Context context,
				String houseNameString, String buildingIdString, int position) {
			mContext = context;
			houseName = houseNameString;
			buildingId = buildingIdString;
			pos = position;
		}

		@Override
		@SuppressLint("NewApi")
		protected ResponseData doInBackground(Integer... arg0) {
			RequestData requestData = new RequestData();
			requestData.setModule("premises");
			requestData.setMethodName("insertPremisesTop");
			LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
			parameterMap.put("acc_id",
					PushApplication.getInstance().getSpUtil().getId());
			parameterMap.put("premiseId", buildingId);
			requestData.setParameterMap(parameterMap);
			ResponseData responseData = null;
			try {
				responseData = Send2Web.httpPostJson(HttpUtils.SERVER_PATH,
						requestData);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return responseData;
		}

		@Override
		@SuppressLint("NewApi")
		protected void onPostExecute(ResponseData data) {
			super.onPostExecute(data);
			if (data == null) {
				L.e("连接服务器失败");
				T.showLong(mContext, "连接服务器失败");
			} else {
				if (mXListViewListener != null) {
					mXListViewListener.onRefresh();
				}
			}
		}

	}

	// 取消置顶异步类
	private class DeleteBuildingToTopAsyncTask extends
			AsyncTask<Integer, Integer, ResponseData> {
		Context mContext;
		String houseName;
		String buildingId;
		int pos;

		public DeleteBuildingToTopAsyncTask(Context context,
				String houseNameString, String buildingIdString, int position) {
			mContext = context;
			houseName = houseNameString;
			buildingId = buildingIdString;
			pos = position;
		}

		@Override
		@SuppressLint("NewApi")
		protected ResponseData doInBackground(Integer... arg0) {
			RequestData requestData = new RequestData();
			requestData.setModule("premises");
			requestData.setMethodName("deletePremisesTop");
			LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
			parameterMap.put("acc_id",
					PushApplication.getInstance().getSpUtil().getId());
			parameterMap.put("premiseId", buildingId);
			requestData.setParameterMap(parameterMap);
			ResponseData responseData = null;
			try {
				responseData = Send2Web.httpPostJson(HttpUtils.SERVER_PATH,
						requestData);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return responseData;
		}

		@Override
		@SuppressLint("NewApi")
		protected void onPostExecute(ResponseData data) {
			super.onPostExecute(data);
			if (data == null) {
				L.e("连接服务器失败");
				T.showLong(mContext, "连接服务器失败");
			} else {
				if (mXListViewListener != null) {
					mXListViewListener.onRefresh();
				}
			}
		}

	}

	/**
	 * Shows a full-screen confirm popup anchored on v. Confirming queues a download of
	 * HttpUtils.WEB_PATH plus the entity's fileUrl.
	 */
	public void showDownloadDlg(View v, final BuildingEntity entity) {
		final String apkUrl = HttpUtils.WEB_PATH + entity.fileUrl;
		final String fileName = F.ConvertNetFileNameToNativeFileName(apkUrl);
		LayoutInflater listContainer = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogView = listContainer.inflate(R.layout.pop_download, null,
				false);
		// The window is focusable and fills its parent. A background drawable is set so that it
		// can be dismissed by the back key or by touching outside it.
		final PopupWindow pw = new PopupWindow(dialogView,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);

		pw.setFocusable(true);
		pw.setBackgroundDrawable(new BitmapDrawable());
		Button btnOK = (Button) dialogView.findViewById(R.id.BtnOk);
		btnOK.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 创建下载任务
				final DownloadManager downloadManager = (DownloadManager) mContext
						.getSystemService(Context.DOWNLOAD_SERVICE);
				final DownloadManager.Request request = new DownloadManager.Request(
						Uri.parse(apkUrl));
				// 设置下载的路径
				request.setDestinationInExternalPublicDir("FXB/Download",
						fileName);
				// 设置通知栏标题
				request.setTitle(entity.houseName + "资源包");
				request.setDescription("下载中");
				// The enqueue runs on a new thread. The returned id is stored with the converted
				// file name in the "download_id_sp" preferences so the download can be matched to
				// its file later.
				new Thread(new Runnable() {

					@Override
					public void run() {
						// 将下载请求放入队列
						long downloadId = downloadManager.enqueue(request);
						SharePreferenceUtil spUtil = new SharePreferenceUtil(
								mContext, "download_id_sp");
						spUtil.addBuildingListZipId(downloadId,
								F.ConvertNetFileNameToNativeFileName(apkUrl));
					}
				}).start();
				// The popup closes immediately, without waiting for the background thread to
				// finish enqueueing.
				pw.dismiss();
			}
		});

		Button btnCancel = (Button) dialogView.findViewById(R.id.BtnCancel);
		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pw.dismiss();
			}
		});
		// Placed at the top, centred horizontally with zero offset, in the window that holds v.
		pw.showAtLocation(v, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);

	}

	/**
	 * Expects two Double arguments holding a building's coordinates. It returns the distance from
	 * the stored device position as text produced by CNativeData.
	 */
	private class DistanceAsyncTask extends
			AsyncTask<Double, Double, String> {
		Context mContext;
		TextView distanceTextView;

		public DistanceAsyncTask(Context context, TextView disTextView) {
			mContext = context;
			distanceTextView = disTextView;
		}


		@Override
		@SuppressLint("NewApi")
		protected String doInBackground(Double... arg0) {
			SharePreferenceUtil sp = new SharePreferenceUtil(mContext);
			// While the stored tag is empty the loop sleeps one second and tries again. Once the
			// tag is non-empty it returns only when both the tag and the arguments have exactly
			// two parts, and otherwise continues without sleeping. An interrupt is caught and the
			// loop goes on.
			while (true) {
				// 使用百度坐标
				String gps = sp.getBaiduGpsTag();
				if (gps.length() > 0) {
					String[] splitStr = gps.split(":");
					if (splitStr.length == 2) {
						if (arg0.length == 2) {
							double distance = CNativeData.getGpsDistance(
									Double.valueOf(splitStr[0]),
									Double.valueOf(splitStr[1]), arg0[0], arg0[1]);
							return CNativeData.convertDouble2StringDistance(distance);
						}
					}
					continue;
				}
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		@SuppressLint("NewApi")
		protected void onPostExecute(String distance) {
			super.onPostExecute(distance);
			// Only a non-empty result is written, and the view is made visible at that point. A
			// null or empty result leaves the view as it was.
			if(distance != null && !distance.isEmpty())
			{
				distanceTextView.setText(distance);
				distanceTextView.setVisibility(View.VISIBLE);
			}
		}
	}

}
