package com.telreza.fxb;

/** The older version's "DM单排行" screen; the first commit lacks its code (see TitleOnlyActivity). */
public class DmRankingTabActivity extends TitleOnlyActivity {
	@Override
	protected String screenTitle() {
		return "DM单排行";
	}
}
