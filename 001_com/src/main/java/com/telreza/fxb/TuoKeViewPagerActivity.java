package com.telreza.fxb;

/** The older version's "拓客" screen; the first commit lacks its code (see TitleOnlyActivity). */
public class TuoKeViewPagerActivity extends TitleOnlyActivity {
	@Override
	protected String screenTitle() {
		return "拓客";
	}
}
