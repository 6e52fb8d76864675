package com.telreza.fxb;

/** The older version's "意见反馈" screen; the first commit lacks its code (see TitleOnlyActivity). */
public class FeedbackActivity extends TitleOnlyActivity {
	@Override
	protected String screenTitle() {
		return "意见反馈";
	}
}
