package com.telreza.fxb;

/** The older version's "用车须知" screen; the first commit lacks its code (see TitleOnlyActivity). */
public class CarUserKnowActivity extends TitleOnlyActivity {
	@Override
	protected String screenTitle() {
		return "用车须知";
	}
}
