/*
 * Binds a list of building entries to swipeable rows and handles each row's actions. For each row,
 * fillValues makes a new holder, looks up the views with initView, fills text, tags and a locally
 * stored image with setInfo, and wires the activity text with initListener. The swipe menu offers
 * a download popup, a follow toggle and a pre-registration button. Following or unfollowing
 * reorders the shared coll list in place, installs a new adapter over that same list on the host
 * activity's list view, and posts the change to the server in the background. Pre-registration
 * first fetches the broker's authority into the shared authrity field, which onPostExecute checks
 * before opening the form.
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
import com.telreza.common.util.VerificationUtil;
import com.telreza.db.CustomerDb;
import com.telreza.db.ForecastDb;
import com.telreza.fxb.ActivityActivity;
import com.telreza.fxb.PreForecastActivity;
import com.telreza.fxb.R;
import com.telreza.fxb.lvJuTSouSuoActivity;
import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.xlistview.XListView;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 
 * 楼盘列表适配器，从本地目录加载楼盘图片
 */
public class LvJutSouSuoAdapter extends BaseSwipeAdapter {
	
	/**
	 * Log tag used when the authority request throws in GetAuthrityAsyncTask.
	 */
	private static final String TAG = LvJutSouSuoAdapter.class.getSimpleName();
	
	// 权限记录变量
	private String authrity;
	
	// 定义 设置权限的 常量
	private static final int AUTHRITY_YDJ = 5;
	// 上下文变量
	private Context mContext;
	
	// 楼盘适配器的 集合
	private ArrayList<BuildingEntity> coll;

	// 内部类视图持有者的 变量
	class ViewHolder {
        /**
         * fillValues creates a new holder for every binding, so these references last only for
         * that call and are never cached on the row view.
         */
        ImageView buildingImageView;// 图片框
        ImageView  ivBuildCar;// 展示带看标签
        ImageView tagImageView; // 楼盘标签
        ImageView supportImageView; // 投招标标签
        ImageView distanceImageView; // 距离
        ImageView onlineImageView; // 在线状态框
        LinearLayout activityLayout;//楼盘活动布局框
        TextView activityTextView;//楼盘活动框
        TextView houseNameTextView; // 楼盘名称
        TextView favourableTextView; // 优惠框
        /**
         * Receives the price, cut to eight characters plus an ellipsis by setInfo.
         */
        TextView phoneTextView; // 参考价框
        /**
         * Shows the address, a deadline label or nothing, chosen in setInfo from mType, dateType
         * and isPart.
         */
        TextView deadlinesTextView; // 认购截止时间
        TextView tv_house_type_name;//楼盘类型显示
        ImageView hasVideoImageView;//有视频显示
        ImageView toTopImageView;//置顶图片Imageview
        /**
         * tv_build_car shows the car-viewing badge chosen by carLook, toTopTriangleImageView shows
         * the followed corner mark, and tv_build_concern is visible only for followed entries.
         */
        ImageView tv_build_car,toTopTriangleImageView,tv_build_concern;//磁贴Imageview
        /**
         * Label of the follow button: it reads as unfollow for a followed entry and as follow
         * otherwise.
         */
        TextView isTopView;//置顶及取消置顶TextView;
        
    }

	/**
	 * 构造方法
	 * 
	 * mBAuthValid 是否显示预登记按钮（同时需为合作楼盘）
	 * 
	 * mPropertyType 楼盘类型
	 * 
	 * mType： 0 显示楼盘地址，其他值显示截止时间
	 */

	private Typeface tf;
	/**
	 * Together with each entry's isPart, decides whether the pre-registration button shows; it is
	 * copied into every adapter rebuilt after a follow toggle.
	 */
	public boolean mBAuthValid = false;

	/**
	 * This constructor leaves activity null. The stored GPS tag is split on a colon into
	 * gpsValues; for example "30.5:114.3" gives {30.5, 114.3}. An empty tag, or one that does not
	 * split into exactly two parts, leaves gpsValues null, and a part that is not a number makes
	 * Double.valueOf throw out of the constructor.
	 */
	public LvJutSouSuoAdapter(Context mContext, ArrayList<BuildingEntity> coll,
			boolean bAuthValid, String propertyType, int type,
			XListView.IXListViewListener xListViewListener) {
		super();
		this.mContext = mContext;
		this.coll = coll;
		mBAuthValid = bAuthValid;
		mPropertyType = propertyType;
		mType = type;
		tf = Typeface.createFromAsset(mContext.getAssets(),
				"fonts/STXIHEI.TTF");
		mXListViewListener = xListViewListener;
		SharePreferenceUtil sp=new SharePreferenceUtil(mContext);
		String gps=sp.getBaiduGpsTag();//当前手机经纬度
		// Only a non-empty tag is parsed.
		if(gps.length() > 0){
			String[] splitStr=gps.split(":");
			if(splitStr.length == 2){//解析经纬度
				gpsValues=new double[2];
				gpsValues[0]=Double.valueOf(splitStr[0]);
				gpsValues[1]=Double.valueOf(splitStr[1]);
			}
		}
		
	}
	// XListView的listener
	private XListView.IXListViewListener mXListViewListener;
		
