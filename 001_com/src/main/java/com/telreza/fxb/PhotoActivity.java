package com.telreza.fxb;

/** The older version's "楼盘相册" screen; the first commit lacks its code (see TitleOnlyActivity). */
public class PhotoActivity extends TitleOnlyActivity {
	@Override
	protected String screenTitle() {
		return "楼盘相册";
	}
}
