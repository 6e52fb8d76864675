package com.telreza.fxb;

import android.content.Intent;

/**
 * The older version's commission upload screen (a page of ZcViewPagerActivity); the first commit
 * lacks its code (see TitleOnlyActivity). The host hands it the results of the pickers it opens.
 */
public class ScCommisActivity extends TitleOnlyActivity {
	private int lastRequestCode = -1;

	@Override
	protected String screenTitle() {
		return "上传佣金凭证";
	}

	/** Called by the hosting pager with a result meant for this page. */
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		lastRequestCode = requestCode;
	}

	public int getLastRequestCode() {
		return lastRequestCode;
	}
}