	// 含有listView所在页面的构造方法
	public LvJutSouSuoAdapter(Context mContext,com.telreza.fxb.lvJuTSouSuoActivity activity, 
			ArrayList<BuildingEntity> coll, boolean bAuthValid,
			String propertyType, int type,XListView.IXListViewListener xListViewListener) {
		// Same setup as the other constructor, but it also keeps the host activity. The follow
		// handler reaches the list view through activity, so adapters whose follow button can be
		// tapped need this constructor.
		super();
		this.mContext = mContext;
		this.activity = activity;
		this.coll = coll;
		mBAuthValid = bAuthValid;
		mPropertyType = propertyType;
		mType = type;
		tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/STXIHEI.TTF");
		mXListViewListener = xListViewListener;
		SharePreferenceUtil sp=new SharePreferenceUtil(mContext);
		String gps=sp.getBaiduGpsTag();//当前手机经纬度
		if(gps.length() > 0){
			String[] splitStr=gps.split(":");
			if(splitStr.length == 2){//解析经纬度
				gpsValues=new double[2];
				gpsValues[0]=Double.valueOf(splitStr[0]);
				gpsValues[1]=Double.valueOf(splitStr[1]);
			}
		}
	}
	//listView所在页面
	lvJuTSouSuoActivity activity;
	
	/**
	 * Passed unchanged to each adapter rebuilt after a follow toggle.
	 */
	private String mPropertyType;

	/**
	 * 0 puts the address in the deadlines text; any other value lets setInfo choose between the
	 * address, a deadline label and blank.
	 */
	private int mType;

	@Override
	public int getSwipeLayoutResourceId(int position) {
		// Id of the SwipeLayout inside each row; fillValues finds it with this id to attach
		// listeners and to close it after an action.
		return R.id.swipe;
	}

	@Override
	public View generateView(int position, ViewGroup parent) {
		// Inflated against the parent but not attached to it, so the list view can attach the
		// returned row itself.
		View v = LayoutInflater.from(mContext).inflate(
				R.layout.ljt_list_item_building, parent, false);
		return v;
	}

	// 滑动监听器，所有行共用同一个实例
	private final SimpleSwipeListener mSwipeListener = new SimpleSwipeListener() {
		// onOpen does nothing; fillValues removes and then re-adds this one shared instance, so a
		// recycled row never holds it twice.
		@Override
		public void onOpen(SwipeLayout layout) {
		}
	};

