/*
 * Binds a list of BuildingEntity rows into swipeable list rows, each showing a building's name,
 * distance from the device, price, property-type badge, deadline text, sale tags, cached picture
 * and car-service icon. generateView inflates a row, and fillValues looks up its views into a
 * fresh ViewHolder, fills them through setInfo and wires three swipe actions. These are a download
 * popup that queues a DownloadManager request, a follow toggle that posts to the server, reorders
 * the shared list and installs a new adapter, and a forecast action that checks the broker's
 * permission before opening PreForecastActivity. The device position is read once from preferences
 * in the constructor and reused for every row's distance. Each server call builds a RequestData
 * with a module, a method and acc_id, posts it in doInBackground and turns a null or failed
 * response into a toast in onPostExecute.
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
import android.view.WindowManager;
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
import com.telreza.common.util.VerificationUtil;
import com.telreza.db.CustomerDb;
import com.telreza.db.ForecastDb;
import com.telreza.fxb.ActivityActivity;
import com.telreza.fxb.BuildingSouSuoActivity;
import com.telreza.fxb.PreForecastActivity;
import com.telreza.fxb.R;
import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.xlistview.XListView;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class BuildingSouSuoListViewAdapter extends BaseSwipeAdapter {
	private static final String TAG = BuildingSouSuoListViewAdapter.class.getSimpleName();
	private Context mContext;
	/**
	 * Set only by the first constructor; the follow toggle uses its listView to install the
	 * replacement adapter.
	 */
	BuildingSouSuoActivity activity;
	/**
	 * The caller's own list; the follow toggle removes and reinserts entries in it in place, so
	 * the caller sees the new order too.
	 */
	private ArrayList<BuildingEntity> coll;
	/**
	 * The row currently being bound, replaced on every fillValues call.
	 */
	private BuildingEntity entity;
	private Typeface tf;
	/**
	 * Combined with each row's isPart to decide whether the forecast action is shown when mType is
	 * not 0.
	 */
	private boolean mBAuthValid = false;
	private String mPropertyType;
	/**
	 * Device latitude and longitude parsed from the "lat:lng" preference tag; stays null when the
	 * tag is empty or does not split into two parts, and then no row shows a distance.
	 */
	private double[] gpsValues;
	/**
	 * 0 hides the forecast action and shows entity.addr on the deadline line; any other value
	 * switches setInfo to the date-type rules.
	 */
	private int mType;
	/**
	 * Called with onRefresh after every follow toggle; may be null, which skips the refresh.
	 */
	private XListView.IXListViewListener mXListViewListener;
	/**
	 * Written by GetAuthrityAsyncTask on its worker thread and read in its onPostExecute; the + ""
	 * concatenation turns a null result value into the text "null".
	 */
	private String authrity;
	/**
	 * Permission code passed to PushApplication.hasAuthrity before the forecast screen opens.
	 */
	private static final int AUTHRITY_YDJ = 5;
	/**
	 * One listener instance shared by all rows, which lets fillValues remove it before adding it
	 * again.
	 */
	private final SimpleSwipeListener mSwipeListener = new SimpleSwipeListener() {
		@Override
		public void onOpen(SwipeLayout layout) {
		}
	};
	
	/**
	 * Stores the arguments and parses the GPS tag, e.g. "39.9:116.4" gives gpsValues {39.9,
	 * 116.4}, while "39.9" gives one part and leaves gpsValues null; a non-numeric part throws
	 * NumberFormatException from the constructor.
	 */
	public BuildingSouSuoListViewAdapter(Context mContext,
			BuildingSouSuoActivity activity,
			ArrayList<BuildingEntity> coll, boolean bAuthValid, String propertyType,int type,
			XListView.IXListViewListener xListViewListener) {
		this.mContext = mContext;
		this.coll = coll;
		this.activity = activity;
		this.mBAuthValid = bAuthValid;
		this.mPropertyType = propertyType;
		this.mType = type;
		tf = Typeface.createFromAsset(mContext.getAssets(),
				"fonts/STXIHEI.TTF");
		this.mXListViewListener = xListViewListener;
		SharePreferenceUtil sp = new SharePreferenceUtil(mContext);
		String gps = sp.getBaiduGpsTag();
		if (gps.length() > 0) {
			String[] splitStr = gps.split(":");
			if (splitStr.length == 2) {
				gpsValues = new double[2];
				gpsValues[0] = Double.valueOf(splitStr[0]);
				gpsValues[1] = Double.valueOf(splitStr[1]);
			}
		}
	}
	
	/**
	 * Same setup as the first constructor, without an activity reference.
	 */
	public BuildingSouSuoListViewAdapter(Context mContext,
            ArrayList<BuildingEntity> coll, boolean bAuthValid, String propertyType, int type, XListView.IXListViewListener xListViewListener) {
        this.mContext = mContext;
        this.coll = coll;
        this.mBAuthValid = bAuthValid;
        this.mPropertyType = propertyType;
        this.mType = type;
        tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/STXIHEI.TTF");
        this.mXListViewListener = xListViewListener;
        SharePreferenceUtil sp = new SharePreferenceUtil(mContext);
        String gps = sp.getBaiduGpsTag();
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
		// Every row uses R.id.swipe, and fillValues finds the row's SwipeLayout by this id.
		return R.id.swipe;
	}

	@Override
	public View generateView(int position, ViewGroup parent) {
		// Inflated without attaching to parent; the swipe adapter base class then calls fillValues
		// to bind it.
		View v = LayoutInflater.from(mContext).inflate(
				R.layout.list_item_building, parent, false);
		return v;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void fillValues(final int position, final View convertView) {
		entity = coll.get(position);
		// Position captured for the follow click, which removes the entry at this index from coll.
		final int pos = position;
		final ViewHolder viewHolder = new ViewHolder();
		initView(convertView, viewHolder);
		// A null list entry is bound as a blank BuildingEntity; coll itself still holds the null.
		if (entity == null) {
			entity = new BuildingEntity();
		}
		// the entity of this row; the field is overwritten when later rows are bound
		final BuildingEntity rowEntity = entity;
		setInfo(entity, viewHolder);
		initListener(entity, viewHolder);
		final SwipeLayout swipeLayout = (SwipeLayout)convertView.findViewById(getSwipeLayoutResourceId(position));
		
		// 是否关注楼盘
		if(entity.isTop==true){
		    viewHolder.toTopImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.building_up_select));
            viewHolder.isTopView.setText("取消关注");
            viewHolder.tv_build_concern.setVisibility(View.VISIBLE);
        }else{
            viewHolder.toTopImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.building_up));
            viewHolder.isTopView.setText("关注");
            viewHolder.tv_build_concern.setVisibility(View.GONE);
        }
		
		// Removing first keeps a recycled row from collecting a second copy of the shared
		// listener.
		swipeLayout.removeSwipeListener(mSwipeListener);
		swipeLayout.addSwipeListener(mSwipeListener);
		swipeLayout.setOnDoubleClickListener(new SwipeLayout.DoubleClickListener() {
			@Override
			public void onDoubleClick(SwipeLayout layout, boolean surface) {
			}
		});
		
		ImageView toTopImageView = viewHolder.toTopImageView;
		// Opens the download popup for this row, anchored at the follow icon, and closes the
		// swipe.
		convertView.findViewById(R.id.ll_download).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			    showDownloadDlg(toTopImageView, rowEntity);
				swipeLayout.close();
			}
		});
		convertView.findViewById(R.id.ll_toTop).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    swipeLayout.close();
			    // Unfollow: the entry moves to the first non-followed index. For example, [A*, B*,
			    // C, D] (* followed) with B at 1 becomes [A*, C, D], the first non-followed index
			    // is 1, giving [A*, B, C, D]. If every remaining entry is followed, inputIndex
			    // stays coll.size() and the entry goes to the end.
			    if(rowEntity.isTop){ //原来置顶
	                rowEntity.isTop = false;
	                // The server request runs asynchronously; the local flag and order change
	                // right away without waiting for its result.
	                DeleteBuildingToTopAsyncTask task = new DeleteBuildingToTopAsyncTask(mContext, rowEntity.houseName,rowEntity.houseId);
                    task.execute();
                    coll.remove(pos);
                    int inputIndex = coll.size();
                    for(int i= 0;i<coll.size();++i){
                        if(!coll.get(i).isTop){
                            inputIndex = i;
                            break;
                        }
                    }
                    coll.add(inputIndex,rowEntity);
                    // A new adapter over the same coll replaces this one, so every row is bound
                    // again in the new order.
                    BuildingSouSuoListViewAdapter adapter = new BuildingSouSuoListViewAdapter(mContext, activity, coll, mBAuthValid, mPropertyType, mType, mXListViewListener);
                    activity.listView.setAdapter(adapter);
                    if (mXListViewListener != null) {
                        mXListViewListener.onRefresh(); //刷新
                    }
                }
                else{
                    // Follow: the entry moves to the top, e.g. [A*, B, C] with C at 2 becomes [C*,
                    // A*, B].
                    rowEntity.isTop = true;
                    AddBuildingToTopAsyncTask task = new AddBuildingToTopAsyncTask(mContext, rowEntity.houseName,rowEntity.houseId);
                    task.execute();
                    coll.remove(pos);
                    coll.add(0,rowEntity);
                    BuildingSouSuoListViewAdapter adapter = new BuildingSouSuoListViewAdapter(mContext, activity, coll, mBAuthValid, mPropertyType, mType, mXListViewListener);
                    activity.listView.setAdapter(adapter);
                    if (mXListViewListener != null) {
                        mXListViewListener.onRefresh(); //刷新
                    }
                }
			}
		});
		View ydjView = convertView.findViewById(R.id.ll_forecast);
		if (mType == 0){
			ydjView.setVisibility(View.GONE);
		}
		else{
			// Shown only when the adapter has mBAuthValid and the row's isPart is true.
			ydjView.setVisibility(mBAuthValid && entity.isPart ? View.VISIBLE : View.GONE);
		}
        convertView.findViewById(R.id.ll_forecast).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	// Without a network it only shows a toast. Otherwise the permission check runs on
            	// the entry at this position in coll at click time, looked up through
            	// coll.get(position).
            	if (!NetUtil.isNetConnected(mContext)) {
					T.showShort(mContext, "无可用的网络");
				} else {
					GetAuthrityAsyncTask task = new GetAuthrityAsyncTask(
							mContext, swipeLayout, coll.get(position), view);
					task.execute();
				}
            }
        });
	}

	@Override
	public int getCount() {
		// Counts null entries too, since fillValues binds them as blank rows.
		return coll.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position index, not the BuildingEntity.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Looks up each row subview by id and stores it in the holder; called before setInfo and the
	 * listeners, which read these fields.
	 */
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
        viewHolder.isTopView = (TextView) convertView
                .findViewById(R.id.tv_istop_delete);
        viewHolder.tv_build_concern = (ImageView) convertView
                .findViewById(R.id.tv_build_concern);
        viewHolder.toTopTriangleImageView = (ImageView) convertView
                .findViewById(R.id.imageView_totop_triangle);
        viewHolder.tv_build_car = (ImageView) convertView.findViewById(R.id.tv_build_car);
	}

	/**
	 * Returns "" for null and keeps at most the first 10 chars, e.g. a 12-char name keeps chars 0
	 * to 9; substring counts UTF-16 code units.
	 */
	private String getHouseName(String houseName) {
		String result = "";
		if (houseName == null) {
			result = "";
		} else {
			if (houseName.length() > 10) {
				result = houseName.substring(0, 10);
			} else {
				result = houseName;
			}
		}
		return result;
	}
	
	/**
	 * Fills every view of one row from entity and the adapter's gpsValues and mType; each branch
	 * sets both outcomes where it can, because the views may still hold a previous row's values.
	 */
	private void setInfo(BuildingEntity entity, ViewHolder viewHolder) {
		viewHolder.houseNameTextView
				.setText(getHouseName(entity.houseName));

		// The building's own gps uses a comma, as in "39.9,116.4". If gps does not split into
		// exactly two parts, or the device position is unknown, distanceTextView is left empty.
		String[] splitGPSStrings = entity.gps.split(",");
		viewHolder.distanceTextView.setText("");
		if (splitGPSStrings.length == 2) {
			double lat = Double.valueOf(splitGPSStrings[0]);
			double lng = Double.valueOf(splitGPSStrings[1]);
			if (gpsValues != null) {
				// Device position first, building second; the formatted result goes straight into
				// the distance text.
				double distance = CNativeData.getGpsDistance(
						gpsValues[0], gpsValues[1], lat, lng);
				viewHolder.distanceTextView
						.setText(CNativeData.convertDouble2StringDistance(distance));
			}
		}
		viewHolder.favourableTextView
				.setText(entity.discount);
		// Prices longer than 8 chars are cut and marked, e.g. "1234567890" shows "12345678...".
		viewHolder.phoneTextView.setText(entity.price.length() > 8 ? entity.price
                .substring(0, 8) + "..." : entity.price);
		viewHolder.tv_house_type_name.setText(entity.propertyName);
		// Each listed property type gets its own badge background; any other name falls to the
		// green border.
		switch(entity.propertyName){
		case "住宅":
			viewHolder.tv_house_type_name.setBackgroundResource(R.drawable.shape_corner_border_zhuzhai);
			break;
		case "别墅":
			viewHolder.tv_house_type_name.setBackgroundResource(R.drawable.shape_corner_border_bieshu);
			break;
		case "商住":
			viewHolder.tv_house_type_name.setBackgroundResource(R.drawable.shape_corner_border_shangzhu);
			break;
		case "商铺":
			viewHolder.tv_house_type_name.setBackgroundResource(R.drawable.shape_corner_border_shangpu);
			break;
		case "公寓":
			viewHolder.tv_house_type_name.setBackgroundResource(R.drawable.shape_corner_border_gongyu);
			break;
		case "公建":
			viewHolder.tv_house_type_name.setBackgroundResource(R.drawable.shape_corner_border_gongjian);
			break;
		case "写字楼":
			viewHolder.tv_house_type_name.setBackgroundResource(R.drawable.shape_corner_border_xiezilou);
			break;
		case "限价房":
			viewHolder.tv_house_type_name.setBackgroundResource(R.drawable.shape_corner_border_xianjiafang);
			break;
		case "自住型商品房":
			viewHolder.tv_house_type_name.setBackgroundResource(R.drawable.shape_corner_border_zizhufang);
			break;
		case "经济适用房":
			viewHolder.tv_house_type_name.setBackgroundResource(R.drawable.shape_corner_border_jingshifang);
			break;
		case "廉租房":
			viewHolder.tv_house_type_name.setBackgroundResource(R.drawable.shape_corner_border_lianzufang);
			break;
		case "花园洋房":
			viewHolder.tv_house_type_name.setBackgroundResource(R.drawable.shape_corner_border_huayuanyfang);
			break;
		case "建筑综合体":
			viewHolder.tv_house_type_name.setBackgroundResource(R.drawable.shape_corner_border_jzzht);
			break;
		case "酒店式公寓":
			viewHolder.tv_house_type_name.setBackgroundResource(R.drawable.shape_corner_border_jdsgy);
			break;
		default:
			viewHolder.tv_house_type_name.setBackgroundResource(R.drawable.shape_corner_border_green);
			break;
		}
		
		// With mType not 0, the rules are: dateType "10" on a part row shows "认购截止:" plus address,
		// and "20" shows "签约截止:" plus address. Any other non-empty, non-"0" dateType on a part row
		// shows "". A row that is not part shows addr whatever its dateType. A part row with an
		// empty or "0" dateType shows "".
		String _dataType = "";
		if (null != entity)
			_dataType = entity.dateType;
		if (mType == 0){
			viewHolder.deadlinesTextView.setText(entity.addr);
		}
		else {
			if (!VerificationUtil.verificationIsEmptyStr(_dataType) && !"0".equals(_dataType) && entity.isPart) {
				if ("10".equals(_dataType)) {
					viewHolder.deadlinesTextView.setText("认购截止:"
							+ entity.address);
				} else if ("20".equals(_dataType)) {
					viewHolder.deadlinesTextView.setText("签约截止:"
							+ entity.address);
				} else {
					viewHolder.deadlinesTextView.setText("");
				}
			} else {
				viewHolder.deadlinesTextView.setText("");
				if(!entity.isPart)
					viewHolder.deadlinesTextView.setText(entity.addr);
			}
		}
		
		if (!entity.bOnline) {
			// INVISIBLE rather than GONE keeps the icon's space in the layout for offline rows.
			viewHolder.onlineImageView.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.onlineImageView.setVisibility(View.VISIBLE);
		}
		// activityTextView gets the text prefixed by a tab when activity is non-empty; the
		// activity row's visibility is set to GONE on both paths.
		if (!entity.activity.isEmpty()) {
			viewHolder.activityLayout.setVisibility(View.GONE);
			viewHolder.activityTextView.setText("\t" + entity.activity);
		} else {
			viewHolder.activityLayout.setVisibility(View.GONE);
		}
		// Broker-supported rows show the support icon in place of the sale tag. Otherwise "首次开盘"
		// shows the new icon, "在售" clears the image, "售罄" shows the sold icon and "待售" shows the
		// sale icon. Any other tag leaves the current drawable as it is.
		if (entity.brokerSupport) {
			viewHolder.supportImageView.setVisibility(View.VISIBLE);
			viewHolder.tagImageView.setVisibility(View.GONE);
		} else {
			viewHolder.supportImageView.setVisibility(View.GONE);
			viewHolder.tagImageView.setVisibility(View.VISIBLE);
			if (entity.saleTag.equals("首次开盘")) {
				viewHolder.tagImageView.setImageDrawable(mContext
						.getResources().getDrawable(
								R.drawable.icon_building_new));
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
		try {
			// The local picture name is the last path segment of imageBuildingId, e.g.
			// "img/b/a.jpg" is read as F.BUILDING_PIC_PATH + "a.jpg".
			String[] splitStrings = entity.imageBuildingId.split("/");
			if (splitStrings.length > 0) {
				Bitmap bitmap = null;
				BitmapFactory.Options options = new BitmapFactory.Options();
				// A sample size of 2 decodes at half width and half height, a quarter of the
				// pixels.
				options.inSampleSize = 2;
				options.inPurgeable = true;

				bitmap = BitmapFactory
						.decodeFile(F.BUILDING_PIC_PATH
								+ splitStrings[splitStrings.length - 1], options);
				// If the file is missing or cannot be decoded, the view is cleared.
				if (bitmap != null)
					viewHolder.buildingImageView.setImageBitmap(bitmap);
				else
					viewHolder.buildingImageView.setImageDrawable(null);
			}
		} catch (OutOfMemoryError e) {
			// On OutOfMemoryError only a log line is written, and the image view keeps whatever it
			// showed before.
			L.e("内存不足");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// hasVideo is compared as the text "true"; null or any other value hides the icon.
		if (entity.hasVideo != null && entity.hasVideo.equals("true")) {
			viewHolder.hasVideoImageView.setVisibility(View.VISIBLE);
		} else {
			viewHolder.hasVideoImageView.setVisibility(View.GONE);
		}
		if(entity.isTop){
			// The triangle marks followed rows.
			viewHolder.toTopTriangleImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.triangle));
		}
		else{
			viewHolder.toTopTriangleImageView.setImageDrawable(null);
		}
        // 2:专车  3:来回
        if(entity.carLook==2) {
            viewHolder.tv_build_car.setVisibility(View.VISIBLE);
            viewHolder.tv_build_car.setBackgroundResource(R.drawable.building_zhuanche);
        }else if(entity.carLook==3){
            viewHolder.tv_build_car.setVisibility(View.VISIBLE);
            viewHolder.tv_build_car.setBackgroundResource(R.drawable.building_zhuanche_laihui);
        }else if(entity.carLook==1){
            // carLook 1 hides the car icon; a value other than 1, 2 or 3 leaves its visibility and
            // background as they were.
            viewHolder.tv_build_car.setVisibility(View.GONE);
        }
	}

	/**
	 * entity is the captured parameter, so a tap opens ActivityActivity for the row that was
	 * bound, with the entity serialized under "building" and its type, id and name as extras.
	 */
	private void initListener(final BuildingEntity entity,
			final ViewHolder viewHolder) {
		viewHolder.activityTextView
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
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
	 * Created anew for each binding and held only by fillValues and the methods it calls.
	 */
	class ViewHolder {
		ImageView buildingImageView;
		ImageView tagImageView;
		ImageView distanceImageView;
		ImageView supportImageView;
		ImageView onlineImageView;
		ImageView hasVideoImageView;

		LinearLayout activityLayout;
		TextView activityTextView;

		TextView houseNameTextView;
		TextView distanceTextView;
		TextView favourableTextView;
		TextView phoneTextView;
		TextView deadlinesTextView;

		TextView tv_house_type_name;
		
		TextView isTopView;
        ImageView toTopImageView;
        ImageView tv_build_concern;
        ImageView toTopTriangleImageView;
        ImageView ivBuildCar;
        ImageView tv_build_car;
	}

	/**
	 * Computes the distance to the two coordinates passed to execute. While the GPS tag is empty
	 * it sleeps one second and reads it again. It returns once the tag splits into two parts and
	 * exactly two values were passed; onPostExecute then shows the text.
	 */
	private class DistanceAsyncTask extends AsyncTask<Double, Double, String> {
		Context mContext;
		TextView distanceTextView;

		public DistanceAsyncTask(Context context, TextView disTextView) {
			this.mContext = context;
			this.distanceTextView = disTextView;
		}

		@SuppressLint("NewApi")
		@Override
		protected String doInBackground(Double... arg0) {
			SharePreferenceUtil sp = new SharePreferenceUtil(mContext);
			while (true) {
				String gps = sp.getBaiduGpsTag();
				if (gps.length() > 0) {
					String[] splitStr = gps.split(":");
					if (splitStr.length == 2 && arg0.length == 2) {
						double distance = CNativeData
								.getGpsDistance(Double.valueOf(splitStr[0]),
										Double.valueOf(splitStr[1]), arg0[0],
										arg0[1]);
						return CNativeData.convertDouble2StringDistance(distance);
					}
				} else {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(String distance) {
			super.onPostExecute(distance);
			// A null or empty result leaves the text view unchanged and its visibility as it was.
			if (distance == null || distance.isEmpty()) {
				return;
			}
			distanceTextView.setText(distance);
			distanceTextView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Posts premises/deletePremisesTop with the account id and premiseId; houseName is stored but
	 * not sent.
	 */
	private class DeleteBuildingToTopAsyncTask extends
			AsyncTask<Integer, Integer, ResponseData> {
		Context mContext;
		String houseName;
		String buildingId;

		public DeleteBuildingToTopAsyncTask(Context context,
				String houseNameString, String buildingIdString) {
			this.mContext = context;
			this.houseName = houseNameString;
			this.buildingId = buildingIdString;
		}

		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... arg0) {
			RequestData requestData = new RequestData();
			requestData.setModule("premises");
			requestData.setMethodName("deletePremisesTop");
			LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
			parameterMap.put("acc_id", PushApplication.getInstance()
					.getSpUtil().getId());
			parameterMap.put("premiseId", buildingId);
			requestData.setParameterMap(parameterMap);
			ResponseData responseData = null;
			// Any exception leaves responseData null, which onPostExecute reports as a server
			// connection failure.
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
		protected void onPostExecute(ResponseData data) {
			super.onPostExecute(data);
			if (data == null) {
				L.e("连接服务器失败");
				T.showLong(mContext, "连接服务器失败");
			} else if (data.isSuccess()) {
				L.v("删除楼盘关注成功");
			} else {
				L.e(data.getFMessage());
				T.showLong(mContext, data.getFMessage());
			}
		}
	}
	
	/**
	 * Posts premises/insertPremisesTop with the account id and premiseId; a server-reported
	 * failure is shown as a short toast, unlike the delete task's long one.
	 */
	private class AddBuildingToTopAsyncTask extends AsyncTask<Integer, Integer, ResponseData> {
		Context mContext;
		String houseName;
		String buildingId;

		public AddBuildingToTopAsyncTask(Context context,
				String houseNameString, String buildingIdString) {
			this.mContext = context;
			this.houseName = houseNameString;
			this.buildingId = buildingIdString;
		}

		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... arg0) {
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
				responseData = Send2Web.httpPostJson(
						HttpUtils.SERVER_PATH, requestData);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return responseData;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(ResponseData data) {
			super.onPostExecute(data);
			if (data == null) {
				L.e("连接服务器失败");
				T.showLong(mContext, "连接服务器失败");
			} else if (data.isSuccess()) {
				L.v("添加楼盘关注成功");
			} else {
				L.e(data.getFMessage());
				T.showShort(mContext, data.getFMessage());
			}
		}
	}

	/**
	 * Shows a progress dialog, then posts distriRecord/generateDistribRecord with the account id,
	 * houseID, phone number and name. On success it stores a ForecastEntity locally, saves the
	 * customer and closes the popup pw. On failure it keeps pw open and shows the message.
	 */
	private class AddPreForecastAsyncTask extends
			AsyncTask<Integer, Integer, ResponseData> {
		Context mContext;
		String houseName;
		String houseId;
		String phone;
		String name;
		ProgressDialog mDlg;
		PopupWindow pw;

		public AddPreForecastAsyncTask(Context context,
				String houseNameString, String houseIdString, String phoneString, String nameString, PopupWindow pw) {
			this.mContext = context;
			this.houseName = houseNameString;
			this.houseId = houseIdString;
			this.phone = phoneString;
			this.name = nameString;
			this.pw = pw;
			mDlg = new ProgressDialog(context);
		}

		@Override
		protected void onPreExecute() {
			System.out.println("pretExecute------");
			super.onPreExecute();
			// 设置风格为圆形进度条
			mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER); 
			mDlg.setMessage("提交中...");
			mDlg.setIndeterminate(false);// 设置进度条是否为不明确
			mDlg.show();
		}

		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... arg0) {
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
				responseData = Send2Web.httpPostJson(
						HttpUtils.SERVER_PATH, requestData);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return responseData;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(ResponseData data) {
			super.onPostExecute(data);
			mDlg.dismiss();
			if (data == null) {
				L.e("连接服务器失败");
				T.showLong(mContext, "连接服务器失败");
			} else if (data.isSuccess()) {
			    T.showLong(mContext, "预登记申请提交成功！审核中...");
				L.v("提交预登记成功");
				ForecastEntity entity = new ForecastEntity();
				entity.phone = phone;
				entity.name = name;
				entity.houseName = houseName;
				// Creation time is stored as the current epoch milliseconds in decimal text.
				entity.createTime = System.currentTimeMillis() + "";
				// New forecast records are saved with status "1".
				entity.status = "1";
				ForecastDb db = new ForecastDb(mContext);
				// Each database is opened before its reads or writes and closed after them.
				db.open();
				db.insertInfoData(entity);
				db.close();
				//同时保存客户信息
				CustomerEntity customerEntity = new CustomerEntity();
				customerEntity.name = name;
				customerEntity.phone = phone;
				CustomerDb customerDb = new CustomerDb(mContext);
				customerDb.open();
				// Updates the customer when isExist reports its customerId, otherwise inserts a
				// new one.
				if(customerDb.isExist(customerEntity.customerId)){
					customerDb.updateInfoData(customerEntity);
				}else {
					customerDb.insertInfoData(customerEntity);
				}
				customerDb.close();
				// The popup closes only on success, so after a failure it stays open with its
				// input.
				pw.dismiss();
				
			} else {
				L.e(data.getFMessage());
				T.showLong(mContext, data.getFMessage());
			}
		}
	}
	
	/**
	 * Checks the broker's permissions on the server before opening the forecast screen for
	 * mEntity; it uses the adapter's mContext for the dialog's follow-up actions.
	 */
	private class GetAuthrityAsyncTask extends
			AsyncTask<Integer, Integer, ResponseData> {
		ProgressDialog mDlg;
		SwipeLayout mSwipeLayout;
		BuildingEntity mEntity;
		View mView;

		public GetAuthrityAsyncTask(Context context, SwipeLayout swipeLayout, BuildingEntity entity, View view) {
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

		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... arg0) {
			RequestData requestData = new RequestData();
			requestData.setModule("user");
			requestData.setMethodName("getBrokerAuth");
			LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
			parameterMap.put("acc_id", PushApplication.getInstance()
					.getSpUtil().getId());
			requestData.setParameterMap(parameterMap);
			ResponseData responseData = null;
			try {
				responseData = Send2Web.httpPostJson(HttpUtils.SERVER_PATH, requestData);
				// If the post returns null, calling getValueInResult throws NullPointerException,
				// which the catch logs, so null is returned and reported as a connection failure.
				authrity = responseData.getValueInResult("authority") + "";
			} catch (Exception e) {
				L.e(TAG, e.toString());
			}
			return responseData;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(ResponseData data) {
			super.onPostExecute(data);
			if (mDlg != null) {
				mDlg.dismiss();
			}
			// The permission check runs only on a successful response. A null or failed response
			// closes the progress dialog and shows a message.
			if (data != null && data.isSuccess()) {
				// The Intent passes the building's name, id, type name and the two check flags,
				// with pageSource 2. Without the permission, the forbid popup is anchored at the
				// tapped view; that path casts mContext to Activity, so mContext must be an
				// Activity.
				if (PushApplication.hasAuthrity(authrity, AUTHRITY_YDJ)) {
					Intent intent = new Intent(mContext, PreForecastActivity.class);
					intent.putExtra("premisesName", mEntity.houseName);
					intent.putExtra("premisesId", mEntity.houseId);
					intent.putExtra("premisesTypeName",
							mEntity.propertyName);
					intent.putExtra("premises_supCheck", mEntity.isSupCheck);
					intent.putExtra("premises_isSupport", mEntity.isSupport);
					intent.putExtra("pageSource", 2);
					mContext.startActivity(intent);
					mSwipeLayout.close();
				}
				else {
					CPopupView.showForbidDlg(mView, (Activity) mContext);
				}
			} else if (data == null) {
				T.showLong(mContext, "连接服务器失败");
			} else {
				T.showLong(mContext, data.getFMessage());
			}
		}
	}

	/** 展示下载对话框 **/
    public void showDownloadDlg(View v, final BuildingEntity entity){
        // The download URL is WEB_PATH plus the row's fileUrl, and its local file name comes from
        // F.ConvertNetFileNameToNativeFileName.
        final String apkUrl = HttpUtils.WEB_PATH + entity.fileUrl;
        final String fileName = F.ConvertNetFileNameToNativeFileName(apkUrl);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService( Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.pop_download, null, false);
        //加载一个PopupWindow的窗口
        final PopupWindow pw = new PopupWindow(dialogView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);

        pw.setFocusable(true);
        // A background drawable lets the focusable popup be dismissed with the back key.
        pw.setBackgroundDrawable(new BitmapDrawable());

        Button btnOK = (Button) dialogView.findViewById(R.id.BtnOk);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each press queues a new DownloadManager request saved under the public external
                // "FXB/Download" folder, titled with the building name plus "资源包".
                final DownloadManager downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
                final DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUrl));
                //设置存储位置
                request.setDestinationInExternalPublicDir("FXB/Download", fileName);
                request.setTitle(entity.houseName + "资源包");
                request.setDescription("下载中");
                // enqueue runs on a new thread, and the returned id is saved with the local file
                // name in the "download_id_sp" preferences. The popup is dismissed at once without
                // waiting for the thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final long downloadId = downloadManager.enqueue(request);
                        SharePreferenceUtil spUtil = new SharePreferenceUtil(mContext, "download_id_sp");
                        spUtil.addBuildingListZipId(downloadId, F.ConvertNetFileNameToNativeFileName(apkUrl));
                    }
                }).start();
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

        // Shown at the top centre of the window that holds v.
        pw.showAtLocation(v, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    //检查本地文件是否已经下载
    private boolean isExistNativeZip(String fileUrl){
        // Reports whether the local name derived from fileUrl exists under F.DOWNLOAD_PATH.
        File file = new File(F.DOWNLOAD_PATH + F.ConvertNetFileNameToNativeFileName(fileUrl));
        if(file.exists())
        {
            return true;
        }
        return false;
    }
}
