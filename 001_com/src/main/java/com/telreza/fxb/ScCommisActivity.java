package com.telreza.fxb;

import android.content.Intent;

/**
 * The older version's commission upload screen (a page of ZcViewPagerActivity); the first commit
 * lacks its code (see TitleOnlyActivity). The host hands it the results of the pickers it opens,
 * which this screen, without its upload code, has none of to take.
 */
public class ScCommisActivity extends TitleOnlyActivity {

	@Override
	protected String screenTitle() {
		return "上传佣金凭证";
	}

	/** Called by the hosting pager with a result meant for this page. */
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
