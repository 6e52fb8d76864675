package com.telreza.fxb;

/** The older version's "结佣查询" screen; the first commit lacks its code (see TitleOnlyActivity). */
public class BalanceQueryActivity extends TitleOnlyActivity {
	@Override
	protected String screenTitle() {
		return "结佣查询";
	}
}
