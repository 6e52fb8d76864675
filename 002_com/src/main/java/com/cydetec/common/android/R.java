package com.cydetec.common.android;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
	
	public static final class id {
		public static final int tv_title = 0x7f070682;
		public static final int right_container = 0x7f0703a3;
		public static final int btn_close = 0x7f070060;
		public static final int progressBar = 0x7f07034f;
		public static final int state_layout = 0x7f070407;
		public static final int divider_titlebar_bottom = 0x7f0700ee;
		public static final int title_bar = 0x7f07045c;
		public static final int tv_back = 0x7f07049b;
		public static final int webView = 0x7f0706c4;
		public static final int btn_back = 0x7f07005c;
	}
	
	public static final class string {
		public static final int bwv_action_close = 0x7f0c0029;
		public static final int bwv_action_back = 0x7f0c0028;
		public static final int localbutton = 0x7f0c0119;
		public static final int app_name = 0x7f0c0014;
	}
	
	public static final class drawable {
		public static final int icon_bwv_close_normal = 0x7f0600fa;
		public static final int bg_bwv_title = 0x7f06001c;
		public static final int icon_bwv_back_round = 0x7f0600f9;
		public static final int icon_bwv_close_round = 0x7f0600fb;
		public static final int vdivider_bwv_titlebar_rightbutton = 0x7f0601c3;
		public static final int icon_bwv_back_normal = 0x7f0600f8;
		public static final int bg_bwv_progressbar = 0x7f06001b;
	}
	
	public static final class layout {
		public static final int lib_bwv_with_titlebar_webview = 0x7f09010c;
		public static final int lib_bwv_webview = 0x7f09010a;
		public static final int lib_bwv_with_floating_titlebar_webview = 0x7f09010b;
	}
	
	public static final class dimen {
		public static final int bwv_titlebar_height = 0x7f050006;
		public static final int bwv_rightbutton_size = 0x7f050005;
	}
	
	public static final class color {
		public static final int color_bwv_progressbar = 0x7f040065;
		public static final int color_bwv_title_bg = 0x7f040066;
	}
	
}
