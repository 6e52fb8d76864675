package com.telreza.fxb;

/** The older version's "使用引导" screen; the first commit lacks its code (see TitleOnlyActivity). */
public class FuCengActivity extends TitleOnlyActivity {
	@Override
	protected String screenTitle() {
		return "使用引导";
	}
}
