package com.telreza.fxb;

/** The older version's "户型详情" screen; the first commit lacks its code (see TitleOnlyActivity). */
public class HouseTypeDetailActivity extends TitleOnlyActivity {
	@Override
	protected String screenTitle() {
		return "户型详情";
	}
}
