package com.telreza.fxb;

/** The older version's "预登记详情" screen; the first commit lacks its code (see TitleOnlyActivity). */
public class ForecastShowoffActivity extends TitleOnlyActivity {
	@Override
	protected String screenTitle() {
		return "预登记详情";
	}
}
