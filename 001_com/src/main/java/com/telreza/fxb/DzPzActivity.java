/*
 * Shows a paged, pull-to-refresh list of server records and lets the user attach, view and delete
 * photos for them. onCreate builds the views and then initData requests the first page through
 * GetWaitCommisDataAsyncTask. The task reads the shared fields start, count and loadFlag when it
 * runs, and onPostExecute sends the reply to setAdapter, loadMoreData or refreshData according to
 * loadFlag. Scrolling to the bottom sets loadFlag to 1 and moves start forward, while a
 * pull-to-refresh sets it to 2 and resets paging. Photo file names live in the application-wide
 * dmMakePicList, which onActivityResult and onClick edit before calling notifyDataSetChanged on
 * the adapter.
 */
package com.telreza.fxb;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.telreza.ae.mobile.HttpUtils;
import com.telreza.ae.mobile.RequestData;
import com.telreza.ae.mobile.ResponseData;
import com.telreza.app.PushApplication;
import com.telreza.baidupush.client.Send2Web;
import com.telreza.bean.CWebData;
import com.telreza.common.util.CameraAndAlbum;
import com.telreza.common.util.F;
import com.telreza.common.util.FontManager;
import com.telreza.common.util.ImageUtil;
import com.telreza.common.util.L;
import com.telreza.common.util.NetUtil;
import com.telreza.common.util.T;
import com.telreza.common.util.VerificationUtil;
import com.telreza.listadapter.DzPzAdapter;
import com.telreza.listadapter.LookQrEntity;
import com.img.task.PicUtil;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.xlistview.XListView;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 
 * 类说明：多点－拍照页
 */
