package com.telreza.fxb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.img.task.PicUtil;
import com.telreza.ae.mobile.HttpUtils;
import com.telreza.ae.mobile.RequestData;
import com.telreza.ae.mobile.ResponseData;
import com.telreza.app.PushApplication;
import com.telreza.baidupush.client.Send2Web;
import com.telreza.bean.CWebData;
import com.telreza.common.util.CameraAndAlbum;
import com.telreza.common.util.F;
import com.telreza.common.util.L;
import com.telreza.common.util.T;
import com.telreza.common.util.VerificationUtil;
import com.telreza.listadapter.CommisPicAdapter;
import com.telreza.listadapter.LookQrEntity;
import com.telreza.listadapter.ScCommisAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 上传佣金凭证, the commission page of 驻场 (ZcViewPagerActivity's second page, or opened by
 * ZcMainActivity): the signed deals of discover/findDistriCommisList {acc_id, start, count} (as
 * DzPzActivity asks them) listed with ScCommisAdapter, whose 上传图片 opens a row's picture slots. An
 * empty slot takes a camera or album picture, asked through the hosting pager (which hands the
 * result to handleActivityResult), and uploads it as discover/uploadCommPix {acc_id, disRecordId,
 * picType}; a slot holding pictures lists them with CommisPicAdapter, the last one the add slot.
 */
public class ScCommisActivity extends QueryListActivity<LookQrEntity> {
	private static final String TAG = ScCommisActivity.class.getSimpleName();
	private int screenWidth;
	/** The picture slot last tapped: its type, and the record and row that setTableLayoutData gave it. */
	private View picView;

	@Override
	String getTitleText() {
		return "上传佣金凭证";
	}

	@Override
	String getModule() {
		return "discover";
	}

	@Override
	String getMethodName() {
		return "findDistriCommisList";
	}

