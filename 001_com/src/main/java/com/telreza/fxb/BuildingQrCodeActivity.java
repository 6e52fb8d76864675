/*
 * Runs the base activity setup, then applies the status style with the bg_title_new title
 * background.
 */
package com.telreza.fxb;

import android.os.Bundle;

/**
 * 楼盘二维码信息
 *
 */
public class BuildingQrCodeActivity extends BaseActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initStatusStyle(R.drawable.bg_title_new);
	}
}
