package com.telreza.fxb;

/** The older version's "录制视频" screen; the first commit lacks its code (see TitleOnlyActivity). */
public class RecordVideo2Activity extends TitleOnlyActivity {
	@Override
	protected String screenTitle() {
		return "录制视频";
	}
}
