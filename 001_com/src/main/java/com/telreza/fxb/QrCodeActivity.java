/*
 * Shows a QR code image that must already be on local storage. It can also copy that image to the
 * download folder or open the share page in an in-app web view. initData derives the local path
 * from the last segment of the "qrcodeUrl" extra and decodes that file. OnButtonDownloadClick
 * copies that same file, and OnButtonViewClick opens WEB_PATH plus the "shareUrl" extra in
 * WebViewActivity.
 */
package com.telreza.fxb;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.telreza.ae.mobile.HttpUtils;
import com.telreza.app.PushApplication;
import com.telreza.common.util.F;
import com.telreza.common.util.FontManager;
import com.telreza.common.util.L;
import com.telreza.common.util.T;
import com.img.task.FileUtil;
import com.view.WebViewActivity;

import java.io.File;

public class QrCodeActivity extends Activity {
	public static final String TAG = QrCodeActivity.class.getSimpleName();

	String mQrCodeUrl;
	String mShareUrl;
	String mHouseName;
	/**
	 * Set only in initData when a QR code URL is present and stays null otherwise.
	 * OnButtonDownloadClick turns null into an empty path.
	 */
	String filePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_qrcode);

		initView();
		initData();
		FontManager.changeFonts(this);
	}

	void initView() {
		TextView title = (TextView) findViewById(R.id.tv_main_title_bar);
		title.setText("二维码");

		ImageButton btnLeft = (ImageButton) findViewById(R.id.imageBtn_left);
		PushApplication.setReturnIcon(this, btnLeft);
	}

	void initData() {
		Intent intent = getIntent();
		mQrCodeUrl = intent.getStringExtra("qrcodeUrl");
		mShareUrl = intent.getStringExtra("shareUrl");
		mHouseName = intent.getStringExtra("houseName");

		ImageView imQrCode = (ImageView) findViewById(R.id.im_qrcode);
		if ( mQrCodeUrl == null || mQrCodeUrl.length()==0 ) {
			T.showLong(this, "二维码不存在!");
		} else {
			String[] splits = mQrCodeUrl.split("/");
			// Only the last path segment is used, so "/x/y/code.png" maps to BUILDING_PIC_PATH +
			// "code.png". Nothing is downloaded here; a missing file just leaves the ImageView
			// empty.
			filePath = splits.length > 0 ? F.BUILDING_PIC_PATH + splits[splits.length - 1] : "";
			try {
				if (!filePath.isEmpty()) {
					// 要导入的图片
					BitmapFactory.Options options = new BitmapFactory.Options();
					// Purgeable lets the system reclaim decoded pixel memory on older Android
					// versions. An OutOfMemoryError is still caught below and only logged.
					options.inPurgeable = true;
					Bitmap qrcodeImage = BitmapFactory.decodeFile(filePath, options);
					if (qrcodeImage != null) {
						imQrCode.setImageBitmap(qrcodeImage);
					}
				}
			} catch (OutOfMemoryError e) {
				String msg = "加载内存出错OutOfMemoryError:" + e.toString();
				L.e(TAG, msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	public void onLeftButton(View view) {
		finish();
	}

	/** 下载图片到下载目录 */
	public void OnButtonDownloadClick(View v) {
		// A null path becomes an empty File, which does not exist, so the user gets the not-found
		// toast.
		File f1 = new File(filePath == null ? "" : filePath);
		if (!f1.exists()) {
			T.showShort(this, "二维码不存在!");
		} else {
			File dir = new File(F.DOWNLOAD_PATH);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// The copy is named after the house plus the original extension, e.g. "A" + ".png".
			// With no dot, substring(-1) throws and the catch tells the user the download failed.
			int last = filePath.lastIndexOf(".");
			try {
				String fileName = mHouseName + filePath.substring(last);
				FileUtil.forTransfer(f1, new File(F.DOWNLOAD_PATH + fileName));
				T.showLong(this, "下载到" + F.DOWNLOAD_PATH + fileName);
			} catch (Exception e) {
				e.printStackTrace();
				T.showShort(this, "下载失败!");
			}
		}
	}

	/** 在应用内网页中查看 */
	public void OnButtonViewClick(View v) {
		Intent intent = new Intent(this, WebViewActivity.class);
		// shareUrl is taken as a path relative to WEB_PATH.
		intent.putExtra("url", HttpUtils.WEB_PATH + mShareUrl);
		intent.putExtra("houseName", mHouseName);
		startActivity(intent);

	}
}
