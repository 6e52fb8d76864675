/*
 * Shows a web page whose URL and title come from the starting intent. When the title is the
 * company introduction, it also offers a phone button. The phone button opens a popup that shows
 * the number passed in the intent and can place a call through PhoneUtil.
 */
package com.telreza.fxb;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.telreza.app.PushApplication;
import com.telreza.common.util.L;
import com.telreza.pagerview.PhoneUtil;

public class CompanyDesActivity extends BaseActivity{
	private LayoutInflater mInflater;
	private WebView webView;
	private String title = "";
	private String defaultURL = "";
	private PopupWindow carPw;
	private String f_id = "";
	private String telPhoneNum = "";
	private TextView tv_telPhone_num;
	private Button btn_cancel;
	private Button btn_call;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huodongdes_webview);
		initStatusStyle(R.drawable.bg_title_new);
		
		Intent intent = getIntent();
		// Any of these extras may be absent and so null. The title and phone number are handled
		// for that case further on.
		defaultURL = intent.getStringExtra("url");
		title = intent.getStringExtra("title");
		telPhoneNum = intent.getStringExtra("telPhoneNum");
		f_id = intent.getStringExtra("f_tuid");

		mInflater = LayoutInflater.from(this);
		
		initview();
		
		// 设置WebView属性，能够执行Javascript脚本  
		webView.getSettings().setJavaScriptEnabled(true);   
		// 加载需要显示的网页  
		webView.requestFocus();
		webView.loadUrl(defaultURL);
		// With a WebViewClient set, the WebView keeps the pages it opens instead of sending them
		// to another app. The client here only logs events.
		webView.setWebViewClient(new CbbWebViewClient());
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		StatService.onResume(this);
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		StatService.onPause(this);
	}
	
	private void initview() {
		TextView titleTextView = (TextView) findViewById(R.id.tv_main_title_bar);
		titleTextView.setText(title);

		ImageView imageBtnRight = (ImageView) findViewById(R.id.imageBtn_right);
		// The phone button shows only when the title equals "公司介绍". A null title hides it.
		imageBtnRight.setVisibility("公司介绍".equals(title) ? View.VISIBLE:View.GONE);
		imageBtnRight.setBackgroundResource(R.drawable.tel_white);
		
		ImageButton imageBtnLeft = (ImageButton) findViewById(R.id.imageBtn_left);
		PushApplication.setReturnIcon(this, imageBtnLeft);
		imageBtnLeft.setVisibility(View.VISIBLE);
		
		webView = (WebView) findViewById(R.id.webview);
	}

	/////////////////// button click ///////////////////
	public void onLeftButton(View v){
		finish();
	}

	public void onRightButton(View v) {
		// A missing phone number is shown as empty text in the popup rather than null.
		showTipPPw(v, telPhoneNum != null?telPhoneNum:"");
	}
	
	/**
	 * Each override logs the event and then calls the default handling, so page loading behaves
	 * like a plain WebViewClient.
	 */
	private class CbbWebViewClient extends WebViewClient {
		public void onLoadResource(WebView view, String url) {
			L.i("onLoadResource url=" + url);
			super.onLoadResource(view, url);
		};

		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			L.i("onPageStarted");
			super.onPageStarted(view, url, favicon);
		};

		public void onPageFinished(WebView view, String url) {
			String title = view.getTitle();
			L.i("onPageFinished WebView title=" + title);
			super.onPageFinished(view, url);
		};

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}
	
	/**
	 * Each call inflates a new full-screen popup and stores it in carPw. Cancel closes that popup;
	 * the call button places the call without closing it.
	 */
	public void showTipPPw(View parent, String telPhoneNum) {

		View dialogView = mInflater.inflate(R.layout.company_des_tel_ppw, null,
				false);
		tv_telPhone_num = (TextView) dialogView.findViewById(R.id.tv_telPhone_num);
		btn_cancel = (Button) dialogView.findViewById(R.id.btn_cancel);
		btn_call = (Button) dialogView.findViewById(R.id.btn_call);
		tv_telPhone_num.setText(telPhoneNum);
		carPw = new PopupWindow(dialogView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);

		carPw.setFocusable(true);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (carPw != null && carPw.isShowing()) {
					carPw.dismiss();
				}
			}
		});
		btn_call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This uses the number passed to showTipPPw, which shadows the field of the same
				// name.
				PhoneUtil.call(CompanyDesActivity.this, telPhoneNum);
			}
		});
		carPw.showAtLocation(parent, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

}