	/**
	 * Holds the entry of the row currently being bound and is overwritten on every fillValues
	 * call, so the click handlers capture currentEntity instead of reading this field later.
	 */
	private BuildingEntity entity;
	@Override
	public void fillValues(final int position, View convertView) {
		
		entity = coll.get(position);
		// pos is fixed at bind time; the follow handler removes the entry at this index from coll.
		final int pos = position;
		// 视图持有者
		ViewHolder viewHolder = new ViewHolder();
		
		// 初始化视图控件
		initView(convertView, viewHolder);

		// A null slot in coll is replaced by a default BuildingEntity, so the calls below get an
		// object rather than null.
		if (entity == null) {
			entity = new BuildingEntity();
		}

		// 当前项的楼盘，供点击事件使用
		final BuildingEntity currentEntity = entity;

		// 设置信息
		setInfo(entity, viewHolder);
		
		// 初始化监听器
		initListener(entity, viewHolder);

		// setup for listener, adapter position is changing, so need to refresh.
		final SwipeLayout swipeLayout = (SwipeLayout) convertView
				.findViewById(getSwipeLayoutResourceId(position));
		
		// The follow state sets the swipe button's icon and label and the concern badge; setInfo
		// sets the triangle mark separately.
		if(entity.isTop){
			viewHolder.toTopImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.building_up_select));
			viewHolder.isTopView.setText("取消关注");
			viewHolder.tv_build_concern.setVisibility(View.VISIBLE);
		}else{
			viewHolder.toTopImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.building_up));
			viewHolder.isTopView.setText("关注");
			viewHolder.tv_build_concern.setVisibility(View.GONE);
		}
		// Removing before adding keeps exactly one copy of the shared listener on a recycled row's
		// SwipeLayout.
		swipeLayout.removeSwipeListener(mSwipeListener);
		swipeLayout.addSwipeListener(mSwipeListener);
		// Replaces any double-click listener left from an earlier binding with one that does
		// nothing.
		swipeLayout.setOnDoubleClickListener(new SwipeLayout.DoubleClickListener() {
			@Override
			public void onDoubleClick(SwipeLayout layout, boolean surface) {
			}
		});

		//点击下载按钮
		final ImageView toTopImageView = viewHolder.toTopImageView;
		// The follow icon is passed as the popup anchor, and showAtLocation takes its window from
		// that view; the swipe menu closes once the popup is open.
		convertView.findViewById(R.id.ll_download).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showDownloadDlg(toTopImageView, currentEntity);
						swipeLayout.close();
					}
				});
		
		//点击置顶按钮
		convertView.findViewById(R.id.ll_toTop).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The menu closes before the list is reordered and the adapter replaced.
						swipeLayout.close();
						
						if(currentEntity.isTop){//取消关注
							//取消关注楼盘
							currentEntity.isTop = false;
							// The server call runs in the background while the local list is
							// reordered at once; a failed call only logs and shows a toast, so
							// isTop and the new order stay as set here.
							DeleteBuildingToTopAsyncTask task = new DeleteBuildingToTopAsyncTask(mContext,currentEntity.houseName,currentEntity.houseId);
							task.execute();
							
							// Removes the entry at its bind-time position, then puts it back at
							// the start of the unfollowed block.
							coll.remove(pos);
							
							// Stays at the end when no remaining entry is unfollowed, which puts
							// the entity after all followed entries.
							int inputIndex = coll.size();
							
							// Example: with [A(top), B(top), C, D] and B unfollowed at pos 1,
							// removal gives [A, C, D]; the first unfollowed entry, C, is at index
							// 1, so B goes back to index 1, giving [A, B, C, D].
							for (int i = 0; i < coll.size(); i++) {
								BuildingEntity entity = coll.get(i);
								if(!entity.isTop){//从不置顶的位置插入一般位置
									inputIndex = i;
									break;
								}
							}
							
							coll.add(inputIndex, currentEntity);
							// A fresh adapter over the same list object is installed instead of
							// notifying this one, and it carries over every setting of this
							// adapter.
							LvJutSouSuoAdapter adapter = new LvJutSouSuoAdapter(mContext,activity,coll,mBAuthValid,mPropertyType,mType,mXListViewListener);
							activity.listView.setAdapter(adapter);
							
							
							// The listener is optional; when present, its onRefresh is called
							// after the reorder.
							if (mXListViewListener!=null) {
								mXListViewListener.onRefresh();
							}
						}else{//置顶楼盘
							//关注并置顶楼盘
							currentEntity.isTop = true;
							AddBuildingToTopAsyncTask task = new AddBuildingToTopAsyncTask(mContext,currentEntity.houseName,currentEntity.houseId);
							task.execute();
							
							// Following moves the entry to index 0; for example [A(top), B, C]
							// with C followed at pos 2 becomes [C, A, B].
							coll.remove(pos);
							coll.add(0, currentEntity);
							LvJutSouSuoAdapter adapter = new LvJutSouSuoAdapter(mContext,activity,coll,mBAuthValid,mPropertyType,mType,mXListViewListener);
							activity.listView.setAdapter(adapter);
							
							if (mXListViewListener!=null) {
								mXListViewListener.onRefresh();
							}
						}
						
					}
				});

		View ydjView = convertView.findViewById(R.id.ll_forecast);

		// Reads the entry bound by this call, so visibility follows this row's isPart; the click
		// listener below is attached whether or not the button is visible.
		ydjView.setVisibility((mBAuthValid && entity.isPart) ? View.VISIBLE : View.GONE);

		// 设置登记按钮的监听器
		convertView.findViewById(R.id.ll_forecast).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Without a network connection, only a short toast is shown and no task
						// starts.
						if (!NetUtil.isNetConnected(mContext)) {
							T.showShort(mContext, "无可用的网络");
						} else {
							// coll.get(position) runs at click time, so the task gets whatever
							// entry sits at this index when the button is tapped.
							GetAuthrityAsyncTask task = new GetAuthrityAsyncTask(
									mContext, swipeLayout,
									coll.get(position), view);
							task.execute();
							
						}
					}
				});
	}

	@Override
	public int getCount() {
		// The row count follows the shared list, which the follow toggles change in place.
		return coll.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the entry; row data has to be read from coll.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 视图持有者的初始化 先从数据表找到视图在赋值
	 * 
	 * @param convertView
	 * @param viewHolder
	 */
	private void initView(View convertView, ViewHolder viewHolder) {

		// 设置图片的 结构记录容器
		viewHolder.buildingImageView = (ImageView) convertView
				.findViewById(R.id.imageView_building);
		viewHolder.tagImageView = (ImageView) convertView
				.findViewById(R.id.imageView_tag);
		viewHolder.supportImageView = (ImageView) convertView
				.findViewById(R.id.imageView_support);
		viewHolder.onlineImageView = (ImageView) convertView
				.findViewById(R.id.imageView_online);

		// 获取控件 赋值 视图持有者
		viewHolder.hasVideoImageView = (ImageView) convertView .findViewById(R.id.imageView_video);
		viewHolder.activityLayout = (LinearLayout) convertView.findViewById(R.id.ll_activity);
		viewHolder.activityTextView = (TextView) convertView.findViewById(R.id.tv_activity);
		viewHolder.houseNameTextView = (TextView) convertView.findViewById(R.id.tv_houseName);
		viewHolder.favourableTextView = (TextView) convertView.findViewById(R.id.tv_favourable);
		viewHolder.deadlinesTextView = (TextView) convertView.findViewById(R.id.tv_deadlines);
		viewHolder.phoneTextView = (TextView) convertView.findViewById(R.id.tv_phone);
		viewHolder.tv_house_type_name = (TextView) convertView.findViewById(R.id.tv_house_type_name);
		viewHolder.toTopImageView = (ImageView) convertView .findViewById(R.id.img_toTop);
		viewHolder.isTopView = (TextView) convertView .findViewById(R.id.tv_istop_delete);
		viewHolder.tv_build_concern = (ImageView) convertView .findViewById(R.id.tv_build_concern);
		viewHolder.toTopTriangleImageView = (ImageView) convertView .findViewById(R.id.imageView_totop_triangle);
		viewHolder.tv_build_car = (ImageView) convertView.findViewById(R.id.tv_build_car);
	}

	// 获取楼盘的名称
	private String getHouseName(String houseName) {

		// 获取楼盘的名称
		if (houseName == null) {
			// A null name becomes empty, so setText never receives null.
			houseName = "";
		} else {
			// Names longer than ten UTF-16 units keep only their first ten, with no ellipsis; for
			// example, a 12-character name shows its first 10.
			if (houseName.length() > 10) {
				houseName = houseName.substring(0, 10);
			}
		}
		return houseName;
	}

	/**
	 * Null unless a constructor parsed a two-part GPS tag; setInfo skips the distance call when it
	 * is null.
	 */
	private double[] gpsValues;// 我的坐标

	/**
	 * 设置图片相关信息
	 * 
	 * @param entity
	 * @param viewHolder
	 */
	private void setInfo(BuildingEntity entity, ViewHolder viewHolder) {
		// gps, price, propertyName, activity and saleTag are dereferenced directly below, so
		// setInfo needs all of them to be non-null.
		viewHolder.houseNameTextView.setText(getHouseName(entity.houseName) );//楼盘名称
		// Entry coordinates are separated by a comma, unlike the colon in the device tag; a value
		// that does not split into exactly two parts skips the distance step, and a non-numeric
		// part makes Double.valueOf throw.
		String[] splitGPSStrings = entity.gps.split(",");// 获取楼盘距离
		if (splitGPSStrings.length == 2) {
			// 更新缓存数据
			double lat = Double.valueOf(splitGPSStrings[0]);
			double lng = Double.valueOf(splitGPSStrings[1]);
			if (gpsValues!=null) {
				CNativeData.getGpsDistance(gpsValues[0], gpsValues[1], lat,	lng);
			}
		}

		viewHolder.favourableTextView.setText(entity.discount);//获取优惠信息
		
		// Prices longer than eight characters are cut and marked; for example, a 10-character
		// price shows its first 8 characters followed by "...".
		viewHolder.phoneTextView.setText(//获取参考价
				entity.price.length() > 8 ? entity.price.substring(0, 8) + "..."	: entity.price);
		viewHolder.tv_house_type_name.setText(entity.propertyName);//获取楼盘类型
		// Picks a badge background for each property type name; any other name, including an empty
		// one, gets the green default, and a null name makes the string switch throw.
		switch (entity.propertyName) {
		case "住宅"://如果是住宅	住宅的样式
			viewHolder.tv_house_type_name.setBackgroundResource(R.drawable.shape_corner_border_zhuzhai);
			break;
		case "商铺"://如果是商铺		商铺的样式
			viewHolder.tv_house_type_name.setBackgroundResource(R.drawable.shape_corner_border_shangpu);
			break;
		case "别墅"://如果是别墅	别墅的样式
			viewHolder.tv_house_type_name.setBackgroundResource(R.drawable.shape_corner_border_bieshu);
			break;
		case "写字楼"://如果是写字楼	写字楼的样式
			viewHolder.tv_house_type_name.setBackgroundResource(R.drawable.shape_corner_border_xiezilou);
			break;
		case "限价房"://如果是限价房	限价房的样式
			viewHolder.tv_house_type_name.setBackgroundResource(R.drawable.shape_corner_border_xianjiafang);
			break;
		case "经济适用房"://如果是经济适用房	经济适用房的样式
			viewHolder.tv_house_type_name.setBackgroundResource(R.drawable.shape_corner_border_jingshifang);
			break;
		case "自住型商品房"://如果是自住型商品房	自住型商品房的样式
			viewHolder.tv_house_type_name.setBackgroundResource(R.drawable.shape_corner_border_zizhufang);
			break;
		case "公寓"://如果是公寓	公寓的样式
			viewHolder.tv_house_type_name.setBackgroundResource(R.drawable.shape_corner_border_gongyu);
			break;
		case "商住"://如果是商住	商住的样式
			viewHolder.tv_house_type_name.setBackgroundResource(R.drawable.shape_corner_border_shangzhu);
			break;
		case "花园洋房"://如果是花园洋房	花园洋房的样式
			viewHolder.tv_house_type_name.setBackgroundResource(R.drawable.shape_corner_border_huayuanyfang);
			break;
		case "建筑综合体"://如果是建筑综合体	建筑综合体的样式
			viewHolder.tv_house_type_name.setBackgroundResource(R.drawable.shape_corner_border_jzzht);
			break;
		case "酒店式公寓"://如果是酒店式公寓	酒店式公寓的样式
			viewHolder.tv_house_type_name.setBackgroundResource(R.drawable.shape_corner_border_jdsgy);
			break;
		case "公建"://如果是公建	公建的样式
			viewHolder.tv_house_type_name.setBackgroundResource(R.drawable.shape_corner_border_gongjian);
			break;
		case "廉租房"://如果是廉租房	廉租房的样式
			viewHolder.tv_house_type_name.setBackgroundResource(R.drawable.shape_corner_border_lianzufang);
			break;
		default://其他类型的样式
			viewHolder.tv_house_type_name.setBackgroundResource(R.drawable.shape_corner_border_green);
			break;
		}

		// Defaults to empty; entity is never null here because fillValues substitutes a default
		// entry.
		String _dataType ="";// 认购截止时间
		if ( entity != null)
		_dataType =entity.dateType;//认购时间

		// mType为0时显示地址
		if (mType == 0) {
			viewHolder.deadlinesTextView.setText(entity.addr);
		} else {
			// 无截止类型或非合作楼盘
			if (VerificationUtil.verificationIsEmptyStr(_dataType)
					|| "0".equals(_dataType) || !entity.isPart) {
				viewHolder.deadlinesTextView.setText("");
				// 非合作楼盘显示地址
				if (!entity.isPart) {
					viewHolder.deadlinesTextView.setText(entity.addr);
				}
			} else {
				// 根据不同类型来设置截止时间
				if ("10".equals(_dataType)) {

					// Date type "10" puts the subscription-deadline label before entity.address,
					// "20" puts the signing-deadline label before it, and any other type leaves
					// the text blank.
					viewHolder.deadlinesTextView.setText("认购截止:"+entity.address);
				} else if ("20".equals(_dataType)) {
					viewHolder.deadlinesTextView.setText("签约截止:"+entity.address);
				} else {
					viewHolder.deadlinesTextView.setText("");
				}
			}
		}

		// 判断楼盘数据的在线状态 在线显示 不在线隐藏
		if (!entity.bOnline) {
			// INVISIBLE keeps the icon's space, so the row layout does not shift with the online
			// state.
			viewHolder.onlineImageView.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.onlineImageView.setVisibility(View.VISIBLE);
		}

		//楼盘活动布局始终隐藏，有活动时仍设置活动内容
		if (!entity.activity.isEmpty()){
			viewHolder.activityLayout.setVisibility(View.GONE);
			viewHolder.activityTextView.setText("	" + entity.activity);
		}else{
			viewHolder.activityLayout.setVisibility(View.GONE);
		}

		// 设置标签信息
		if (entity.brokerSupport) {
			// Broker support hides the sale tag entirely; otherwise the tag image is chosen from
			// saleTag below.
			viewHolder.supportImageView.setVisibility(View.VISIBLE);
			viewHolder.tagImageView.setVisibility(View.GONE);
		} else {
			viewHolder.supportImageView.setVisibility(View.GONE);
			viewHolder.tagImageView.setVisibility(View.VISIBLE);
			// 根据销售状态设置标签
			if (entity.saleTag.equals("首次开盘")) {
				viewHolder.tagImageView
						.setImageDrawable(mContext.getResources()
								.getDrawable(R.drawable.icon_building_new));
			} else if (entity.saleTag.equals("在售")) {
				// An entry on sale shows no tag image, though the view itself stays visible.
				viewHolder.tagImageView.setImageDrawable(null);
			} else if (entity.saleTag.equals("售罄")) {
				viewHolder.tagImageView.setImageDrawable(mContext.getResources()
						.getDrawable(R.drawable.icon_building_saled));
			} else if (entity.saleTag.equals("待售")) {
				viewHolder.tagImageView.setImageDrawable(mContext.getResources()
						.getDrawable(R.drawable.icon_building_sale));
			}
		}

		// 设置图片信息
		try {
			// The file name is the last '/' segment; for example "a/b/c.jpg" gives "c.jpg". A
			// value made only of slashes splits into an empty array, which skips decoding and
			// leaves the previous image.
			String[] splitStrings =  entity.imageBuildingId.split("/");
			if (splitStrings.length > 0) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// A sample size of 2 halves each dimension; for example, an 800x600 file decodes
				// as 400x300, a quarter of the pixels.
				options.inSampleSize = 2;
				options.inPurgeable = true;
				// decodeFile returns null for a missing or unreadable file. The view is then
				// cleared.
				Bitmap bitmap = BitmapFactory.decodeFile(F.BUILDING_PIC_PATH+ splitStrings[splitStrings.length - 1], options);
				if (bitmap != null) {
					viewHolder.buildingImageView.setImageBitmap(bitmap);
				} else {
					viewHolder.buildingImageView.setImageDrawable(null);
				}

			}
		} catch (OutOfMemoryError e) {
			// Running out of memory while decoding is caught and logged, leaving the view
			// unchanged, so one large image does not end the binding pass.
			L.e("内存不足");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// hasVideo is text; only the exact value "true" shows the video icon, and null hides it.
		if (entity.hasVideo!=null && entity.hasVideo.equals("true")) {
            viewHolder.hasVideoImageView.setVisibility(View.VISIBLE);
        }else {
            viewHolder.hasVideoImageView.setVisibility(View.GONE);
        }
		
		if(entity.isTop){
			viewHolder.toTopTriangleImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.triangle));
		}else{
			viewHolder.toTopTriangleImageView.setImageDrawable(null);
		}
		// carLook 2 and 3 show the badge with different backgrounds and 1 hides it; any other
		// value keeps the visibility from the row's earlier binding.
		if(entity.carLook==2){
			viewHolder.tv_build_car.setVisibility(View.VISIBLE);
			viewHolder.tv_build_car.setBackgroundResource(R.drawable.building_zhuanche);
		}else if(entity.carLook==3){
			viewHolder.tv_build_car.setVisibility(View.VISIBLE);
			viewHolder.tv_build_car.setBackgroundResource(R.drawable.building_zhuanche_laihui);
		}else if(entity.carLook==1){
			viewHolder.tv_build_car.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置活动内容的点击监听器
	 * 
	 * @param entity
	 * @param viewHolder
	 */
	private void initListener(final BuildingEntity entity, ViewHolder viewHolder) {
		// 设置活动内容的监听器
		viewHolder.activityTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// entity is the final parameter, so each row's listener keeps its own entry.
				// putSerializable needs BuildingEntity to be Serializable at compile time; the
				// main type, id and name are also sent as separate extras.
				Intent i = new Intent(mContext, ActivityActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("building", entity);
				i.putExtras(bundle);
				i.putExtra("propertyType", entity.mainType);
				i.putExtra("buildId", entity.houseId);
				i.putExtra("prsName", entity.houseName);
				mContext.startActivity(i);
			}
		});
	}

	/**
	 * 判断本地是否已有该资源包
	 * 
	 * @param fileUrl
	 * @return
	 */
	private boolean isExistNativeZip(String fileUrl) {
		// Checks only that a file with the converted name exists under the download path, not its
		// size or contents.
		File file = new File(F.DOWNLOAD_PATH + F.ConvertNetFileNameToNativeFileName(fileUrl));

        if (file.exists()) {//本地已有
			return true;
		}

		return false;
	}

	/**
	 * 弹出下载资源包的对话框
	 */
	public void showDownloadDlg(View v, final BuildingEntity entity) {

		// 创建view，创建PopuWindow对象,设置属性
		final String apkUrl = HttpUtils.WEB_PATH + entity.fileUrl;
		final String fileName = F.ConvertNetFileNameToNativeFileName(apkUrl);

		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogView = inflater.inflate(R.layout.pop_download, null, false);
		// MATCH_PARENT in both directions together with focusable true makes the popup cover the
		// screen and take input.
		final PopupWindow pw = new PopupWindow(dialogView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);

		pw.setFocusable(true);
		// Setting a background drawable lets a touch outside the window or the back key dismiss
		// the popup.
		pw.setBackgroundDrawable(new BitmapDrawable());

		Button btnOK = (Button) dialogView.findViewById(R.id.BtnOk);
		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 开始下载
				final DownloadManager downloadManager = (DownloadManager) mContext
						.getSystemService(Context.DOWNLOAD_SERVICE);
				final DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUrl));
				// The file is saved in the public external directory FXB/Download under the
				// converted name, titled with the building name.
				request.setDestinationInExternalPublicDir("FXB/Download", fileName);
				request.setTitle(entity.houseName + "资源包");
				request.setDescription("下载中");
				// enqueue and the preferences write run on a plain background thread, and the
				// popup is dismissed at once without waiting for them.
				new Thread(new Runnable() {
					@Override
					public void run() {
						final long downloadId = downloadManager.enqueue(request);
						// Records the download id together with the local file name in the
						// preferences file named download_id_sp.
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
		// showAsDropDown(View anchor) 相对某个控件的位置（正左下方），无偏移
		// showAsDropDown(View anchor, int xoff, int yoff) 相对某个控件的位置，有偏移
		// showAtLocation(View parent, int gravity, int x, int y) 相对于父控件的位置（例如正中央Gravity.CENTER，下方Gravity.BOTTOM）
		pw.showAtLocation(v, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);

	}
	
	/**
	 * 提交预登记申请
	 */

	private class AddPreForecastAsyncTask extends
			AsyncTask<Integer, Integer, ResponseData> {

		Context mContext;
		String houseName;
		String houseId;
		String phone;
		String name; // 客户姓名
		PopupWindow pw;
		ProgressDialog mDlg;

		/**
		 * The progress dialog is built here on the caller's thread and shown in onPreExecute.
		 */
		public AddPreForecastAsyncTask(Context context,
				String houseNameString, String houseIdString, String phoneString,
				String nameString, PopupWindow pw) {
			mContext = context;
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
			// 设置进度条风格，风格为圆形，旋转的
			mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// 设置ProgressDialog 提示信息
			mDlg.setMessage("提交中...");
			// 设置ProgressDialog 的进度条是否不明确
			mDlg.setIndeterminate(false);
			// 让ProgressDialog显示
			mDlg.show();
		}

		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... params) {
			// Posts module distriRecord, method generateDistribRecord, with the broker's account
			// id, house id, phone and name. Any exception leaves the result null, which
			// onPostExecute reports as a connection failure.
			RequestData requestData = new RequestData();
			requestData.setModule("distriRecord");
			requestData.setMethodName("generateDistribRecord");

			LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
			parameterMap.put("acc_id", PushApplication.getInstance().getSpUtil()
					.getId()); // 经纪人account id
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
			// 关闭进度条
			mDlg.dismiss();

			if (data == null) {
				L.e("连接服务器失败");
				T.showLong(mContext, "连接服务器失败");
			} else if (data.isSuccess()) {
				T.showLong(mContext,"预登记申请提交成功！审核中...");
				L.v("提交预登记成功");
				// On success the request is saved locally with status "1" and a creation time in
				// milliseconds, stored as text.
				ForecastEntity forecastEntity = new ForecastEntity();
				forecastEntity.phone = phone;
				forecastEntity.name = name;
				forecastEntity.houseName = houseName;
				forecastEntity.createTime = "" + System.currentTimeMillis();
				forecastEntity.status = "1";
				ForecastDb db = new ForecastDb(mContext);
				db.open();
				db.insertInfoData(forecastEntity);
				db.close();

				// 增加客户
				CustomerEntity customerEntity = new CustomerEntity();
				customerEntity.name = name;
				customerEntity.phone = phone;
				CustomerDb customerDb = new CustomerDb(mContext);
				customerDb.open();
				if (customerDb.isExist(customerEntity.customerId)) {
					customerDb.updateInfoData(customerEntity);
				} else {
					customerDb.insertInfoData(customerEntity);
				}
				customerDb.close();
				// The popup closes only on success, so a failed submission leaves it open for
				// another try.
				pw.dismiss();

			} else {
				L.e(data.getFMessage());
				T.showLong(mContext, data.getFMessage());
			}
		}
	}
	/**
	 * 向服务器添加关注楼盘
	 */
	
	private class AddBuildingToTopAsyncTask extends
	AsyncTask<Integer, Integer, ResponseData> {
		
		Context mContext;
		String houseName;
		String buildingId;
		
		public AddBuildingToTopAsyncTask(Context context,
				String houseNameString, String buildingIdString) {
			mContext = context;
			houseName = houseNameString;
			buildingId = buildingIdString;
		}
		
		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... params) {
			// Module premises, method insertPremisesTop; only the broker id and building id are
			// sent, and houseName is just stored on the task.
			RequestData requestData = new RequestData();
			requestData.setModule("premises");
			requestData.setMethodName("insertPremisesTop");
			
			LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
			parameterMap.put("acc_id", PushApplication.getInstance().getSpUtil()
					.getId()); // 经纪人account id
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
			
			// Failure only logs and shows a toast; the caller has already changed isTop and the
			// list order.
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
	 * 向服务器删除关注楼盘
	 */
	
	private class DeleteBuildingToTopAsyncTask extends
	AsyncTask<Integer, Integer, ResponseData> {
		
		Context mContext;
		String houseName;
		String buildingId;
		
		public DeleteBuildingToTopAsyncTask(Context context,
				String houseNameString, String buildingIdString) {
			mContext = context;
			houseName = houseNameString;
			buildingId = buildingIdString;
		}
		
		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... params) {
			// Module premises, method deletePremisesTop, with the same two parameters as the
			// follow request.
			RequestData requestData = new RequestData();
			requestData.setModule("premises");
			requestData.setMethodName("deletePremisesTop");
			
			LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
			parameterMap.put("acc_id", PushApplication.getInstance().getSpUtil()
					.getId()); // 经纪人account id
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
				L.v("删除楼盘关注成功");
			} else {
				L.e(data.getFMessage());
				T.showLong(mContext, data.getFMessage());
			}
		}
	}
	
	/**
	 * 距离计算异步任务
	 */
	private class DistanceAsyncTask extends
	AsyncTask<Double, Double, String> {
		
		Context mContext;
		TextView distanceTextView;
		
		public DistanceAsyncTask(Context context, TextView disTextView) {
			mContext = context;
			distanceTextView = disTextView;
		}
		
		@SuppressLint("NewApi")
		@Override
		protected String doInBackground(Double... params) {
			// Waits for the stored GPS tag, reading it again once a second while it is empty, then
			// returns the formatted distance from it to params[0], params[1].
			SharePreferenceUtil sp=new SharePreferenceUtil(mContext);
			
			while ( true ) {
			String gps=sp.getBaiduGpsTag();
			
			if(gps.length() > 0){
				String[] splitStr=gps.split(":");
				if(splitStr.length == 2 && params.length == 2){
					double distance=CNativeData.getGpsDistance(Double.valueOf(splitStr[0]),Double.valueOf(splitStr[1]),params[0], params[1]);
			
					return CNativeData.convertDouble2StringDistance(distance);
				}
			}else{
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
			// Only a non-empty result updates the text view and makes it visible.
			if( distance != null && !distance.isEmpty()){
				distanceTextView.setText(distance);
				distanceTextView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 *	获取经纪人权限
	 */
	private class GetAuthrityAsyncTask extends
			AsyncTask<Integer, Integer, ResponseData> {
		
		ProgressDialog mDlg;
		SwipeLayout mSwipeLayout;
		BuildingEntity mEntity;
		View mView;
		
		/**
		 * Only the progress dialog uses the context passed in; onPostExecute reads the adapter's
		 * mContext, because this task has no context field of its own.
		 */
		public GetAuthrityAsyncTask(Context context,SwipeLayout swipeLayout,BuildingEntity entity,View view) {
			mDlg = new ProgressDialog(context);
			mSwipeLayout = swipeLayout;
			mEntity = entity;
			mView = view;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 设置进度条风格，风格为圆形，旋转的
			mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// 设置ProgressDialog 提示信息
			mDlg.setMessage("验证权限中...");
			// 设置ProgressDialog 的进度条是否不明确
			mDlg.setIndeterminate(false);
			// 让ProgressDialog显示
			mDlg.show();
		}
		
		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... params) {
			RequestData requestData = new RequestData();
			// Module user, method getBrokerAuth, with the broker id. The authority is stored
			// through string concatenation, so a null value is kept as the text "null". A null
			// response makes that line throw; the error is caught and logged, and null is
			// returned.
			requestData.setModule("user");
			requestData.setMethodName("getBrokerAuth");
			
			LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
			parameterMap.put("acc_id", PushApplication.getInstance().getSpUtil()
					.getId()); // 经纪人id
			requestData.setParameterMap(parameterMap);
			
			ResponseData responseData = null;
			try {
				responseData = Send2Web.httpPostJson(
						HttpUtils.SERVER_PATH, requestData);
				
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
			// 关闭进度条
			if ( mDlg != null ) {
				mDlg.dismiss();
			}
			
			// A null or failed response closes the dialog and shows a message.
			if (data != null && data.isSuccess()) {
					// hasAuthrity decides from the stored authority text and AUTHRITY_YDJ whether
					// the broker may pre-register.
					if (PushApplication.hasAuthrity(authrity, AUTHRITY_YDJ)) {
						// 调预登记的界面
						Intent intent = new Intent(mContext,
								PreForecastActivity.class);
						// The form receives the entry's name, id, type name and the two support
						// flags, with pageSource set to 2.
						intent.putExtra("premisesName", mEntity.houseName);
						intent.putExtra("premisesId",mEntity.houseId);
						intent.putExtra("premisesTypeName",mEntity.propertyName);
						// 传入两个参数：是否能带看，是否投招标
						intent.putExtra("premises_supCheck", mEntity.isSupCheck);
						intent.putExtra("premises_isSupport",mEntity.isSupport);
						intent.putExtra("pageSource", 2);// 标记页面来源
						mContext.startActivity(intent);
						//关闭滑动窗口
						mSwipeLayout.close();
					} else {
						// Without the authority, a forbid popup anchored on the tapped button is
						// shown; mContext is cast to Activity here, so the adapter must be built
						// with an Activity context.
						CPopupView.showForbidDlg(mView, (Activity) mContext);
					}
			} else if (data == null) {
				// A null response means the request failed or threw before returning.
				T.showLong(mContext, "连接服务器失败");
			} else {
				T.showLong(mContext, data.getFMessage());
			}
		}
	}
}
