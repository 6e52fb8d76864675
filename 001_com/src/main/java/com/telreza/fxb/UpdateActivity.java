package com.telreza.fxb;

/** The older version's "版本更新" screen; the first commit lacks its code (see TitleOnlyActivity). */
public class UpdateActivity extends TitleOnlyActivity {
	@Override
	protected String screenTitle() {
		return "版本更新";
	}
}
