package com.telreza.fxb;

/** The older version's "户型列表" screen; the first commit lacks its code (see TitleOnlyActivity). */
public class HouseTypeListActivity extends TitleOnlyActivity {
	@Override
	protected String screenTitle() {
		return "户型列表";
	}
}
