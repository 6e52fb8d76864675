package com.telreza.fxb;

/** The older version's "楼盘DM单分发" screen; the first commit lacks its code (see TitleOnlyActivity). */
public class PremisesDmDistributeActivity extends TitleOnlyActivity {
	@Override
	protected String screenTitle() {
		return "楼盘DM单分发";
	}
}
