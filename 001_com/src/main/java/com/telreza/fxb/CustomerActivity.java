package com.telreza.fxb;

/** The older version's "我的客户" screen; the first commit lacks its code (see TitleOnlyActivity). */
public class CustomerActivity extends TitleOnlyActivity {
	@Override
	protected String screenTitle() {
		return "我的客户";
	}
}
