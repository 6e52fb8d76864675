package com.telreza.fxb;

/** The older version's "DM单分发" screen; the first commit lacks its code (see TitleOnlyActivity). */
public class DmDistributeActivity extends TitleOnlyActivity {
	@Override
	protected String screenTitle() {
		return "DM单分发";
	}
}
