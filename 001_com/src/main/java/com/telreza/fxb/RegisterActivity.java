package com.telreza.fxb;

/** The older version's "注册" screen; the first commit lacks its code (see TitleOnlyActivity). */
public class RegisterActivity extends TitleOnlyActivity {
	@Override
	protected String screenTitle() {
		return "注册";
	}
}
