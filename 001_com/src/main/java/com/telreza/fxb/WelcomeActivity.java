package com.telreza.fxb;

/** The older version's "欢迎" screen; the first commit lacks its code (see TitleOnlyActivity). */
public class WelcomeActivity extends TitleOnlyActivity {
	@Override
	protected String screenTitle() {
		return "欢迎";
	}
}
