package com.telreza.fxb;

/** The older version's "关于我们" screen; the first commit lacks its code (see TitleOnlyActivity). */
public class AboutActivity extends TitleOnlyActivity {
	@Override
	protected String screenTitle() {
		return "关于我们";
	}
}
