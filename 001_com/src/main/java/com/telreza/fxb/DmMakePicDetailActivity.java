package com.telreza.fxb;

/** The older version's "DM单图片" screen; the first commit lacks its code (see TitleOnlyActivity). */
public class DmMakePicDetailActivity extends TitleOnlyActivity {
	@Override
	protected String screenTitle() {
		return "DM单图片";
	}
}
