package com.telreza.fxb;

/** The older version's "帮助" screen; the first commit lacks its code (see TitleOnlyActivity). */
public class HelpActivity extends TitleOnlyActivity {
	@Override
	protected String screenTitle() {
		return "帮助";
	}
}
