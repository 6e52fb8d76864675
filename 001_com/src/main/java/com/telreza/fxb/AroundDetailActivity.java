package com.telreza.fxb;

/** The older version's "周边配套" screen; the first commit lacks its code (see TitleOnlyActivity). */
public class AroundDetailActivity extends TitleOnlyActivity {
	@Override
	protected String screenTitle() {
		return "周边配套";
	}
}
