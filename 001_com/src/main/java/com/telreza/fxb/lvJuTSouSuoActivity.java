package com.telreza.fxb;

import android.os.Bundle;

import com.xlistview.XListView;

/**
 * The older version's search of the Lvjutong buildings; the first commit lacks its code (see
 * TitleOnlyActivity). listView is the result list LvJutSouSuoAdapter fills.
 */
public class lvJuTSouSuoActivity extends TitleOnlyActivity {
	public XListView listView;

	@Override
	protected String screenTitle() {
		return "搜索";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listView = new XListView(this);
		((android.view.ViewGroup) findViewById(R.id.ll_content)).addView(listView);
	}
}
