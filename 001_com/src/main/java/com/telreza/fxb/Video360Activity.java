package com.telreza.fxb;

/** The older version's "360看房" screen; the first commit lacks its code (see TitleOnlyActivity). */
public class Video360Activity extends TitleOnlyActivity {
	@Override
	protected String screenTitle() {
		return "360看房";
	}
}
