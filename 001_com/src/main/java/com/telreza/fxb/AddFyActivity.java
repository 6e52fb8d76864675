/*
 * Lets the user attach one kind of media to a listing (a recorded video, camera or album photos,
 * or a build-card image chosen on another page), then preview it or share it to a social platform.
 * The addType code and the hasPic, hasVideo and hasBuildCard flags hold the current choice.
 * onActivityResult, the image loader listener, the delete popup and onResume change them, and
 * setPreviewEnable reads them to enable or grey out the preview and share controls. For a video,
 * sharing first runs VideoUploadTask, which stores the vid in videoId. SavePreviewDataAsyncTask
 * then posts the preview data and pictures, and on success doShare calls ShareSDK and starts
 * AddDisRecordAsyncTask. ShareSDK callbacks reach handleMessage through UIHandler, and a
 * successful share sets PushApplication.isPublished so the next onResume clears the media state
 * and the recorded video file.
 */
package com.telreza.fxb;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.yixin.moments.YixinMoments;

import com.bean.PolyvUploadInfo;
import com.telreza.ae.mobile.HttpUtils;
import com.telreza.ae.mobile.RequestData;
import com.telreza.ae.mobile.ResponseData;
import com.telreza.app.PushApplication;
import com.telreza.baidupush.client.Send2Web;
import com.telreza.common.util.CameraAndAlbum;
import com.telreza.common.util.F;
import com.telreza.common.util.FontManager;
import com.telreza.common.util.ImageUtil;
import com.telreza.common.util.L;
import com.telreza.common.util.NetUtil;
import com.telreza.common.util.SyncImageLoader;
import com.telreza.common.util.T;
import com.telreza.common.util.VerificationUtil;
import com.telreza.common.util.VideoUtil;
import com.telreza.listadapter.DmFodderEntity;
import com.telreza.listadapter.PremisesCardEntity;
import com.easefun.polyvsdk.net.PolyvUploadManager;
import com.easefun.polyvsdk.net.Progress;
import com.easefun.polyvsdk.net.Success;
import com.google.gson.Gson;
import com.img.task.PicUtil;
import com.mob.tools.utils.UIHandler;
import com.view.CircularImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class AddFyActivity extends BaseActivity implements
		GestureDetector.OnGestureListener, View.OnTouchListener, PlatformActionListener, Handler.Callback,
		View.OnClickListener {
	private static final String TAG = AddFyActivity.class.getSimpleName();
	/**
	 * Request code for the build-card chooser. The detail pages are also started with the literal
	 * 1001, so onActivityResult tells these results apart by result code.
	 */
	private static final int REQUEST_DMSOURCE_CODE = 1001;
	/**
	 * Fed by onTouch on the share popup's content view; its onFling dismisses the popup on a
	 * rightward swipe.
	 */
	private GestureDetector myGestureDetector;
	private ImageButton imgBtnLeft;
	private TextView titleTextView;
	private LayoutInflater inflater;
	private TextView previewTv;
	private DmFodderEntity dmFodderEntity;
	private PremisesCardEntity premisesCardEntity;
	/**
	 * Share popup, kept in a field so hidePopWin and onFling can dismiss it from outside
	 * showShareWin.
	 */
	private PopupWindow pw;
	/**
	 * Popup showing the build-card image with a delete action; onClick dismisses it from the image
	 * tap and from the delete path.
	 */
	private PopupWindow delPw;

	private int screenHeight;
	private int screenWidth;
	private Context context;
	private ImageView addView;
	private CircularImageView addView2;
	private View shareView;
	private SyncImageLoader mSyncImageLoader;

	/**
	 * Local file of the chosen build-card image, built from the last segment of its URL. The
	 * delete action removes this file, and showDlg(View) decodes it.
	 */
	private String dmBuildCardFullPath;
	private boolean hasPic;
	private boolean hasVideo;
	private boolean hasBuildCard;

	private String dmFodderPath;

	/** 分享相关参数：分享标识、分享标题、分享文字、房源id、分享地方 **/
	private String shareDisId;
	private String shareTitle;
	private String shareText;
	private String shareDmId;
	private int sharePlace;
	private String shareUrl;
	private ProgressDialog mDlg;
	/**
	 * Compared with JELLY_BEAN in setPreviewEnable to choose between setBackgroundDrawable and
	 * setBackground.
	 */
	private int sdk = android.os.Build.VERSION.SDK_INT;
	private int addType = -1;// -1默认时无图，0视频，1图片，2建房卡
	/**
	 * Stays false in this class and is only passed to the preview page as hasDeal.
	 */
	private boolean hasDeal = false;
	/**
	 * Vid returned by the video upload. SavePreviewDataAsyncTask sends it as the url parameter, so
	 * it remains null for picture and build-card shares unless a video was uploaded earlier.
	 */
	private String videoId = null;

	/**
	 * Runs when the build-card image has loaded. It shows a 50x50 thumbnail in both image views
	 * and switches the state to build card (addType 2), clearing the picture and video flags. A
	 * null drawable or an error leaves the state unchanged.
	 */
	SyncImageLoader.OnImageLoadListener imageLoadListener = new SyncImageLoader.OnImageLoadListener() {
		public void onImageLoad(Integer t, Drawable drawable) {
			if (drawable != null) {
				// The cast assumes the loader hands back a BitmapDrawable; zoomPic needs the
				// underlying Bitmap.
				BitmapDrawable bd = (BitmapDrawable) drawable;
				addView.setImageBitmap(ImageUtil.zoomPic(bd.getBitmap(), 50, 50));
				addView2.setImageBitmap(ImageUtil.zoomPic(bd.getBitmap(), 50, 50));
				setIvDisplay(false);
				addType = 2;
				hasVideo = false;
				hasPic = false;
				hasBuildCard = true;

				setPreviewEnable();
			}
		}

		public void onError(Integer t) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order is fixed: initView finds the views that initData and initListener then use.
		// FontManager runs last so it sees the inflated layout.
		setContentView(R.layout.activity_add_fy);
		initStatusStyle(R.drawable.bg_title_new);
		initView();
		initData();
		initListener();
		FontManager.changeFonts(this);
	}

	@Override
	void initView() {
		// ShareSDK must be initialised before share() asks it for a platform instance.
		ShareSDK.initSDK(this, "YOUR_SHARESDK_APP_KEY");
		context = this;
		inflater = LayoutInflater.from(this);
		addView = (ImageView) findViewById(R.id.iv_add);
		addView2 = (CircularImageView) findViewById(R.id.iv_add_new);
		previewTv = (TextView) findViewById(R.id.tv_preview);
		shareView = findViewById(R.id.layout_share);
		// Share stays disabled until setPreviewEnable finds some media attached.
		shareView.setClickable(false);

		// The activity itself is the gesture listener; only onFling does any work.
		myGestureDetector = new GestureDetector(this);
		titleTextView = (TextView) findViewById(R.id.tv_main_title_bar);
		imgBtnLeft = (ImageButton) findViewById(R.id.imageBtn_left);
	}

	@Override
	void initData() {
		titleTextView.setText("添加房源信息");
		PushApplication.setReturnIcon(this, imgBtnLeft);
		DisplayMetrics dm = new DisplayMetrics();
		// Screen size is read once here and later used to size popups, the preview image and the
		// share popup's divider.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenHeight = dm.heightPixels;
		screenWidth = dm.widthPixels;
		mSyncImageLoader = new SyncImageLoader();
		// The build-card images the loader stores are expected under this directory, which is also
		// the one dmBuildCardFullPath is built from.
		mSyncImageLoader.setFilePath(F.DMMAKE_BUILDCARD_PIC_PATH);

		Intent intent = getIntent();
		// Fodder entity and path arrive from the caller. The entity supplies the share title, text
		// and image, and both are passed on to the preview.
		dmFodderEntity = (DmFodderEntity) intent.getSerializableExtra("entity");
		dmFodderPath = intent.getStringExtra("dmFodderPath");
	}

	@Override
	void initListener() {
		addView.setOnClickListener(this);
		addView2.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Both image views share one handler because setIvDisplay shows only one of them at a
		// time.
		switch (v.getId()) {
		case R.id.iv_add:
		case R.id.iv_add_new:
			// A tap opens the detail page for the current media (request 1001, answered with
			// result 1003 or 1004), or the delete popup for a build card. With nothing attached,
			// it opens the add menu.
			if (addType == 0 && hasVideo) {
				Intent intent = new Intent(this,
						DmMakeVideoDetailActivity.class);
				startActivityForResult(intent, 1001);
			} else if (addType == 1 && hasPic) {
				Intent intent = new Intent(this, DmMakePicDetailActivity.class);
				startActivityForResult(intent, 1001);
			} else if (addType == 2 && hasBuildCard) {
				showDlg(v);
			} else {
				showAddDlg(v);
			}
			break;
		case R.id.iv_zc_sc_picdetail:
			if (delPw != null && delPw.isShowing()) {
				delPw.dismiss();
			}
			break;
		case R.id.tv_zc_sc_picdetail_del:
			// Deleting a build card removes its local image and resets every flag to the empty
			// state (addType -1), then refreshes the preview and share controls.
			File picFile = new File(dmBuildCardFullPath);
			if (picFile.exists()) {
				picFile.delete();
			}
			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.add_pic);
			if (bitmap != null) {
				addView.setImageBitmap(bitmap);
				addView2.setImageBitmap(bitmap);
				setIvDisplay(true);
			}
			addType = -1;
			hasPic = false;
			hasVideo = false;
			hasBuildCard = false;

			if (delPw != null && delPw.isShowing()) {
				delPw.dismiss();
			}
			setPreviewEnable();
			break;
		case R.id.layout_forecast_left_space:
			hidePopWin();
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * true shows the plain add icon view; false shows the circular view used for an attached
	 * thumbnail.
	 */
	private void setIvDisplay(boolean flag){
		addView.setVisibility(flag?View.VISIBLE:View.GONE);
		addView2.setVisibility(!flag?View.VISIBLE:View.GONE);
	}

	/** 显示提示框 **/
	public void showDlg(final View parent) {
		View dialogView = inflater.inflate(R.layout.commis_pic_detail,
				null, false);
		View delText = dialogView.findViewById(R.id.tv_zc_sc_picdetail_del);
		ImageView image = (ImageView) dialogView
				.findViewById(R.id.iv_zc_sc_picdetail);
		
		delText.setOnClickListener(this);
		image.setOnClickListener(this);
		ImageView iv = (ImageView) parent;
		delText.setTag(iv.getTag());
		
		Bitmap bm = BitmapFactory.decodeFile(dmBuildCardFullPath);
		if(bm != null){
			image.setImageBitmap(ImageUtil.zoomPic(bm, screenWidth - 20, screenHeight - 150));
		}else{
			image.setImageBitmap(ImageUtil.zoomPic(BitmapFactory.decodeResource(getResources(), R.drawable.empty_pic), screenWidth - 20, screenHeight - 150));
		}

		delPw = new PopupWindow(dialogView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		delPw.setFocusable(true);
		// A background drawable is set so that the PopupWindow can be dismissed by touching
		// outside it or pressing back on older Android versions.
		delPw.setBackgroundDrawable(new BitmapDrawable());
		delPw.showAtLocation(parent, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Bottom-sheet style menu with four sources and a cancel button. Each choice dismisses the
	 * popup and starts a flow whose result comes back to onActivityResult. Video uses request 5,
	 * and the build-card chooser uses REQUEST_DMSOURCE_CODE with pageSource 1.
	 */
	public void showAddDlg(final View parent) {
		View dialogView = inflater.inflate(R.layout.pop_take_pic_video, null,
				false);

		final PopupWindow pw = new PopupWindow(dialogView,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		pw.setFocusable(true);
		pw.setBackgroundDrawable(new BitmapDrawable());

		View btnTakeVideo = dialogView.findViewById(R.id.layout_video);
		btnTakeVideo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				pw.dismiss();
				Intent intent = new Intent(AddFyActivity.this,
						RecordVideo2Activity.class);
				startActivityForResult(intent, 5);
			}
		});

		View btnAlbum = dialogView.findViewById(R.id.layout_xiangche);
		btnAlbum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				CameraAndAlbum.GetAlbum(context);
				pw.dismiss();
			}
		});

		View btnTakePic = dialogView.findViewById(R.id.layout_pai);
		btnTakePic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				CameraAndAlbum.GetCamera(context, true);
				pw.dismiss();
			}
		});

		View takeBuildCard = dialogView.findViewById(R.id.layout_buildCard);
		takeBuildCard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				pw.dismiss();
				// 跳转至房源登记(建房卡)页面
				Intent intent = new Intent(AddFyActivity.this,
						ChosePremisesCardActivity.class);
				// 设置调用该页面的来源
				intent.putExtra("pageSource", 1);
				startActivityForResult(intent, REQUEST_DMSOURCE_CODE);
			}
		});

		Button btnCancel = (Button) dialogView.findViewById(R.id.BtnCancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				pw.dismiss();
			}
		});

		// The popup is offset down by a sixth of the screen height, for example 320 px on a 1920
		// px tall screen.
		pw.showAtLocation(parent, Gravity.TOP | Gravity.CENTER_HORIZONTAL,
				0, screenHeight / 6);
	}

	@Override
	public void onResume() {
		super.onResume();
		// isPublished is set by handleMessage after a successful share, so returning here after
		// publishing empties the form. That covers the state flags, the stored card position, the
		// shared picture list and the recorded video file. The flag is cleared last so the reset
		// runs only once.
		if (PushApplication.isPublished) {
			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.add_pic);
			if (bitmap != null) {
				addView.setImageBitmap(bitmap);
				addView2.setImageBitmap(bitmap);
				setIvDisplay(true);
			}
			addType = -1;
			hasPic = false;
			hasVideo = false;
			hasBuildCard = false;
			PushApplication.getInstance().dmBuildCardPosition = -1;
			// 清空素材图片集合
			if (PushApplication.getInstance().dmMakePicList != null) {
				PushApplication.getInstance().dmMakePicList.clear();
			}
			// 删除录制视频
			File file = new File(F.DMMAKE_VIDEO_PATH
					+ "VID_DM_MAKE.mp4");
			if (file.exists()) {
				file.delete();
			}
			setPreviewEnable();
			PushApplication.isPublished = false;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 0 is RESULT_CANCELED, so cancelled flows change nothing. The checks below
		// are independent ifs, so more than one branch can run for a single result.
		if (resultCode != 0) {
			if (requestCode == CameraAndAlbum.REQUEST_CAMERA) {
				// The camera writes temp.jpg. The downsized copy is saved under a millisecond name
				// such as 123456789.png, and that name is appended to the shared picture list,
				// which is uploaded when sharing.
				Bitmap photo = PicUtil.getSmallBitmap(F.CAMERA_PATH + "temp.jpg");
				if (photo != null) {
					// 保存图片
					String picName = System.currentTimeMillis() + ".png";
					F.SaveToFile(F.APP_PATH, "DmMake/Pic/" + picName, photo);
					addView.setImageBitmap(photo);
					addView2.setImageBitmap(photo);
					setIvDisplay(false);
					addType = 1;
					hasPic = true;
					hasVideo = false;
					PushApplication.getInstance().dmMakePicList.add(picName);
				}
			}
			// The recorder answers with result 1002 and always uses the fixed name
			// VID_DM_MAKE.mp4. dmMakeVideo records that name so the video detail page can clear
			// it.
			if (requestCode == 5 && resultCode == 1002) {
				Bitmap bitmap = VideoUtil
						.createVideoThumbnail(F.DMMAKE_VIDEO_PATH
								+ "VID_DM_MAKE.mp4");
				if (bitmap != null) {
					addView.setImageBitmap(ImageUtil.zoomPic(bitmap, 50, 50));
					addView2.setImageBitmap(ImageUtil.zoomPic(bitmap, 50, 50));
					setIvDisplay(false);
					PushApplication.getInstance().dmMakeVideo = "VID_DM_MAKE.mp4";
					addType = 0;
					hasVideo = true;
					hasPic = false;
				}
			}

			if (requestCode == CameraAndAlbum.REQUEST_ALBUM) {
				// data must be non-null here, because the picked image URI is read from it and
				// resolved to a file path.
				String jpgPath = CameraAndAlbum
						.getPath(context, data.getData());
				Bitmap photo = PicUtil.getSmallBitmap(jpgPath);
				if (photo != null) {
					// 保存图片
					String picName = System.currentTimeMillis() + ".png";
					F.SaveToFile(F.APP_PATH, "DmMake/Pic/" + picName, photo);
					addView.setImageBitmap(photo);
					addView2.setImageBitmap(photo);
					setIvDisplay(false);
					addType = 1;
					hasPic = true;
					hasVideo = false;
					PushApplication.getInstance().dmMakePicList.add(picName);
				}
			}


			// This branch checks only the result code, so it handles a chooser result regardless
			// of request. The block for request 1001 with result 1004 further down can also run
			// for that same result.
			if (resultCode == 1004) {
				premisesCardEntity = (PremisesCardEntity) data
						.getSerializableExtra("entity");
				// 建房卡
				if (premisesCardEntity != null && !VerificationUtil.verificationIsEmptyStr(premisesCardEntity.dmImgUrl)) {
					// 加载图片
					String[] splitStrings = premisesCardEntity.dmImgUrl.split("/");
					String fileName = "";
					if (splitStrings.length > 0) {
						fileName = splitStrings[splitStrings.length - 1];
					}
					dmBuildCardFullPath = F.DMMAKE_BUILDCARD_PIC_PATH
							+ fileName;
					// The load is handed to the loader with the listener above. The build-card
					// state is set only when an image actually arrives.
					mSyncImageLoader.loadImage(0, HttpUtils.WEB_PATH
							+ premisesCardEntity.dmImgUrl, imageLoadListener);
				}
			}
			if (requestCode == 3) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					// Handles a result whose extras carry the bitmap itself under "data", saving
					// it like a camera photo.
					Bitmap photo = extras.getParcelable("data");
					if (photo != null) {
						// 保存图片
						String picName = System.currentTimeMillis() + ".png";
						F.SaveToFile(F.APP_PATH, "DmMake/Pic/" + picName,
								photo);
						addView.setImageBitmap(photo);
						addView2.setImageBitmap(photo);
						setIvDisplay(false);
						addType = 1;
						hasPic = true;
						hasVideo = false;
						PushApplication.getInstance().dmMakePicList.add(picName);
					}
				}

			}
			// Back from the picture detail page. A list holding just one empty name counts as
			// empty. Otherwise the first empty name is removed and the last remaining picture is
			// decoded at about 80x80 as the thumbnail. An empty list resets to the no-media state.
			if (requestCode == 1001 && resultCode == 1003) {
				ArrayList<String> picNameList = PushApplication.getInstance().dmMakePicList;
				if(picNameList.size() == 1 && VerificationUtil.verificationIsEmptyStr(picNameList.get(0))){
					picNameList.clear();
				}
				if (picNameList.size() > 0) {
					picNameList.remove("");
					String picName = picNameList
							.get(picNameList.size() - 1);
					Bitmap bitmap = ImageUtil
							.decodeSampledBitmapFromResource(
									F.DMMAKE_PIC_PATH + picName, 80,
									80);
					addView.setImageBitmap(bitmap);
					addView2.setImageBitmap(bitmap);
					setIvDisplay(false);
				} else {
					Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.add_pic);
					if (bitmap != null) {
						addView.setImageBitmap(bitmap);
						addView2.setImageBitmap(bitmap);
						setIvDisplay(true);
					}
					addType = -1;
					hasPic = false;
					hasVideo = false;
					hasBuildCard = false;
				}
			}
			if (requestCode == 1001 && resultCode == 1004) {
				// Back from the video detail page. An empty dmMakeVideo means the video was
				// removed there, so the form goes back to the no-media state.
				if(VerificationUtil.verificationIsEmptyStr(PushApplication.getInstance().dmMakeVideo)){
					Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.add_pic);
					if (bitmap != null) {
						addView.setImageBitmap(bitmap);
						addView2.setImageBitmap(bitmap);
						setIvDisplay(true);
					}
					addType = -1;
					hasPic = false;
					hasVideo = false;
					hasBuildCard = false;
				}
			}
			// Runs after every non-cancelled result so the preview and share controls match the
			// flags.
			setPreviewEnable();
		}
	}

	private void setPreviewEnable() {
		// Any of the three flags enables preview and share. Otherwise both are made unclickable
		// and greyed.
		if (hasPic || hasVideo || hasBuildCard) {
			previewTv.setClickable(true);
			previewTv.setTextColor(0xFFF16111);
			shareView.setClickable(true);
			previewTv.setBackgroundResource(R.drawable.shape_corner_border_white);
			shareView.setBackgroundResource(R.drawable.shape_corner_border_orange);
		} else {
			previewTv.setClickable(false);
			shareView.setClickable(false);
			if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
				previewTv.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.shape_corner_border_grey2));
				shareView.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.shape_corner_border_grey2));
			} else {
				previewTv.setBackground(getResources().getDrawable(
						R.drawable.shape_corner_border_grey2));
				shareView.setBackground(getResources().getDrawable(
						R.drawable.shape_corner_border_grey2));
			}
		}
	}

	public void onShareClick(View view) {
		// Share is clickable only while setPreviewEnable has found media, so taps on the greyed
		// control do nothing.
		if (view.isClickable()) {
			showShareWin(view);
		}
	}

	public void onPreviewClick(View v) {
		Intent intent = new Intent(this, ZzDmPreview1Activity.class);
		intent.putExtra("hasDeal", hasDeal);
		intent.putExtra("entity", dmFodderEntity);
		intent.putExtra("addType", addType);
		intent.putExtra("dmFodderPath", dmFodderPath);
		// A card id is sent only for build cards (addType 2). That state is reached only after
		// premisesCardEntity has been set.
		intent.putExtra("cardId", addType == 2 ? premisesCardEntity.dmId : null);
		startActivity(intent);
	}

	/**
	 * Full-screen share popup. Tapping the left space dismisses it through onClick, and a
	 * rightward fling on the content dismisses it through the gesture detector.
	 */
	private void showShareWin(View v) {
		View dialogView = inflater.inflate(R.layout.forecast_showoff_share,
				null, false);
		View spaceView = dialogView
				.findViewById(R.id.layout_forecast_left_space);
		View contentView = dialogView
				.findViewById(R.id.layout_forecast_right_content);

		View vLine = dialogView.findViewById(R.id.layout_forcast_vLine);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) vLine
				.getLayoutParams();
		params.gravity = Gravity.CENTER_VERTICAL;
		// The vertical divider is made 60 px shorter than the screen, for example 1860 px on a
		// 1920 px screen.
		params.height = screenHeight - 60;
		vLine.setLayoutParams(params);

		spaceView.setOnClickListener(this);
		// Making the content long-clickable lets it consume the down event, so the rest of the
		// gesture reaches onTouch and the detector can recognise a fling.
		contentView.setLongClickable(true);
		contentView.setOnTouchListener(this);

		pw = new PopupWindow(dialogView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		pw.setFocusable(true);
		pw.setBackgroundDrawable(new BitmapDrawable());
		pw.setAnimationStyle(R.style.popwin_anim_style);
		pw.showAtLocation(v, Gravity.TOP, 0, 0);
	}

	private void hidePopWin() {
		if (pw != null) {
			pw.dismiss();
		}
	}

	/**
	 * Lazily created progress dialog that is reused on later calls. hideDlg closes it when a share
	 * completes or any result reaches handleMessage.
	 */
	private void showDlg() {
		if (mDlg == null) {
			mDlg = new ProgressDialog(this);
			mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mDlg.setMessage("分享中...");
			mDlg.setIndeterminate(false);
		}
		mDlg.show();
	}

	private void hideDlg() {
		if (mDlg != null && mDlg.isShowing()) {
			mDlg.dismiss();
		}
	}

	/**
	 * Entry for a platform button. A video is first checked on disk and uploaded, and the upload
	 * task then starts the preview save. Other media go straight to the preview save, which needs
	 * a network connection. In both cases v is passed along so doShare can tell which platform was
	 * chosen.
	 */
	public void sharePlat(View v) {
		if (addType == 0) {
			File file = new File(F.DMMAKE_VIDEO_PATH + "VID_DM_MAKE.mp4");
			if (file != null && !file.exists()) {
				T.showShort(this, "视频文件不存在");
			} else {
				VideoUploadTask uploadTask = new VideoUploadTask(v);
				uploadTask.execute();
			}
		} else {
			if (NetUtil.isNetConnected(this)) {
				SavePreviewDataAsyncTask task = new SavePreviewDataAsyncTask(
						this, v);
				task.execute();
			} else {
				T.showShort(this, "无可用的网络");
			}
		}
	}

	/** 分享 **/
	private void doShare(View v, ResponseData data) {
		// The ids must be filled in before share() builds the URL from them.
		initShareData(data);
		// Each platform view sets its channel code in sharePlace before share(), because both the
		// share URL and the share record carry it. For example, WeChat Moments gives channel 10
		// and "&share=10" in the URL. An unmatched id shares nothing, yet the record task below
		// still runs.
		switch (v.getId()) {
		// 微信朋友圈
		case R.id.iv_plat_wxf:
			sharePlace = 10;
			share(WechatMoments.NAME);
			break;
		// 新浪微博
		case R.id.iv_plat_xlwb:
			sharePlace = 20;
			share(SinaWeibo.NAME);
			break;
		// 微信
		case R.id.iv_plat_wx:
			sharePlace = 0;
			share(Wechat.NAME);
			break;
		// 腾讯微博
		case R.id.iv_plat_txwb:
			sharePlace = 50;
			share(TencentWeibo.NAME);
			break;
		// qq空间
		case R.id.iv_plat_qqzone:
			sharePlace = 40;
			share(QZone.NAME);
			break;
		// qq
		case R.id.iv_plat_qq:
			sharePlace = 30;
			share(QQ.NAME);
			break;
		// 易信
		case R.id.iv_plat_yx:
			sharePlace = 70;
			share(YixinMoments.NAME);
			break;
		// 人人
		case R.id.iv_plat_rr:
			sharePlace = 60;
			share(Renren.NAME);
			break;
		default:
			break;
		}
		
		// Records the share on the server; its outcome is only logged.
		if (NetUtil.isNetConnected(this)) {
			AddDisRecordAsyncTask task = new AddDisRecordAsyncTask(this);
			task.execute();
		}
	}

	/** 初始化分享的数据 **/
	private void initShareData(ResponseData data) {
		if (data != null) {
			// The distribution id joins the server's f_disId and the current milliseconds as text.
			// For example, 15 and 123456 give "15123456".
			shareDisId = data.getResult().get("f_disId") + ""
					+ System.currentTimeMillis();
			shareDmId = data.getResult().get("f_dmID") + "";
		}
		// 设置默认值
		shareTitle = dmFodderEntity.theme;
		shareText = dmFodderEntity.content;
	}

	/** 分享 **/
	private void share(String platName) {
		/** 拼接分享的Url **/
		shareUrl = HttpUtils.WEB_PATH
				+ "/aewebcontrol/premise/resellDm.jsp?dmId=" + shareDmId
				+ "&mobileId="
				+ PushApplication.getInstance().getSpUtil().getId() + "&disId="
				+ shareDisId + "&share=" + sharePlace + "&apptype=0";

		/** 新浪微博、腾讯微博：分享的文本添加Url **/
		if (SinaWeibo.NAME.equals(platName)
				|| TencentWeibo.NAME.equals(platName)) {
			// For these two platforms the link goes into the text itself.
			shareText += shareUrl;
		}

		/** 使用平台的名称获取平台实例 **/
		Platform platform = ShareSDK.getPlatform(this, platName);
		Platform.ShareParams sp = new Platform.ShareParams();

		sp.setTitle(shareTitle);
		sp.setTitleUrl(shareUrl);
		sp.setComment("示例应用");
		sp.setSite("示例应用");
		sp.setSiteUrl(shareUrl);
		sp.setText(shareText);
		sp.setImageUrl(HttpUtils.WEB_PATH + dmFodderEntity.dmFodderImgUrl);
		sp.setUrl(shareUrl);

		if (Wechat.NAME.equals(platName)
				|| WechatMoments.NAME.equals(platName)
				|| YixinMoments.NAME.equals(platName)) {
			// The WeChat, WeChat Moments and Yixin Moments platforms get a webpage share type.
			sp.setShareType(Platform.SHARE_WEBPAGE);
		}

		// The activity receives the platform's complete, error and cancel callbacks below.
		platform.setPlatformActionListener(this);
		platform.share(sp);
	}

	@Override
	public void onComplete(Platform plat, int action,
			HashMap<String, Object> res) {
		// The callbacks pass an outcome code in arg1 (1 success, 2 error, 3 cancel) and the action
		// in arg2, and UIHandler delivers the message to handleMessage.
		hideDlg();

		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = plat;
		// 清除COOKIE
		ShareSDK.removeCookieOnAuthorize(true);
		// The platform's stored account is dropped after each successful share.
		plat.removeAccount();
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onCancel(Platform palt, int action) {
		Message msg = new Message();
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = palt;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onError(Platform palt, int action, Throwable t) {
		t.printStackTrace();
		Message msg = new Message();
		msg.arg1 = 2;
		msg.arg2 = action;

		UIHandler.sendMessage(msg, this);
	}

	@Override
	public boolean handleMessage(Message msg) {
		String text = "";
		hideDlg();
		switch (msg.arg1) {
		case 1:
			// 成功
			text = "分享成功";
			// Success marks the listing as published, which makes the next onResume clear the
			// form.
			PushApplication.isPublished = true;

			break;
		case 2:
			// 失败
			text = "分享失败";
			break;
		case 3:
			// 取消
			text = "分享已取消";
			break;
		}

		if (!VerificationUtil.verificationIsEmptyStr(text)) {
			T.showShort(this, text);
		}

		// Returning false leaves the message unconsumed by this callback.
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return myGestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Only a left-to-right fling, where the end x is greater than the start x, closes the
		// share popup.
		if (e1.getX() < e2.getX()) {
			if (pw != null) {
				pw.dismiss();
			}
		}
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	public void onLeftButton(View v) {
		finish();
	}

	/***
	 * 新增分享信息
	 * 
	 */
	private class AddDisRecordAsyncTask extends
			AsyncTask<Integer, Integer, ResponseData> {

		Context mContext;
		ProgressDialog mDlg;

		public AddDisRecordAsyncTask(Context context) {
			mContext = context;
			mDlg = new ProgressDialog(context);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... arg0) {
			ResponseData data = null;
			
			// When offline, a FAIL response is built instead of a request. An exception during the
			// post leaves data null, which onPostExecute logs.
			if (!NetUtil.isNetConnected(mContext)) {
				data = new ResponseData(ResponseData.FAIL, "无可用的网络");
			} else {
				RequestData requestData = new RequestData();
				requestData.setModule("discover");
				requestData.setMethodName("insertZzDmDistribute");

				LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
				parameterMap.put("acc_id", PushApplication.getInstance()
						.getSpUtil().getId());
				parameterMap.put("dmId", shareDmId);
				// The channel is sent as text, for example "10" for WeChat Moments.
				parameterMap.put("channel", sharePlace + "");
				parameterMap.put("disId", shareDisId);
				requestData.setParameterMap(parameterMap);
				try {
					data = Send2Web.httpPostJson(HttpUtils.SERVER_PATH, requestData);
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
			if (mDlg.isShowing()) {
				mDlg.dismiss();
			}
			if (data == null) {
				L.e("连接服务器失败");
				return;
			}
			if (!data.isSuccess()) {
				L.e(TAG, data.getFMessage());
				return;
			}
		}
	}

	/***
	 * 保存预览页面分享数据并获取前台分享所需的分享信息
	 * 
	 */
	private class SavePreviewDataAsyncTask extends
			AsyncTask<Integer, Integer, ResponseData> {

		Context mContext;
		ProgressDialog mDlg;
		View v;

		public SavePreviewDataAsyncTask(Context context, View view) {
			mContext = context;
			mDlg = new ProgressDialog(mContext);
			v = view;
			mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mDlg.setMessage("分享中...");
			mDlg.setIndeterminate(false);
			mDlg.show();
		}

		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... arg0) {
			ResponseData data = null;
			if (!NetUtil.isNetConnected(mContext)) {
				data = new ResponseData(ResponseData.FAIL, "无可用的网络");
			} else {
				RequestData requestData = new RequestData();
				requestData.setModule("discover");
				requestData.setMethodName("saveZzDmPreviewData");

				LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
				parameterMap.put("acc_id", PushApplication.getInstance()
						.getSpUtil().getId());
				parameterMap.put("dmFodderId",
						PushApplication.getInstance().dmSourceId);
				// Holds the uploaded vid for a video share, and null otherwise unless a previous
				// upload set it.
				parameterMap.put("url", videoId);
				parameterMap.put("addType", addType + "");
				// The card id is added only for build cards, matching onPreviewClick.
				if (addType == 2) {// 建房卡
					parameterMap.put("cardId", premisesCardEntity.dmId);
				}
				requestData.setParameterMap(parameterMap);
				List<File> listFiles = new ArrayList<File>();
				ArrayList<String> picPathList = PushApplication.getInstance().dmMakePicList;
				if (picPathList != null && picPathList.size() > 0) {
					// Builds the upload list from names in the shared picture list. Names with no
					// file under DMMAKE_PIC_PATH are skipped rather than failing the request.
					for (int i = 0; i < picPathList.size(); i++) {
						File imgFile = new File(F.DMMAKE_PIC_PATH + picPathList.get(i));
						if (imgFile.exists()) {
							listFiles.add(imgFile);
						}
					}
				}
				try {
					data = Send2Web.httpPostFile(HttpUtils.SERVER_PATH, requestData, listFiles);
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
			if (mDlg.isShowing()) {
				mDlg.dismiss();
			}
			// A null result comes from an exception during the post. A failed response shows the
			// server's message. Either way the share is not started.
			if (data == null) {
				L.e("连接服务器失败");
				T.showLong(mContext, "连接服务器失败");
				return;
			}
			if (!data.isSuccess()) {
				L.e(TAG, data.getFMessage());
				T.showLong(mContext, data.getFMessage());
				return;
			}
			
			// The response supplies f_disId and f_dmID for the share.
			doShare(v, data);
		}
		
		
	}
	
	/**
	 * Uploads the fixed recorded file with a fixed title and tag through PolyvUploadManager. The
	 * returned JSON is parsed into PolyvUploadInfo, and on success it continues with the preview
	 * save.
	 */
	class VideoUploadTask extends AsyncTask<String, Void, PolyvUploadInfo> {
        private ProgressDialog mDlg;
        private String result;
        private View v;
        
        public VideoUploadTask(View view){
        	v = view;
        }
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mDlg = new ProgressDialog(AddFyActivity.this);
            mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mDlg.setMessage("视频上传中...");
            mDlg.setIndeterminate(false);
            mDlg.show();
        }
        @Override
        protected PolyvUploadInfo doInBackground(String... params) {
            final File file = new File(F.DMMAKE_VIDEO_PATH + "VID_DM_MAKE.mp4");
            // upload returns the service's JSON as a string. The progress and success callbacks
            // only write a status word into the result field.
            String videojson = PolyvUploadManager.getInstance().upload(file.getAbsolutePath(), "自制DM单视频", "tag", 0L, new Progress() {
                @Override
                public void run(long l, long l1) {
                    result = "PROGRESS";
                }
            }, new Success() {
                @Override
                public void run() {
                    result = "SUCCESS";
                }
            });
            PolyvUploadInfo polyvUploadInfo = null;
            try {
                Gson gson = new Gson();
                // A JSON parse failure is swallowed and leaves the info null, which onPostExecute
                // reports as a failed upload.
                polyvUploadInfo = gson.fromJson(videojson, PolyvUploadInfo.class);
            } catch (Exception e) {
            }
            return polyvUploadInfo;
        }
        @Override
        protected void onPostExecute(PolyvUploadInfo result) {
        	if (mDlg != null && mDlg.isShowing()) {
				mDlg.dismiss();
			}
            try {
				if (result == null) {
					T.showShort(AddFyActivity.this, "视频上传失败");
					return;
				}
				// Takes the vid of the first uploaded entry. Any exception here, such as an empty
				// data list, is reported as a failed upload, and no share follows.
				videoId = result.getData().get(0).getVid();
				// The network is checked again before the save, because the upload may have taken
				// a while.
				if (NetUtil.isNetConnected(AddFyActivity.this)) {
					SavePreviewDataAsyncTask task = new SavePreviewDataAsyncTask(
							AddFyActivity.this, v);
					task.execute();
				} else {
					T.showShort(AddFyActivity.this, "无可用的网络");
				}
			} catch (Exception e) {
				e.printStackTrace();
				T.showShort(AddFyActivity.this, "视频上传失败");
			}
        }
    }
}
