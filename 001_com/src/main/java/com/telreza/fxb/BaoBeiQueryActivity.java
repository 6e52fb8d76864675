package com.telreza.fxb;

/** The older version's "报备查询" screen; the first commit lacks its code (see TitleOnlyActivity). */
public class BaoBeiQueryActivity extends TitleOnlyActivity {
	@Override
	protected String screenTitle() {
		return "报备查询";
	}
}
