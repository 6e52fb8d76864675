/*
 * Shows a card code image read from cardcode.jpg under F.DB_PATH in a full-screen window, and lets
 * the user save or dismiss it. initView loads the bitmap and sizes the window, then initListener
 * adds a long-press handler that opens showCodeDealDialog. initView must run first because the
 * listener is set on iv_code, which initView looks up. Saving copies the same file to F.CARD_PATH,
 * while the popup's cancel closes both the popup and the Activity.
 */
package com.telreza.fxb;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.baidu.mobstat.StatService;
import com.telreza.common.util.F;
import com.telreza.common.util.FontManager;
import com.telreza.common.util.T;
import com.img.task.PicUtil;

/**
 * 
 * 卡码图片显示页
 * 
 */
public class CardCodeActivity extends BaseActivity {
	private static final String TAG = CardActivity.class.getSimpleName();
	private Context context = null;
	// view初始化
	private ImageView iv_code, iv_card_close;
	private LayoutInflater inflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pop_card_code);
		initStatusStyle(R.drawable.bg_title_new);
		initView();
		initListener();
		FontManager.changeFonts(this);
	}

	@SuppressLint("NewApi")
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

	@Override
	void initView() {
		context = CardCodeActivity.this;
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		iv_code = (ImageView) findViewById(R.id.iv_card_code);
		iv_card_close = (ImageView) findViewById(R.id.iv_card_close);
		// Raised above its sibling views so the image cannot cover the close button.
		iv_card_close.bringToFront();
		// A missing or undecodable file gives null, leaving iv_code with whatever the layout sets.
		Bitmap bitmap = BitmapFactory.decodeFile(F.DB_PATH + "cardcode.jpg", null);
		if (bitmap != null) {
			iv_code.setImageBitmap(bitmap);
		}
		iv_code.setLongClickable(true);
		// Sizes the Activity's window to fill the screen in both directions.
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT); // 全屏幕
	}

	@Override
	void initListener() {
		iv_code.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				showCodeDealDialog(v);
				// Returning true consumes the long press, so no click is delivered after it.
				return true;
			}
		});
	}

	/**
	 * 
	 * 关闭页面
	 * 
	 * @param v
	 */
	public void onCodeClose(View v) {
		finish();
	}

	/**
	 * 弹出提示dialog
	 * 
	 * @param parent
	 */
	public void showCodeDealDialog(View parent) {

		View dialogView = inflater.inflate(R.layout.pop_card_code_deal, null, false);
		final PopupWindow pw = new PopupWindow(dialogView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		pw.setFocusable(true);
		Button btnSave = (Button) dialogView.findViewById(R.id.BtnSave);
		btnSave.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 文件存储
				String cardCodeFromPath = F.DB_PATH + "cardcode.jpg";
				String moveToPath = F.CARD_PATH + "cardcode.jpg";
				// The toast shows the destination path for 5000 ms, but only when the copy reports
				// success. On failure the popup just closes with no message.
				boolean copyResult = PicUtil.copyFile(cardCodeFromPath, moveToPath);
				if (copyResult) {
					T.show(context, moveToPath, 5000);
				}

				// 关闭popoupwindow
				if (pw != null && pw.isShowing()) {
					pw.dismiss();
				}
			}
		});

		// 取消按钮
		Button btnCancel = (Button) dialogView.findViewById(R.id.BtnCancel);
		// Unlike save, cancel dismisses the popup and also finishes the Activity.
		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 关闭popoupwindow
				if (pw != null && pw.isShowing()) {
					pw.dismiss();
				}
				// 关闭
				finish();
			}
		});

		pw.showAtLocation(parent, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);

	}

}
