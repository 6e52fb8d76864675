package com.telreza.fxb;

/** The older version's "我的DM单分发" screen; the first commit lacks its code (see TitleOnlyActivity). */
public class MyselfDmDisActivity extends TitleOnlyActivity {
	@Override
	protected String screenTitle() {
		return "我的DM单分发";
	}
}
