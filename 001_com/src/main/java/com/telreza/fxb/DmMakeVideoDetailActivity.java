package com.telreza.fxb;

/** The older version's "DM单视频" screen; the first commit lacks its code (see TitleOnlyActivity). */
public class DmMakeVideoDetailActivity extends TitleOnlyActivity {
	@Override
	protected String screenTitle() {
		return "DM单视频";
	}
}
