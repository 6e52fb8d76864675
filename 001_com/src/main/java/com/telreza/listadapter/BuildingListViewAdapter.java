/*
 * Binds a list of building entries to swipeable rows and runs the network actions behind each
 * row's swipe buttons. The constructor reads the stored device GPS tag once. Each bind then fills
 * a row through initView and setInfo and attaches click listeners that read the adapter's list.
 * The download button opens a popup that queues a DownloadManager request. The follow toggle posts
 * an add or delete request and then asks the XListView listener to refresh. The pre-registration
 * button first fetches the broker's authority and only then opens PreForecastActivity.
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
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.telreza.fxb.BuildingActivity;
import com.telreza.fxb.PreForecastActivity;
import com.telreza.fxb.R;
import com.telreza.imagechace.RoundedImageView;
import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.xlistview.XListView;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class BuildingListViewAdapter extends BaseSwipeAdapter {
	BuildingActivity activity;
	private final static String TAG = BuildingListViewAdapter.class
			.getSimpleName();

	/**
	 * Authority code passed to PushApplication.hasAuthrity when the pre-registration button is
	 * checked.
	 */
	private static final int AUTHRITY_YDJ = 5;
	/**
	 * Written by GetAuthrityAsyncTask on its worker thread and read in its onPostExecute. The
	 * field is shared by every authority task this adapter starts.
	 */
	private String authrity;
	private Context mContext;
	/**
	 * The caller's list itself, not a copy. getCount and every click listener read it directly, so
	 * changes the caller makes appear after the list is refreshed.
	 */
	private ArrayList<BuildingEntity> coll;
	private PopupWindow ppw;
	private BuildingEntity entity;
	private Typeface tf;
	private String mPropertyType;
	private boolean mBAuthValid = false;
	/**
	 * 0 hides the pre-registration button on every row. Any other value lets mBAuthValid and the
	 * row's isPart decide. setMtype changes it.
	 */
	private int mType;
	/**
	 * May be null. When set, its onRefresh is called after a follow or unfollow request returns a
	 * response.
	 */
	private XListView.IXListViewListener mXListViewListener;
	/**
	 * Device position parsed in the constructor, with two entries. It stays null when no usable
	 * tag is stored, and setInfo then leaves the distance text empty.
	 */
	private double gpsValues[];
	/**
	 * One listener instance is shared by every row, so it can be removed and re-added on each
	 * bind. Its onOpen does nothing.
	 */
	private final SimpleSwipeListener mSwipeListener = new SimpleSwipeListener() {
		@Override
		public void onOpen(SwipeLayout layout) {
		}
	};

	/**
	 * The context is used for inflating, resources, preferences and starting activities. The
	 * pre-registration check casts it to Activity, so it must be one there.
	 */
	public BuildingListViewAdapter(Context context, BuildingActivity activity,
			ArrayList<BuildingEntity> coll, boolean bAuthValid,
			String propertyType, int type,
			XListView.IXListViewListener xListViewListener) {
		mContext = context;
		this.coll = coll;
		this.activity = activity;
		mBAuthValid = bAuthValid;
		mPropertyType = propertyType;
		mType = type;
		tf = Typeface.createFromAsset(mContext.getAssets(),
				"fonts/STXIHEI.TTF");
		mXListViewListener = xListViewListener;

		// The stored tag is read as two numbers separated by a colon. For example, "31.2:121.4"
		// gives gpsValues {31.2, 121.4}. Any other part count leaves gpsValues null, and a part
		// that is not a number makes Double.valueOf throw out of the constructor. The tag must be
		// non-null because length() is called on it.
		SharePreferenceUtil sp = new SharePreferenceUtil(context);
		String gps = sp.getBaiduGpsTag();
		if (gps.length() > 0) {
			String splitStr[];
			splitStr = gps.split(":");
			if (splitStr.length == 2) {
				gpsValues = new double[2];
				gpsValues[0] = Double.valueOf(splitStr[0]);
				gpsValues[1] = Double.valueOf(splitStr[1]);
			}
		}

	}

	/**
	 * Every row uses the same id. The swipe library uses it to find the SwipeLayout inside each
	 * row view.
	 */
	@Override
	public int getSwipeLayoutResourceId(int position) {
		return R.id.swipe;
	}

	/**
	 * Inflated with attachToRoot false so the parent's layout params apply while the list manages
	 * attaching the view.
	 */
	@Override
	public View generateView(int position, ViewGroup parent) {
		View v = LayoutInflater.from(mContext).inflate(
				R.layout.list_item_building, parent, false);
		return v;
	}

	/**
	 * Called for each bind of a row view, which may be a recycled one. All views are looked up
	 * again, and every listener is replaced, so nothing from the previous row survives except view
	 * state that setInfo does not reset.
	 */
	@Override
	public void fillValues(final int position, View convertView) {
		final int pos = position;
		// entity is a single adapter field that is overwritten on every bind, so the 下载 listener
		// keeps this row's own (rowEntity).
		entity = coll.get(position);
		// A new holder is built on every bind and is not cached in the view's tag.
		ViewHolder viewHolder = new ViewHolder();
		initView(convertView, viewHolder);
		// A null list entry is replaced by an empty entity, so the row is still bound instead of
		// failing.
		if (entity == null) {
			entity = new BuildingEntity();
		}

		setInfo(entity, viewHolder); // initialize item info
		initListener(entity, viewHolder);

		final SwipeLayout swipeLayout = (SwipeLayout) convertView
				.findViewById(getSwipeLayoutResourceId(position));
		// A followed row shows the selected icon, the follow badge and the label for removing the
		// follow. An unfollowed row shows the plain icon, hides the badge and shows the label for
		// adding one.
		if(entity.isTop){
			viewHolder.toTopImageView.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.building_up_select));
			viewHolder.tv_build_concern.setVisibility(View.VISIBLE);
			viewHolder.isTopView.setText("\u53d6\u6d88\u5173\u6ce8");
		}else{
			viewHolder.toTopImageView.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.building_up));
			viewHolder.isTopView.setText("\u5173\u6ce8");
			viewHolder.tv_build_concern.setVisibility(View.GONE);
		}
		// Removing before adding keeps a recycled row from collecting one more copy of the
		// listener on every bind.
		swipeLayout.removeSwipeListener(mSwipeListener);
		swipeLayout.addSwipeListener(mSwipeListener);
		swipeLayout.setOnDoubleClickListener(new SwipeLayout.DoubleClickListener() {
			@Override
			public void onDoubleClick(SwipeLayout layout, boolean surface) {
			}
		});
		// Both values are copied into finals so the download listener keeps this row's anchor view
		// and entity after the fields are reused.
		final ImageView toTopImageView = viewHolder.toTopImageView;
		final BuildingEntity rowEntity = entity;
		convertView.findViewById(R.id.ll_download).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						showDownloadDlg(toTopImageView, rowEntity);
						swipeLayout.close();
					}
				});
		// The entry is read from coll when clicked, not when bound, so the request uses whatever
		// sits at that index then. Both branches close the row first, and the list is reloaded
		// only through mXListViewListener after a response.
		convertView.findViewById(R.id.ll_toTop).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						swipeLayout.close();
						if (coll.get(pos).isTop) {
							DeleteBuildingToTopAsyncTask task = new DeleteBuildingToTopAsyncTask(
									mContext, coll.get(pos).houseName,
									coll.get(pos).houseId, pos);
							task.execute();
						} else {
							AddBuildingToTopAsyncTask task = new AddBuildingToTopAsyncTask(
									mContext, coll.get(pos).houseName,
									coll.get(pos).houseId, position);
							task.execute();
						}

					}
				});

		// With mType 0 the button is always hidden. Otherwise it is shown only when authority was
		// reported valid and the entry has isPart set.
		View ydjView = convertView.findViewById(R.id.ll_forecast);
		if (mType == 0) {
			ydjView.setVisibility(View.GONE);
		} else {
			ydjView.setVisibility((mBAuthValid	&& entity.isPart)? View.VISIBLE : View.GONE);
		}
		convertView.findViewById(R.id.ll_forecast).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Without a network connection a short message is shown and no request is
						// made.
						if(!NetUtil.isNetConnected(mContext)){
							T.showShort(mContext, "\u65e0\u53ef\u7528\u7684\u7f51\u7edc");
						}else{
							GetAuthrityAsyncTask task = new GetAuthrityAsyncTask(mContext, swipeLayout, coll.get(position), view);
							task.execute();
						}
						
					}
				});

	}

	@Override
	public int getCount() {
		return coll.size();
	}

	/**
	 * Returns the position itself, not the entry. Callers must look the entry up in their own
	 * list.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Fills the holder from the row's ids. Every id must exist in the row layout, or the cast or a
	 * later setter fails.
	 */
	private void initView(View convertView, ViewHolder viewHolder) {
		viewHolder.buildingImageView = (RoundedImageView) convertView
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
		viewHolder.distanceTextView = (TextView) convertView
				.findViewById(R.id.tv_distance);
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
		viewHolder.isTopView = (TextView) convertView.findViewById(R.id.tv_istop_delete);
		viewHolder.tv_build_concern = (ImageView) convertView.findViewById(R.id.tv_build_concern);
		viewHolder.toTopTriangleImageView = (ImageView) convertView
				.findViewById(R.id.imageView_totop_triangle);
		viewHolder.tv_build_car = (ImageView) convertView
				.findViewById(R.id.tv_build_car);
	}

	private void setInfo(BuildingEntity entity, ViewHolder viewHolder) {
		// The name is cut to ten characters by getHouseName.
		viewHolder.houseNameTextView.setText(getHouseName(entity.houseName)); // house name
		// entity.gps is read as "lat,lng". It must be non-null. A distance is shown only when the
		// row has exactly two parts and the device fix was parsed in the constructor. Otherwise
		// the text view is left empty.
		String splitGPSStrings[] = entity.gps.split(",");
		viewHolder.distanceTextView.setText("");
		if (splitGPSStrings.length == 2) { // distance
			double lat = Double.valueOf(splitGPSStrings[0]);
			double lng = Double.valueOf(splitGPSStrings[1]);
			if (gpsValues != null) {
				double distance = CNativeData.getGpsDistance(gpsValues[0],
						gpsValues[1], lat, lng);
				viewHolder.distanceTextView.setText(CNativeData
						.convertDouble2StringDistance(distance));
			}
		}
		viewHolder.favourableTextView.setText(entity.discount); // discount
		// entity.price must be non-null. A price longer than eight characters is cut and gets
		// "..." appended, so "1234567890" becomes "12345678...".
		viewHolder.phoneTextView.setText(entity.price.length() > 8 ? entity.price
				.substring(0, 8) + "..." : entity.price); // price
		viewHolder.tv_house_type_name.setText(entity.propertyName);
		// A switch on a null String throws, so propertyName must be non-null. Each fixed property
		// name gets its own bordered background, and any other name falls back to the green
		// border.
		switch (entity.propertyName) {
			case "\u4f4f\u5b85":
				viewHolder.tv_house_type_name.setBackgroundResource(R.drawable.shape_corner_border_zhuzhai);
				break;
			case "\u522b\u5885":
				viewHolder.tv_house_type_name.setBackgroundResource(R.drawable.shape_corner_border_bieshu);
				break;
			case "\u5546\u4f4f":
				viewHolder.tv_house_type_name.setBackgroundResource(R.drawable.shape_corner_border_shangzhu);
				break;
			case "\u5546\u94fa":
				viewHolder.tv_house_type_name.setBackgroundResource(R.drawable.shape_corner_border_shangpu);
				break;
			case "\u516c\u5bd3":
				viewHolder.tv_house_type_name.setBackgroundResource(R.drawable.shape_corner_border_gongyu);
				break;
			case "\u516c\u5efa":
				viewHolder.tv_house_type_name.setBackgroundResource(R.drawable.shape_corner_border_gongjian);
				break;
			case "\u5199\u5b57\u697c":
				viewHolder.tv_house_type_name.setBackgroundResource(R.drawable.shape_corner_border_xiezilou);
				break;
			case "\u9650\u4ef7\u623f":
				viewHolder.tv_house_type_name.setBackgroundResource(R.drawable.shape_corner_border_xianjiafang);
				break;
			case "\u81ea\u4f4f\u578b\u5546\u54c1\u623f":
				viewHolder.tv_house_type_name.setBackgroundResource(R.drawable.shape_corner_border_zizhufang);
				break;
			case "\u7ecf\u6d4e\u9002\u7528\u623f":
				viewHolder.tv_house_type_name.setBackgroundResource(R.drawable.shape_corner_border_jingshifang);
				break;
			case "\u5ec9\u79df\u623f":
				viewHolder.tv_house_type_name.setBackgroundResource(R.drawable.shape_corner_border_lianzufang);
				break;
			case "\u82b1\u56ed\u6d0b\u623f":
				viewHolder.tv_house_type_name.setBackgroundResource(R.drawable.shape_corner_border_huayuanyfang);
				break;
			case "\u5efa\u7b51\u7efc\u5408\u4f53":
				viewHolder.tv_house_type_name.setBackgroundResource(R.drawable.shape_corner_border_jzzht);
				break;
			case "\u9152\u5e97\u5f0f\u516c\u5bd3":
				viewHolder.tv_house_type_name.setBackgroundResource(R.drawable.shape_corner_border_jdsgy);
				break;
			default:
				viewHolder.tv_house_type_name.setBackgroundResource(R.drawable.shape_corner_border_green);
				break;
		}
		String dateType = "";
		if (entity != null) {
			dateType = entity.dateType;
		}
		viewHolder.deadlinesTextView.setText(entity.addr);

		// set Online image view
		if (!entity.bOnline) {
			viewHolder.onlineImageView.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.onlineImageView.setVisibility(View.VISIBLE);
		}

		// set activity
		if (!entity.activity.isEmpty()) {
			viewHolder.activityLayout.setVisibility(View.GONE);
			viewHolder.activityTextView.setText("\t" + entity.activity);
		} else {
			viewHolder.activityLayout.setVisibility(View.GONE);
		}

		// set tag
		if (entity.brokerSupport) {
			viewHolder.supportImageView.setVisibility(View.VISIBLE);
			viewHolder.tagImageView.setVisibility(View.GONE);
		} else {
			viewHolder.supportImageView.setVisibility(View.GONE);
			viewHolder.tagImageView.setVisibility(View.VISIBLE);
			// saleTag must be non-null. Four fixed tag strings are recognised, and one of them
			// clears the image. Any other tag leaves the image the view already had.
			if (entity.saleTag.equals("\u9996\u6b21\u5f00\u76d8")) {
				viewHolder.tagImageView.setImageDrawable(mContext
						.getResources().getDrawable(R.drawable.icon_building_new));
			} else if (entity.saleTag.equals("\u5728\u552e")) {
				viewHolder.tagImageView.setImageDrawable(null);
			} else if (entity.saleTag.equals("\u552e\u7f44")) {
				viewHolder.tagImageView.setImageDrawable(mContext
						.getResources().getDrawable(R.drawable.icon_building_saled));
			} else if (entity.saleTag.equals("\u5f85\u552e")) {
				viewHolder.tagImageView
						.setImageDrawable(mContext.getResources().getDrawable(
								R.drawable.icon_building_sale));
			}
		}

		
		// Decoding runs on the UI thread during binding. An OutOfMemoryError is logged instead of
		// crashing the list, and the view then keeps its previous image.
		try {
			// Only the last path segment names the local file. For example, "pics/2/a.jpg" looks
			// up F.BUILDING_PIC_PATH + "a.jpg". A value made only of slashes splits to an empty
			// array and skips the image.
			String splitStrings[] = entity.imageBuildingId.split("/");
			if(splitStrings.length > 0){
				BitmapFactory.Options options = new BitmapFactory.Options();
				// scale width and height down to 1/2
				options.inSampleSize = 2;
				options.inPurgeable = true;
				Bitmap bitmap = BitmapFactory.decodeFile(
						F.BUILDING_PIC_PATH + splitStrings[splitStrings.length - 1],
						options);
				// A missing or undecodable file yields null, and the view is then cleared.
				if(bitmap != null){
					viewHolder.buildingImageView.setImageBitmap(bitmap);
				} else {
					viewHolder.buildingImageView.setImageDrawable(null);
				}
			}
		} catch (OutOfMemoryError e) {
			L.e("\u5185\u5b58\u4e0d\u8db3");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// set has video tag
		if (entity.hasVideo != null && entity.hasVideo.equals("true")) {
			// Only the exact text "true" shows the video badge. A null value or any other text
			// hides it.
			viewHolder.hasVideoImageView.setVisibility(View.VISIBLE);
		} else {
			viewHolder.hasVideoImageView.setVisibility(View.GONE);
		}

		// Followed rows also get the triangle marker, and other rows have it cleared, so recycled
		// views do not keep it.
		if (entity.isTop) {
			viewHolder.toTopTriangleImageView
					.setImageDrawable(mContext.getResources().getDrawable(
							R.drawable.triangle));
		} else {
			viewHolder.toTopTriangleImageView.setImageDrawable(null);
		}

		// car service label
		if (entity.carLook == 2) {
			// carLook 2 and 3 both show the car badge with different backgrounds, and 1 hides it.
			viewHolder.tv_build_car.setVisibility(View.VISIBLE);
			viewHolder.tv_build_car.setBackgroundResource(R.drawable.building_zhuanche);
		}else if (entity.carLook == 3) {
			viewHolder.tv_build_car.setVisibility(View.VISIBLE);
			viewHolder.tv_build_car.setBackgroundResource(R.drawable.building_zhuanche_laihui);
		}else if (entity.carLook == 1) {
			viewHolder.tv_build_car.setVisibility(View.GONE);
		}

	}

	/**
	 * A null name becomes "". A longer name keeps its first ten characters, so "ABCDEFGHIJKL"
	 * becomes "ABCDEFGHIJ".
	 */
	private String getHouseName(String houseName) {
		if (houseName == null) {
			houseName = "";
		} else if (houseName.length() > 10) {
			houseName = houseName.substring(0, 10);
		}
		return houseName;
	}

	/**
	 * The click opens ActivityActivity for this row's entity. The entity is passed whole as a
	 * Serializable, along with its main type, id and name as separate extras.
	 */
	private void initListener(BuildingEntity entity, ViewHolder viewHolder) {
		viewHolder.activityTextView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(mContext,
								ActivityActivity.class);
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
	 * Plain holder for the row's child views. Only the fields set in initView are filled.
	 */
	class ViewHolder {
		RoundedImageView buildingImageView;
		ImageView tagImageView;
		ImageView supportImageView;
		ImageView onlineImageView;
		ImageView hasVideoImageView;
		ImageView distanceImageView;
		LinearLayout activityLayout;
		TextView activityTextView;
		TextView houseNameTextView;
		TextView distanceTextView;
		TextView favourableTextView;
		TextView deadlinesTextView;
		TextView phoneTextView;
		TextView tv_house_type_name;
		ImageView toTopImageView;
		TextView isTopView;
		ImageView tv_build_concern;
		ImageView toTopTriangleImageView;
		ImageView tv_build_car;
		ImageView ivBuildCar;
	}

	/**
	 * True when a file with the local name derived from fileUrl already exists under
	 * F.DOWNLOAD_PATH.
	 */
	private boolean isExistNativeZip(String fileUrl) {
		File file = new File(F.DOWNLOAD_PATH
				+ F.ConvertNetFileNameToNativeFileName(fileUrl));
		if (file.exists()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * v serves only as the anchor whose window the popup is shown in. The URL is the server's web
	 * path joined with the entity's fileUrl, and the same conversion yields the saved file name.
	 */
	public void showDownloadDlg(View v, BuildingEntity entity) {
		final String apkUrl = HttpUtils.WEB_PATH + entity.fileUrl;
		final String fileName = F.ConvertNetFileNameToNativeFileName(apkUrl);
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogView = inflater.inflate(R.layout.pop_download, null, false);
		final PopupWindow pw = new PopupWindow(dialogView,
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);
		pw.setFocusable(true);
		// A background drawable is set so that the focusable popup closes on an outside touch or
		// Back.
		pw.setBackgroundDrawable(new BitmapDrawable());

		Button btnOK = (Button) dialogView.findViewById(R.id.BtnOk);
		btnOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The request saves into the public external "FXB/Download" directory under the
				// converted file name, titled with the building's name.
				final DownloadManager downloadManager = (DownloadManager) mContext
						.getSystemService(Context.DOWNLOAD_SERVICE);
				final DownloadManager.Request request = new DownloadManager.Request(
						Uri.parse(apkUrl));
				request.setDestinationInExternalPublicDir("FXB/Download",
						fileName);
				request.setTitle(entity.houseName + "\u8d44\u6e90\u5305");
				request.setDescription("\u4e0b\u8f7d\u4e2d");

				// enqueue and the preference write run off the UI thread. The download id is
				// stored in the "download_id_sp" preferences against the local file name.
				new Thread(new Runnable() {

					@Override
					public void run() {
						long downloadId = downloadManager.enqueue(request);
						SharePreferenceUtil spUtil = new SharePreferenceUtil(
								mContext, "download_id_sp");
						spUtil.addBuildingListZipId(downloadId, F
								.ConvertNetFileNameToNativeFileName(apkUrl));
					}
				}).start();

				// The popup closes right away and does not wait for the thread to queue the
				// download.
				pw.dismiss();
			}
		});

		Button btnCancel = (Button) dialogView.findViewById(R.id.BtnCancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pw.dismiss();
			}
		});

		// Shown at the top centre of the anchor's window with no offset. The popup fills the
		// parent, so it covers the whole screen.
		pw.showAtLocation(v, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Submits a pre-registration for a customer.
	 */
	private class AddPreForecastAsyncTask extends
			AsyncTask<Integer, Integer, ResponseData> {
		/**
		 * Its own context field shadows the adapter's. pw is the popup that is closed once the
		 * submission succeeds.
		 */
		Context mContext;
		String houseName;
		String houseId;
		String phone;
		String name;
		PopupWindow pw;
		ProgressDialog mDlg;

		public AddPreForecastAsyncTask(Context context, String houseNameString,
				String houseIdString, String phoneString, String nameString,
				PopupWindow pw) {
			this.mContext = context;

			houseName = houseNameString;
			houseId = houseIdString;
			phone = phoneString;
			name = nameString;
			this.pw = pw;
			mDlg = new ProgressDialog(context);
		}

		@Override
		protected void onPreExecute() {
			System.out.println("pretExecute------");
			super.onPreExecute();

			mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mDlg.setMessage("\u63d0\u4ea4\u4e2d...");
			mDlg.setIndeterminate(false);
			mDlg.show();
		}

		/**
		 * Posts the account id from shared preferences with the house id, phone and name. Any
		 * exception is printed and turns into a null result, which onPostExecute reports as a
		 * connection failure.
		 */
		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... position) {
			RequestData requestData = new RequestData();
			requestData.setModule("distriRecord");
			requestData.setMethodName("generateDistribRecord");
			LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
			parameterMap.put("acc_id", PushApplication.getInstance()
					.getSpUtil().getId());
			parameterMap.put("houseID", houseId);
			parameterMap.put("phonenumber", phone);
			parameterMap.put("name", name);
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

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(ResponseData responseData) {
			super.onPostExecute(responseData);

			// The progress dialog is closed before the result is examined, so it closes on every
			// outcome.
			mDlg.dismiss();

			if (responseData == null) {
				L.e("\u8fde\u63a5\u670d\u52a1\u5668\u5931\u8d25");
				T.showLong(mContext, "\u8fde\u63a5\u670d\u52a1\u5668\u5931\u8d25");
			} else if (responseData.isSuccess()) {
				T.showLong(mContext, "\u9884\u767b\u8bb0\u7533\u8bf7\u63d0\u4ea4\u6210\u529f\uff01\u5ba1\u6838\u4e2d...");
				L.v("\u63d0\u4ea4\u9884\u767b\u8bb0\u6210\u529f");

				// On success a local forecast record is saved with the current time in
				// milliseconds as text and status "1".
				ForecastEntity forecastEntity = new ForecastEntity();
				forecastEntity.phone = phone;
				forecastEntity.name = name;
				forecastEntity.houseName = houseName;
				forecastEntity.createTime = System.currentTimeMillis() + "";
				forecastEntity.status = "1";
				// insert forecast
				ForecastDb db = new ForecastDb(mContext);
				db.open();
				db.insertInfoData(forecastEntity);
				db.close();

				// insert customer
				CustomerEntity customerEntity = new CustomerEntity();
				customerEntity.name = name;
				customerEntity.phone = phone;
				// The customer is updated when isExist finds its customerId and inserted
				// otherwise. Each database is opened and closed around its own writes.
				CustomerDb customerDb = new CustomerDb(mContext);
				customerDb.open();
				if (customerDb.isExist(customerEntity.customerId)) {
					customerDb.updateInfoData(customerEntity);
				} else {
					customerDb.insertInfoData(customerEntity);
				}
				customerDb.close();

				// The popup closes only on success, so after a failure the form stays open for
				// another try.
				pw.dismiss();
			} else {
				L.e(responseData.getFMessage());
				T.showLong(mContext, responseData.getFMessage());
			}
		}
	}

	/**
	 * Posts a follow request for one building. houseName and pos are stored but not read in these
	 * methods.
	 */
	private class AddBuildingToTopAsyncTask extends
			AsyncTask<Integer, Integer, ResponseData> {
		Context mContext;
		String houseName;
		String buildingId;
		int pos;

		public AddBuildingToTopAsyncTask(Context context,
				String houseNameString, String buildingIdString, int position) {
			this.mContext = context;
			houseName = houseNameString;
			buildingId = buildingIdString;
			pos = position;
		}

		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... position) {
			RequestData requestData = new RequestData();
			requestData.setModule("premises");
			requestData.setMethodName("insertPremisesTop");
			LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
			parameterMap.put("acc_id", PushApplication.getInstance()
					.getSpUtil().getId());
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

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(ResponseData responseData) {
			super.onPostExecute(responseData);

			// Any non-null response triggers the refresh, whether or not it reports success. A
			// null one only shows the connection-failure message.
			if (responseData == null) {
				L.e("\u8fde\u63a5\u670d\u52a1\u5668\u5931\u8d25");
				T.showLong(mContext, "\u8fde\u63a5\u670d\u52a1\u5668\u5931\u8d25");
			} else {
				if (mXListViewListener != null) {
					mXListViewListener.onRefresh();
				}
			}
		}
	}

	/**
	 * Same shape as AddBuildingToTopAsyncTask, but it posts the delete-follow method for the
	 * building id.
	 */
	private class DeleteBuildingToTopAsyncTask extends
			AsyncTask<Integer, Integer, ResponseData> {
		Context mContext;
		String houseName;
		String buildingId;
		int pos;

		public DeleteBuildingToTopAsyncTask(Context context,
				String houseNameString, String buildingIdString, int position) {
			this.mContext = context;
			houseName = houseNameString;
			buildingId = buildingIdString;
			pos = position;
		}

		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... position) {
			RequestData requestData = new RequestData();
			requestData.setModule("premises");
			requestData.setMethodName("deletePremisesTop");
			LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
			parameterMap.put("acc_id", PushApplication.getInstance()
					.getSpUtil().getId());
			parameterMap.put("premiseId", buildingId);
			requestData.setParameterMap(parameterMap);
			ResponseData responseData = null;
			try {
				responseData = Send2Web.httpPostJson(HttpUtils.SERVER_PATH,
						requestData);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Null here means the post threw. onPostExecute then shows the connection-failure
			// message and skips the refresh.
			return responseData;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(ResponseData responseData) {
			super.onPostExecute(responseData);

			if (responseData == null) {
				L.e("\u8fde\u63a5\u670d\u52a1\u5668\u5931\u8d25");
				T.showLong(mContext, "\u8fde\u63a5\u670d\u52a1\u5668\u5931\u8d25");
			} else {
				if (mXListViewListener != null) {
					mXListViewListener.onRefresh();
				}
			}
		}
	}

	/**
	 * Computes the distance to a building once a GPS fix is stored.
	 */
	private class DistanceAsyncTask extends
			AsyncTask<Double, Double, String> {
		/**
		 * The text view receives the formatted distance when the task finishes.
		 */
		Context mContext;
		TextView distanceTextView;

		public DistanceAsyncTask(Context context, TextView disTextView) {
			this.mContext = context;
			distanceTextView = disTextView;
		}

		/**
		 * Expects execute(lat, lng). While the stored GPS tag is empty, it sleeps one second and
		 * reads it again. Once the tag and the arguments each hold two values, the device position
		 * goes first and the row's second to getGpsDistance, and the formatted distance is
		 * returned.
		 */
		@SuppressLint("NewApi")
		@Override
		protected String doInBackground(Double... gpsList) {
			SharePreferenceUtil sp = new SharePreferenceUtil(mContext);
			while(true)
			{
				String gps  = sp.getBaiduGpsTag();
				if(gps.length() > 0){
					String splitStr[];
					splitStr = gps.split(":");
					if(splitStr.length == 2 && gpsList.length == 2){
						double distance = CNativeData.getGpsDistance(
								Double.valueOf(splitStr[0]),
								Double.valueOf(splitStr[1]), gpsList[0],
								gpsList[1]);
						return CNativeData
									.convertDouble2StringDistance(distance);
					}
				}else{
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					continue;
				}
			}
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(String distance) {
			super.onPostExecute(distance);
			if (distance != null && !distance.isEmpty()) {
				distanceTextView.setText(distance);
				distanceTextView.setVisibility(View.VISIBLE);
			}
		}
	}

	
	
	/*
	 * Checks the broker's authority before opening the pre-registration page
	 */
	
	
	private class GetAuthrityAsyncTask extends
	AsyncTask<Integer, Integer, ResponseData> {
	/**
	 * The clicked row's swipe layout, entity and button view are kept for use once the check
	 * returns.
	 */
	ProgressDialog mDlg;
	SwipeLayout mSwipeLayout;
	BuildingEntity mEntity;
	View mView;

	/**
	 * The dialog is created from the given context, while starting activities later uses the
	 * adapter's mContext.
	 */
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
		mDlg.setMessage("\u9a8c\u8bc1\u6743\u9650\u4e2d...");
		mDlg.setIndeterminate(false);
		mDlg.show();
	}

	/**
	 * Only the account id is sent. The result's authority value is stored as text in the adapter
	 * field, so a null value becomes "null". A null response makes the lookup throw, which is
	 * caught and logged, and the method returns null.
	 */
	@SuppressLint("NewApi")
	@Override
	protected ResponseData doInBackground(Integer... params) {
		
		RequestData requestData = new RequestData();
		requestData.setModule("user");
		requestData.setMethodName("getBrokerAuth");
		LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();

		parameterMap.put(
				"acc_id",
				PushApplication.getInstance()
						.getSpUtil().getId());

		requestData.setParameterMap(parameterMap);
		ResponseData responseData = null;
		try {
			responseData = Send2Web.httpPostJson(
					HttpUtils.SERVER_PATH, requestData);

			authrity = "" + responseData.getValueInResult("authority");
			
		} catch (Exception e) {
			L.e(TAG, e.toString());
		}
		return responseData;
	}

	@SuppressLint("NewApi")
	@Override
	protected void onPostExecute(ResponseData responseData) {
		super.onPostExecute(responseData);
		// On a failed or unsuccessful response the progress dialog closes, a message is shown and
		// the row stays open.
		if (mDlg != null) {
			mDlg.dismiss();
		}

		// Only a non-null, successful response reaches the authority test.
		if (responseData != null && responseData.isSuccess()) {
			// Without the AUTHRITY_YDJ authority, a forbidden popup is shown over the clicked view
			// and the row stays open.
			if (!PushApplication.hasAuthrity(authrity,
					AUTHRITY_YDJ)) {
				// The adapter's context is cast here, so it must be an Activity.
				CPopupView.showForbidDlg(mView,
						(Activity) mContext);
			} else {
				// PreForecastActivity receives the building's name, id, type name and the two
				// support flags, with pageSource 2. The row closes only after the activity has
				// been started.
				Intent intent = new Intent(mContext,
						PreForecastActivity.class);
				intent.putExtra("premisesName", mEntity.houseName);
				intent.putExtra("premisesId", mEntity.houseId);
				intent.putExtra("premisesTypeName",
						mEntity.propertyName);
				intent.putExtra("premises_supCheck",
						mEntity.isSupCheck);
				intent.putExtra("premises_isSupport",
						mEntity.isSupport);
				intent.putExtra("pageSource", 2);
				mContext.startActivity(intent);
				mSwipeLayout.close();
			}
		} else if (responseData == null) {
			T.showLong(mContext, "\u8fde\u63a5\u670d\u52a1\u5668\u5931\u8d25");
		} else {
			T.showLong(mContext, responseData.getFMessage());
		}
	}
	}
	
	/**
	 * Only rows bound after the change read the new value, so the caller needs to refresh the
	 * list, for example with notifyDataSetChanged.
	 */
	public void setMtype(int type){
		mType = type;
	}
}