public class DzPzActivity extends FragmentActivity implements
		AbsListView.OnScrollListener, View.OnClickListener {
	private static final String TAG = DzPzActivity.class.getSimpleName();
	// 上下文对象
	private Context context;
	// 视图布局对象
	private LayoutInflater inflater;
	// 返回按钮
	private ImageButton imgBtnLeft;
	// 标题显示
	private TextView titleTextView;
	// 用于显示图片列表
	private XListView listView;
	// loadMore
	private View moreView;
	/**
	 * Footer text and spinner swap visibility: the spinner shows while a page request runs, and
	 * the text shows the paging status otherwise.
	 */
	private TextView tv_loadMore;
	private ProgressBar pb_loadMore;
	// 数据加载开始节点
	private int start = 0;
	// 每次加载数量
	private int count = 10;
	// 适配器
	private DzPzAdapter adapter;
	// 数据总数量
	private int totalAccount;
	// 滚动至底部判定flag(0:初始化加载数据，不添加至集合; 1:加载更多为添加；2:刷新重置集合)
	private int loadFlag = 0;
	// 刷新状态判定标志
	private boolean isRefresh = false;
	// 屏幕尺寸
	private int screenWidth;
	/**
	 * Screen size bounds the enlarged picture (width minus 20, height minus 150) and sets the
	 * choose-source popup's top offset (height divided by 6).
	 */
	private int screenHeight;
	// 放大显示逻辑
	private PopupWindow pw;
	// 网点multi－pic
	private GridView gridView;
	// 集合
	private ArrayList<LookQrEntity> lookQrEntityList;
	/**
	 * Row index whose view refreshSourceTable looks up under the view id index + 1001.
	 */
	private int clickHasPicPosition;
	// 加载更多判断
	private boolean isLoadingMore = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, because every findViewById there searches this
		// content view.
		setContentView(R.layout.activity_look_dz);
		// 软件盘不自动弹出
		this.hideInputMethod();
		// 初始化视图
		initView();
		// 初始化数据
		initData();
		// 初始化监听
		initListener();
		// 更改字体
		FontManager.changeFonts(this);
	}

	/**
	 * On API 19 and above, makes the status bar translucent and tints it with drawableId; on older
	 * versions it does nothing.
	 */
	void initStatusStyle(int drawableId) {
		if (android.os.Build.VERSION.SDK_INT >= 19) {
			// 设置状态栏透明
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			// 打开状态栏菜单
			tintManager.setStatusBarTintEnabled(true);
			// 这里修改状态颜色
			tintManager.setStatusBarTintResource(drawableId);
		}
	}
	// 4.4的设置
	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		// OR-ing or AND-ing with the inverted mask changes only the translucent-status bit and
		// leaves the other window flags as they were.
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		// The changed flags only take effect once they are written back to the window.
		win.setAttributes(winParams);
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
	
	/**
	 * Finds the row for clickHasPicPosition by its id (position 2 gives id 1003), writes the
	 * "picCount" extra into its text (0 if the extra is absent), hides the picture table and
	 * simulates a click on the upload view. Nothing happens if the row is not currently in the
	 * list.
	 */
	private void refreshSourceTable(Intent data) {
		// 刷新界面
		View sourceListItem = 
				listView.findViewById(clickHasPicPosition + 1001);
		if (sourceListItem != null) {
			TextView typeInfoView = (TextView) sourceListItem.findViewById(R.id.tv_zc_sc_picSpec);
			typeInfoView.setText("已上传图片：" + data.getIntExtra("picCount", 0) + "张");
			View layoutView = sourceListItem.findViewById(R.id.tv_zc_dz_upPic);
			TableLayout tableLayout = (TableLayout) sourceListItem.findViewById(R.id.dz_tl_pic);
			if (layoutView != null && tableLayout != null) {
				tableLayout.setVisibility(View.GONE);
				layoutView.performClick();
			}
		}
	}
	
	/**
	 * 方法说明：初始化视图  
	 */
	void initView() {
		context = this;
		inflater = LayoutInflater.from(this);
		imgBtnLeft = (ImageButton) findViewById(R.id.imageBtn_left);
		titleTextView = (TextView) findViewById(R.id.tv_main_title_bar);
		// XListView
		listView = (XListView) findViewById(R.id.lv_zc_look_dz);
		// loadMore
		moreView = inflater.inflate(R.layout.list_load_more, null);
		tv_loadMore = (TextView) moreView.findViewById(R.id.tv_loadmore);
		pb_loadMore = (ProgressBar) moreView.findViewById(R.id.pb_loadmore);
		// The footer is added here, before any adapter is set, because older ListView versions
		// reject footers added after setAdapter.
		listView.addFooterView(moreView);
		
		// Pull-up loading stays off; paging is driven instead by onScrollStateChanged and the
		// footer.
		listView.setPullLoadEnable(false);
		// 网点multi-pic
		gridView = (GridView) findViewById(R.id.gv_zc_sc_pics);
	}

	/**
	 * 方法说明：初始化数据
	 */
	void initData() {
		// Screen size is read before the first load because both the adapter and the popups are
		// sized from it.
		DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
		PushApplication.setReturnIcon(this, imgBtnLeft);
		// 显示标题
		titleTextView.setText(this.getResources().getString(
				R.string.tv_zc_dz));
		// 加载数据
		loadWaitCommisData();
	}

	/**
	 * 方法名：initListener
	 * <p>
	 * 功能说明:初始化事件监听
	 */
	private void initListener() {
		listView.setOnScrollListener(this);
		listView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Resets paging to the first page. count goes back to 10 because
				// onScrollStateChanged may have shrunk it to fit the last page.
				loadFlag = 2;
				isRefresh = true;
				start = 0;
				count = 10;
				loadWaitCommisData();
			}

			@Override
			public void onLoadMore() {
			}
		});
	}

	/**
	 * 方法说明：数据加载 
	 */
	private void loadWaitCommisData() {
		// When offline, no task starts: the footer text comes back, and a pending refresh is
		// stopped so the header does not keep spinning.
		if (NetUtil.isNetConnected(this)) {
			GetWaitCommisDataAsyncTask task = new GetWaitCommisDataAsyncTask(this);
			task.execute();
		} else {
			T.showShort(this, "无可用的网络");
			tv_loadMore.setVisibility(View.VISIBLE);
			pb_loadMore.setVisibility(View.GONE);
			if (loadFlag == 2) {
				listView.stopRefresh();
				isRefresh = false;
			}
		}
	}

	/**
	 * 方法说明：数据适配
	 */
	private void setAdapter(ResponseData data) {
		// Replaces the list and the adapter with new ones built from the reply. totalAccount is
		// taken from the first entity's totalCount. An exception from conversion or from building
		// the adapter is caught and passed to L.e, not thrown.
		try {
			// 集合
			lookQrEntityList = CWebData
					.convertResponseData2LookQrEntity(data);
			// adapter
			adapter = new DzPzAdapter(this, lookQrEntityList,
					inflater, listView, screenWidth, screenHeight, onClickListener);
			// A null list and an empty list both take the "no data" branch and detach the adapter.
			if (lookQrEntityList != null && lookQrEntityList.size() > 0) {
				// 获取数据总数量
				totalAccount = lookQrEntityList.get(0).totalCount;
				// 设置适配器
				listView.setAdapter(adapter);
				// 更改footViewTip
				setFootViewTip();
			} else {
				totalAccount = 0;
				// 清空数据
				listView.setAdapter(null);
				// footViewTip
				tv_loadMore.setText("无匹配数据");
			}
		} catch (Exception e) {
			L.e(TAG, e.toString());
		}

	}

	/**
	 * 方法说明：设置FootView描述
	 */
	private void setFootViewTip() {
		// Shows "done" only when the adapter's count equals totalAccount; for example, 10 loaded
		// out of 25 shows "load more".
		if (adapter != null && adapter.getCount() == totalAccount) {
			tv_loadMore.setText("数据加载完毕");
		} else {
			tv_loadMore.setText("加载更多");
		}
	}

	/**
	 * 方法说明：加载更多数据
	 */
	private void loadMoreData(ResponseData data) {
		tv_loadMore.setVisibility(View.VISIBLE);
		pb_loadMore.setVisibility(View.GONE);
		// start holds the offset just requested, so with totalAccount 25 and start 25 the footer
		// says everything is loaded.
		if (start == totalAccount) {
			tv_loadMore.setText("数据加载完毕");
		}
		ArrayList<LookQrEntity> moreDataList = CWebData
				.convertResponseData2LookQrEntity(data);
		// A null or empty page leaves the list and the adapter untouched.
		if (moreDataList != null && moreDataList.size() > 0) {
			lookQrEntityList.addAll(moreDataList);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 方法说明：刷新数据
	 */
	private void refreshData(ResponseData data) {
		// Cleared in place rather than replaced, because this same list object was passed to the
		// DzPzAdapter constructor.
		if (lookQrEntityList != null) {
			lookQrEntityList.clear();
		}
		ArrayList<LookQrEntity> dataList = CWebData
				.convertResponseData2LookQrEntity(data);
		// Without an adapter or list, for example when the first load failed, this falls back to
		// setAdapter, which converts the reply again and builds everything.
		if (adapter == null || lookQrEntityList == null) {
			setAdapter(data);
		} else {
			adapter.setNotifyAdapter(true);
			if (dataList != null) {
				lookQrEntityList.addAll(dataList);
			}
			adapter.notifyDataSetChanged();
		}
		// totalAccount is taken again from the new first page, and the list scrolls back to the
		// top.
		if (dataList != null && dataList.size() > 0) {
			// 获取数据总数量
			totalAccount = dataList.get(0).totalCount;
			// 回到页面顶部
			listView.setSelection(0);
			// 更改底部提示
			setFootViewTip();
		} else {
			totalAccount = 0;
			// footViewTip
			tv_loadMore.setText("无匹配数据");
		}
		// onPostExecute has already stopped the refresh for loadFlag 2; this repeats the step so
		// that refreshData stops the header wherever it is called from.
		if (loadFlag == 2) {
			listView.stopRefresh();
			isRefresh = false;
		}
	}

	/**
	 * 方法说明：返回按钮触发按钮，左侧
	 * 
	 * @param v
	 */
	public void onLeftButton(View v) {
	}
	
	/**
	 * ShowDlg：多点查看图片详情
	 */
	@SuppressWarnings("deprecation")
	public void showDlg(View parent) {  
        // The tapped ImageView's tag is a file name under DZPZ_PIC_PATH. If decoding returns null,
        // the empty_pic resource is shown instead, and either bitmap is scaled to fit the screen
        // minus margins before going into a full-screen popup.
        View view = inflater.inflate(R.layout.commis_pic_detail, null, false);
		View delText = view.findViewById(R.id.tv_zc_sc_picdetail_del);
		ImageView image = (ImageView) view.findViewById(R.id.iv_zc_sc_picdetail);
		
		delText.setOnClickListener(this);
		image.setOnClickListener(this);
		
		ImageView iv = (ImageView) parent;
		// The delete label carries the same file name, so onClick knows which file and list entry
		// to remove.
		delText.setTag(iv.getTag());
		
		Bitmap bm = BitmapFactory.decodeFile(F.DZPZ_PIC_PATH + iv.getTag());
		Bitmap scalBm = null;
		if (bm != null) {
			scalBm = ImageUtil.zoomPic(bm, screenWidth - 20, screenHeight - 150);
			image.setImageBitmap(scalBm);
		} else {
			bm = BitmapFactory.decodeResource(this.getResources(), R.drawable.empty_pic);
			scalBm = ImageUtil.zoomPic(bm, screenWidth - 20, screenHeight - 150);
			image.setImageBitmap(scalBm);
		}

		// Stored in the field pw so that onClick can dismiss this popup when the image or the
		// delete label is tapped.
		pw = new PopupWindow(view, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
		pw.setFocusable(true);
		// A background drawable is needed for touches outside the popup to dismiss it.
		pw.setBackgroundDrawable(new BitmapDrawable());
		pw.showAtLocation(parent, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
	} 

	/**
	 * 照片上传类型选择
	 * 
	 * @param parent
	 */
	public void showNameInputDlg(View parent) {
		// 获取拍照选择界面
		View view = inflater
				.inflate(R.layout.pop_take_pic, null, false);
		// 创建 PopupWindow 对象
		PopupWindow pw = new PopupWindow(view, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT, true);
		// This local pw shadows the field, so onClick's dismiss calls never affect this popup;
		// each button closes it itself.
		pw.setFocusable(true);
		// 点击空白处时，隐藏掉pop窗口
		pw.setBackgroundDrawable(new BitmapDrawable());
		// 拍照
		Button btnTakePic = (Button) view.findViewById(R.id.BtnTakePic);
		btnTakePic.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 拍照
				CameraAndAlbum.GetCamera(context, true);
				pw.dismiss();
			}
		});
		// Album
		Button btnAlbum = (Button) view.findViewById(R.id.BtnAlbum);
		btnAlbum.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CameraAndAlbum.GetAlbum(context);
				pw.dismiss();
			}
		});
		// Cancel
		Button btnCancel = (Button) view.findViewById(R.id.BtnCancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 关闭窗口
				pw.dismiss();
			}
		});
		// 显示window
		pw.showAtLocation(parent, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,
				screenHeight / 6);
	}
	
	/**
	 * Passed to the adapter. A view whose tag is a non-empty file name opens the enlarged picture;
	 * a view with a null or empty tag opens the choose-source popup.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (v.getTag() != null && 
					!VerificationUtil.verificationIsEmptyStr(v.getTag().toString())) {
				showDlg(v);
			} else {
				showNameInputDlg(v);
			}
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results are ignored. Code 1 reads the camera's temp.jpg and does not need the
		// intent, so it is checked before the null-data test; codes 2 and 3 need data.
		if (resultCode != RESULT_CANCELED) {
			// 相机
			if (requestCode == 1) {
				Bitmap photo = PicUtil.getSmallBitmap(F.CAMERA_PATH + "temp.jpg");
				if (photo != null) {
					// Each saved picture is named by the current time in milliseconds with a .png
					// suffix.
					String picName = System.currentTimeMillis() + ".png";
					F.SaveToFile(F.APP_PATH, F.DZPZ_PIC_PATH + picName, photo);
					
					// "" marks the add-picture slot. It is removed, the new name is appended, and
					// "" is re-added only while fewer than 5 entries exist. For example, ["a",""]
					// becomes ["a","b",""], while four names plus "" become five names with no
					// slot.
					PushApplication.getInstance().dmMakePicList.remove("");
					
					PushApplication.getInstance().dmMakePicList.add(picName);
					
					if (PushApplication.getInstance().dmMakePicList.size() < 5) {
						PushApplication.getInstance().dmMakePicList.add("");
					}
					adapter.notifyDataSetChanged();
				}
			}
			// For codes 2 and 3 a null intent skips all handling, including the call to super.
			if (data != null) {
				// 相册
				if (requestCode == 2) {
					// 获取图片路径
					String jpgPath = CameraAndAlbum.getPath(this, data.getData());
					Bitmap photo = PicUtil.getSmallBitmap(jpgPath);
					if (photo != null) {
						String picName = System.currentTimeMillis() + ".png";
						F.SaveToFile(F.APP_PATH, F.DZPZ_PIC_PATH + picName, photo);
						
						PushApplication.getInstance().dmMakePicList.remove("");
						PushApplication.getInstance().dmMakePicList.add(picName);
						
						if (PushApplication.getInstance().dmMakePicList.size() < 5) {
							PushApplication.getInstance().dmMakePicList.add("");
						}
						adapter.notifyDataSetChanged();
					}
				}
				if (requestCode == 3) {
					// For code 3 the bitmap comes from the "data" parcelable in the extras, not
					// from a file.
					Bundle extras = data.getExtras();
					if (extras != null) {
						String picName = System.currentTimeMillis() + ".png";
						// 获取BitMap
						Bitmap photo = extras.getParcelable("data");
						// 写入文件
						F.SaveToFile(F.APP_PATH, F.DZPZ_PIC_PATH + picName, photo);
						// 处理多点图库路径
						PushApplication.getInstance().dmMakePicList.remove("");
						PushApplication.getInstance().dmMakePicList.add(picName);
						if (PushApplication.getInstance().dmMakePicList.size() < 5) {
							PushApplication.getInstance().dmMakePicList.add("");
						}
						adapter.notifyDataSetChanged();
					}
				}
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	/**
	 * Subtracting 3 on both sides makes the test the same as lastVisible == getCount - 1, together
	 * with an idle scroll state. Then start = lastVisible - 2 = getCount - 3. For example,
	 * getCount 13 gives start 10; with totalAccount 15, count is cut from 10 to 5.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滑至最后一个Item
		int adapterCount = view.getAdapter().getCount() - 3;
		if (view.getLastVisiblePosition() - 3== adapterCount - 1
				&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// No page is requested while a refresh or another load-more is pending.
			if (!isRefresh && !isLoadingMore) {
				loadFlag = 1;
				start = view.getLastVisiblePosition() - 2;
				//视情况而定loadMore
				if (scrollSetLoadMoreText()) {
					if (count + adapterCount > totalAccount) {
						count = totalAccount - adapterCount;
					}
					tv_loadMore.setVisibility(View.GONE);
					pb_loadMore.setVisibility(View.VISIBLE);
					loadWaitCommisData();
				}
			}
		}
	}

	/**
	 * Sets the footer text and returns false when there is no data (totalAccount 0) or when start
	 * has reached totalAccount; only then is no request sent.
	 */
	private boolean scrollSetLoadMoreText() {
		boolean isContinue = true;
		if (totalAccount == 0) {
			tv_loadMore.setText("无匹配数据");
			isContinue = false;
		} else if (start == totalAccount) {
			tv_loadMore.setText("数据加载完毕");
			isContinue = false;
		} else {
			tv_loadMore.setText("加载更多");
		}
		return isContinue;
	}
	
	// 修改已上传图片的类数和张数
	private void setTypeInfoSpec(TextView v) {
		// Reads the single digit before and after "类", so "已上传图片：2类3张" becomes "已上传图片：3类4张"; only
		// one character is parsed on each side.
		String value = v.getText().toString();
		int index = value.indexOf("类");
		int picTypeCount = Integer.parseInt(value.substring(index - 1, index));
		int picCount = Integer.parseInt(value.substring(index + 1, index + 2));

		v.setText("已上传图片：" + (picTypeCount + 1) + "类" + (picCount + 1) + "张");
	}

	private void setSinglePicSpec(TextView tv) {
		if (tv != null) {
			// Takes the text between the first "(" and ")". If it is numeric, every "(digits)"
			// group is replaced with that number plus one, so "(2)" becomes "(3)"; anything else
			// leaves the text unchanged.
			String oriValue = tv.getText().toString();
			String picCountStr = oriValue.substring(
					oriValue.indexOf("(") + 1,
					oriValue.indexOf(")"));
			if (VerificationUtil.verificationIsNumber(picCountStr)) {
				tv.setText(oriValue.replaceAll("\\(\\d*\\)", 
						"(" + (Integer.parseInt(picCountStr) + 1) + ")"));
			}
		}
	}
	
	// 隐藏软件盘
	private void hideInputMethod() {
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
	
	@Override
	public void onClick(View v) {
		// Tapping the enlarged image only closes the popup. Tapping delete removes the file,
		// removes the first matching name from dmMakePicList, closes the popup and refreshes the
		// adapter.
		switch(v.getId()) {
			case R.id.iv_zc_sc_picdetail:
				if (pw != null && pw.isShowing()) {
					pw.dismiss();
				}
				break;
			case R.id.tv_zc_sc_picdetail_del:
				String picName = v.getTag() + "";
				// 删除对应文件
				File picFile = new File(F.DZPZ_PIC_PATH + picName);
				if (picFile.exists()) {
					picFile.delete();
				}
				//从集合中删除图片对应名字
				ArrayList<String> picNameList = PushApplication.getInstance().dmMakePicList;
				if (picNameList != null && picNameList.size() > 0) {
					picNameList.remove(picName);
				}
				if (pw != null && pw.isShowing()) {
					pw.dismiss();
				}
				adapter.notifyDataSetChanged();
				break;
		}
	}
	
	/**
	 * 
	 * <p>
	 * Title: GetWaitCommisDataAsyncTask
	 * </p>
	 * <p>
	 * Description: 异步加载数据
	 * </p>
	 */
	private class GetWaitCommisDataAsyncTask extends
			AsyncTask<Integer, Integer, ResponseData> {
		Context mContext;
		ProgressDialog mDlg;

		public GetWaitCommisDataAsyncTask(Context context) {
			mContext = context;
			// The dialog is created for every task but shown only for the initial load.
			mDlg = new ProgressDialog(context);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Refresh and load-more have their own indicators (the header and the footer spinner),
			// so the blocking dialog appears only when loadFlag is neither 1 nor 2.
			if (loadFlag == 1) {
				isLoadingMore = true;
			}
			if (loadFlag != 1 && loadFlag != 2) {
				mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				mDlg.setMessage("数据加载中...");
				mDlg.setIndeterminate(false);
				mDlg.show();
			}
		}

		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... params) {
			// Returns a FAIL response when offline. Otherwise it posts the account id plus start
			// and count, converted to strings and read from the activity at run time. An exception
			// during the post leaves null, which onPostExecute reports as a connection failure.
			ResponseData data = null;
			if (!NetUtil.isNetConnected(mContext)) {
				data = new ResponseData(ResponseData.FAIL, "无可用的网络");
			} else {
				RequestData requestData = new RequestData();
				requestData.setModule("discover");
				requestData.setMethodName("findDistriCommisList");
				LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
				// 账户id
				parameterMap.put("acc_id", PushApplication.getInstance()
						.getSpUtil().getId());
				parameterMap.put("start", start + "");
				parameterMap.put("count", count + "");
				requestData.setParameterMap(parameterMap);
				try {
					data = Send2Web.httpPostJson(HttpUtils.SERVER_PATH,
							requestData);
				} catch (Exception e) {
					L.e(TAG, e.toString());
				}
			}
			return data;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(ResponseData data) {
			super.onPostExecute(data);
			// The flags are reset before the result is checked, so failed requests also release
			// isLoadingMore and isRefresh.
			if (mDlg.isShowing()) {
				mDlg.dismiss();
			}
			if (loadFlag == 1) {
				isLoadingMore = false;
				tv_loadMore.setVisibility(View.VISIBLE);
				pb_loadMore.setVisibility(View.GONE);
			}
			if (loadFlag == 2) {
				listView.stopRefresh();
				isRefresh = false;
			}
			if (data == null) {
				L.e("连接服务器失败");
				T.showShort(mContext, "连接服务器失败");
			} else {
				if (!data.isSuccess()) {
					L.e(TAG, data.getFMessage());
					T.showShort(mContext, data.getFMessage());
				} else {
					// Only a successful reply reaches this dispatch; loadFlag decides whether the
					// page replaces, extends or refreshes the list.
					if (loadFlag == 0) {
						setAdapter(data);
					} else if (loadFlag == 1) {
						loadMoreData(data);
					} else if (loadFlag == 2) {
						refreshData(data);
					}
				}
			}

		}

	}

}
