/*
 * An activity whose only work is to apply the shared status-bar styling with the title background
 * drawable when it is created.
 */
package com.telreza.fxb;

import android.os.Bundle;

public class DMListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initStatusStyle(R.drawable.bg_title_new);
	}
}