	@Override
	BaseAdapter createAdapter() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		return new ScCommisAdapter(this, entityList, getLayoutInflater(), listView, screenWidth, dm.heightPixels);
	}

	@Override
	ArrayList<LookQrEntity> convert(ResponseData data) throws Exception {
		return CWebData.convertResponseData2LookQrEntity(data);
	}

	@Override
	int getTotalCount(LookQrEntity first) {
		return first.totalCount;
	}

	/**
	 * A picture slot of a row (its layout's onClick): a slot holding pictures lists them
	 * (discover/findCommPixList {disRecordId, picType}), an empty one takes a picture.
	 */
	public void onPicClick(View v) {
		if (v.getTag(ScCommisAdapter.DISRECORDID) == null) {
			return;
		}
		picView = v;
		if ("hasPic".equals(v.getTag(ScCommisAdapter.HASPICFLAG))) {
			LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
			parameterMap.put("disRecordId", "" + v.getTag(ScCommisAdapter.DISRECORDID));
			parameterMap.put("picType", "" + v.getTag());
			new CommPicAsyncTask(this, "findCommPixList", parameterMap, null).execute();
		} else {
			showNameInputDlg();
		}
	}

	/** The type's pictures in a grid (CommisPicAdapter) ending with the add slot. */
	private void showPicGrid(ResponseData data) {
		List<ContentValues> pics = CWebData.convertResponseData2ContentValues(data);
		ContentValues addSlot = new ContentValues();
		addSlot.put("picUrl", "");
		pics.add(addSlot);
		GridView grid = new GridView(this);
		grid.setNumColumns(4);
		grid.setBackgroundColor(Color.WHITE);
		final PopupWindow pw = new PopupWindow(grid, screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		pw.setBackgroundDrawable(new BitmapDrawable());
		grid.setAdapter(new CommisPicAdapter(this, pics, getLayoutInflater(), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pw.dismiss();
				if (v.getTag() != null && !VerificationUtil.verificationIsEmptyStr(v.getTag().toString())) {
					showPicDetail(v);
				} else {
					showNameInputDlg();
				}
			}
		}, screenWidth));
		pw.showAtLocation(listView, Gravity.CENTER, 0, 0);
	}

	/** A picture of the grid over 删除 (discover/deleteCommPix {commPixId}); a tap on it closes it. */
	private void showPicDetail(final View pic) {
		View view = getLayoutInflater().inflate(R.layout.commis_pic_detail, null, false);
		ImageView image = (ImageView) view.findViewById(R.id.iv_zc_sc_picdetail);
		Bitmap bm = BitmapFactory.decodeFile("" + pic.getTag(CommisPicAdapter.PICPATH));
		image.setImageBitmap(bm != null ? bm : BitmapFactory.decodeResource(getResources(), R.drawable.empty_pic));
		final PopupWindow pw = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		pw.setBackgroundDrawable(new BitmapDrawable());
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pw.dismiss();
			}
		});
		view.findViewById(R.id.tv_zc_sc_picdetail_del).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pw.dismiss();
				LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
				parameterMap.put("commPixId", "" + pic.getTag());
				new CommPicAsyncTask(ScCommisActivity.this, "deleteCommPix", parameterMap, null).execute();
			}
		});
		pw.showAtLocation(listView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/** 拍照 / 相册 / 取消 for the slot last tapped. */
	private void showNameInputDlg() {
		View dialogView = getLayoutInflater().inflate(R.layout.pop_take_pic, null, false);
		final PopupWindow pw = new PopupWindow(dialogView, screenWidth, ViewGroup.LayoutParams.MATCH_PARENT, true);
		pw.setBackgroundDrawable(new BitmapDrawable());
		// the camera and the album answer the hosting pager when there is one
		final Activity host = getParent() != null ? getParent() : this;
		((Button) dialogView.findViewById(R.id.BtnTakePic)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View b) {
				CameraAndAlbum.GetCamera(host, true);
				pw.dismiss();
			}
		});
		((Button) dialogView.findViewById(R.id.BtnAlbum)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View b) {
				CameraAndAlbum.GetAlbum(host);
				pw.dismiss();
			}
		});
		((Button) dialogView.findViewById(R.id.BtnCancel)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View b) {
				pw.dismiss();
			}
		});
		pw.showAtLocation(listView, Gravity.CENTER, 0, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		handleActivityResult(requestCode, resultCode, data);
	}

	/** Called by the hosting pager with a result meant for this page: the slot's picture, uploaded. */
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_CANCELED || picView == null) {
			return;
		}
		Bitmap photo = null;
		if (requestCode == CameraAndAlbum.REQUEST_CAMERA) {
			photo = PicUtil.getSmallBitmap(F.CAMERA_PATH + "temp.jpg");
		} else if (requestCode == CameraAndAlbum.REQUEST_ALBUM && data != null) {
			photo = PicUtil.getSmallBitmap(CameraAndAlbum.getPath(this, data.getData()));
		} else if (requestCode == CameraAndAlbum.REQUEST_ZOOM && data != null && data.getExtras() != null) {
			photo = (Bitmap) data.getExtras().getParcelable("data");
		}
		String picName = System.currentTimeMillis() + ".jpg";
		if (photo != null && F.SaveToFile(F.COMMIS_PIC_PATH, picName, photo)) {
			LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
			parameterMap.put("acc_id", PushApplication.getInstance().getSpUtil().getId());
			parameterMap.put("disRecordId", "" + picView.getTag(ScCommisAdapter.DISRECORDID));
			parameterMap.put("picType", "" + picView.getTag());
			List<File> files = new ArrayList<File>();
			files.add(new File(F.COMMIS_PIC_PATH + picName));
			new CommPicAsyncTask(this, "uploadCommPix", parameterMap, files).execute();
		}
	}

	/**
	 * A call about the pictures of the slot last tapped (picView): its list shows in the grid; after
	 * an upload or a delete the row's slots are read again, as its 上传图片 reads them.
	 */
	private class CommPicAsyncTask extends AsyncTask<Integer, Integer, ResponseData> {
		Context mContext;
		ProgressDialog mDlg;
		String methodName;
		LinkedHashMap<String, Object> parameterMap;
		List<File> files;
		View slot = picView;

		public CommPicAsyncTask(Context context, String methodName, LinkedHashMap<String, Object> parameterMap, List<File> files) {
			mContext = context;
			mDlg = new ProgressDialog(context);
			this.methodName = methodName;
			this.parameterMap = parameterMap;
			this.files = files;
		}

		@Override
		protected void onPreExecute() {
			mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mDlg.setMessage("加载中,请稍候...");
			mDlg.show();
		}

		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... params) {
			RequestData requestData = new RequestData();
			requestData.setModule("discover");
			requestData.setMethodName(methodName);
			requestData.setParameterMap(parameterMap);
			ResponseData data = null;
			try {
				data = files == null ? Send2Web.httpPostJson(HttpUtils.SERVER_PATH, requestData)
						: Send2Web.httpPostFile(HttpUtils.SERVER_PATH, requestData, files);
			} catch (Exception e) {
				L.e(TAG, e.toString());
			}
			return data;
		}

		@Override
		protected void onPostExecute(ResponseData data) {
			if (mDlg.isShowing()) {
				mDlg.dismiss();
			}
			if (data == null) {
				T.showShort(mContext, "连接服务器失败");
			} else if (!data.isSuccess()) {
				T.showShort(mContext, data.getFMessage());
			} else if ("findCommPixList".equals(methodName)) {
				showPicGrid(data);
			} else {
				View row = listView.findViewById(1001 + (Integer) slot.getTag(ScCommisAdapter.POSITIONID));
				if (row != null) {
					row.findViewById(R.id.tl_pic).setVisibility(View.GONE);
					row.findViewById(R.id.tv_zc_sc_upPic).performClick();
				}
			}
		}
	}
}
