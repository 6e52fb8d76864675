/*
 * Lets the user manage the pictures attached to a DM. The pictures are kept as file names in
 * PushApplication's shared dmMakePicList, with the files under F.DMMAKE_PIC_PATH. setAdapter feeds
 * that list to a grid, and onClickListener sends a tap on a named cell to a full-screen preview
 * whose delete removes the file and the name. A tap on the empty-named slot opens a camera or
 * album chooser instead. The chosen image comes back through onActivityResult, is shrunk, saved
 * under a time-based name and added to the list, after which setAdapter rebuilds the grid, so the
 * shared list holds the result for the screen that opened this one.
 */
package com.telreza.fxb;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.baidu.mobstat.StatService;
import com.img.task.PicUtil;
import com.telreza.app.PushApplication;
import com.telreza.common.util.CameraAndAlbum;
import com.telreza.common.util.F;
import com.telreza.common.util.ImageUtil;
import com.telreza.common.util.VerificationUtil;
import com.telreza.listadapter.DzMakePicAdapter;

import java.io.File;
import java.util.ArrayList;

/**
 * DM单图片, which AddFyActivity opens (request 1001) for the pictures picked for a DM: the
 * pictures of PushApplication's dmMakePicList (F.DMMAKE_PIC_PATH) and, under five, the 加号 slot
 * (DzMakePicAdapter). A picture previews with 删除, the slot takes a camera or album picture. It
 * answers 1003, on which AddFyActivity shows the last picture left, or its empty state.
 */
public class DmMakePicDetailActivity extends BaseActivity implements View.OnClickListener {

	private LayoutInflater inflater;
	private GridView gridView;
	/**
	 * The preview popup built by showDlg; onClick dismisses it, so it is only used after showDlg
	 * has run.
	 */
	private PopupWindow pw;
	/**
	 * Screen size in pixels, read once in onCreate and used to size the grid cells, the preview
	 * image and the chooser's offset.
	 */
	private int screenWidth, screenHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dm_make_pic_detail);
		initStatusStyle(R.drawable.bg_title_new);
		// Set before anything else so that every way of leaving, the back key included, answers
		// 1003 to the opener.
		setResult(1003);
		inflater = LayoutInflater.from(this);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		gridView = (GridView) findViewById(R.id.gv_zc_sc_pics);
		setAdapter();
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

	/** The adapter adds the 加号 slot ("") to the list when it holds under five pictures. */
	private void setAdapter() {
		ArrayList<String> pictures = PushApplication.getInstance().dmMakePicList;
		// Drops a leftover slot entry before the adapter gets the list, so a rebuild does not end
		// up with the slot twice.
		pictures.remove("");
		gridView.setAdapter(new DzMakePicAdapter(this, pictures, inflater, onClickListener, screenWidth));
	}

	/** A picture (its name as tag) previews; the slot ("") offers 拍照 / 相册. */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// A non-empty tag is a picture's file name; a null or empty tag marks the add slot.
			if (v.getTag() != null && !VerificationUtil.verificationIsEmptyStr(v.getTag().toString())) {
				showDlg(v);
			} else {
				showTakePicDlg(v);
			}
		}
	};

	private void showDlg(View parent) {
		View view = inflater.inflate(R.layout.commis_pic_detail, null, false);
		View delText = view.findViewById(R.id.tv_zc_sc_picdetail_del);
		ImageView image = (ImageView) view.findViewById(R.id.iv_zc_sc_picdetail);
		delText.setOnClickListener(this);
		image.setOnClickListener(this);
		// The delete button carries the picture name on to onClick, which uses it for both the
		// file and the list entry.
		delText.setTag(parent.getTag());
		Bitmap bm = BitmapFactory.decodeFile(F.DMMAKE_PIC_PATH + parent.getTag());
		// A missing or unreadable file falls back to the empty_pic drawable, so the preview still
		// shows something.
		if (bm == null) {
			bm = BitmapFactory.decodeResource(getResources(), R.drawable.empty_pic);
		}
		// Scaled to fit the screen less a 20-pixel width margin and a 150-pixel height margin.
		image.setImageBitmap(ImageUtil.zoomPic(bm, screenWidth - 20, screenHeight - 150));
		pw = new PopupWindow(view, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
		// On a focusable popup, a background drawable is what lets the back key or an outside
		// touch close it.
		pw.setBackgroundDrawable(new BitmapDrawable());
		pw.showAtLocation(parent, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	private void showTakePicDlg(View parent) {
		View view = inflater.inflate(R.layout.pop_take_pic, null, false);
		final PopupWindow takePw = new PopupWindow(view, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
		takePw.setBackgroundDrawable(new BitmapDrawable());
		((Button) view.findViewById(R.id.BtnTakePic)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CameraAndAlbum.GetCamera(DmMakePicDetailActivity.this, true);
				takePw.dismiss();
			}
		});
		((Button) view.findViewById(R.id.BtnAlbum)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CameraAndAlbum.GetAlbum(DmMakePicDetailActivity.this);
				takePw.dismiss();
			}
		});
		((Button) view.findViewById(R.id.BtnCancel)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				takePw.dismiss();
			}
		});
		// Shown a sixth of the screen height from the top, e.g. 320 pixels down on a
		// 1920-pixel-high screen.
		takePw.showAtLocation(parent, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, screenHeight / 6);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_zc_sc_picdetail:
				pw.dismiss();
				break;
			case R.id.tv_zc_sc_picdetail_del:
				String picName = v.getTag() + "";
				File picFile = new File(F.DMMAKE_PIC_PATH + picName);
				// The file is deleted only if present, but the name leaves the list either way,
				// and the rebuild lets the add slot return once under five pictures remain.
				if (picFile.exists()) {
					picFile.delete();
				}
				PushApplication.getInstance().dmMakePicList.remove(picName);
				pw.dismiss();
				setAdapter();
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled camera or album leaves the list as it was.
		if (resultCode == RESULT_CANCELED) {
			return;
		}
		Bitmap photo = null;
		if (requestCode == CameraAndAlbum.REQUEST_CAMERA) {
			// The camera result is read from temp.jpg under F.CAMERA_PATH rather than from the
			// intent, and getSmallBitmap loads a reduced copy.
			photo = PicUtil.getSmallBitmap(F.CAMERA_PATH + "temp.jpg");
		} else if (requestCode == CameraAndAlbum.REQUEST_ALBUM && data != null) {
			// The album result's URI is turned into a file path by CameraAndAlbum.getPath before
			// decoding; a null intent leaves photo null and nothing is added.
			photo = PicUtil.getSmallBitmap(CameraAndAlbum.getPath(this, data.getData()));
		}
		if (photo != null) {
			// A millisecond-time name keeps successive pictures from sharing a file name.
			String picName = System.currentTimeMillis() + ".png";
			F.SaveToFile(F.APP_PATH, "DmMake/Pic/" + picName, photo);
			// The slot entry is removed before the new name is added so it does not sit before the
			// picture, and setAdapter then decides whether the slot comes back.
			PushApplication.getInstance().dmMakePicList.remove("");
			PushApplication.getInstance().dmMakePicList.add(picName);
			setAdapter();
		}
	}

	public void onLeftButton(View v) {
		finish();
	}
}
