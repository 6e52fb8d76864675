package com.telreza.fxb;

/** The older version's "视频" screen; the first commit lacks its code (see TitleOnlyActivity). */
public class IjkVideoActicity extends TitleOnlyActivity {
	@Override
	protected String screenTitle() {
		return "视频";
	}
}
