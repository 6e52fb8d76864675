/*
 * Fills in the hooks QueryListActivity calls to load a list: the title, the request module and
 * method, an adapter over the inherited entityList, and the converter from ResponseData to
 * RecordEntity rows.
 */
package com.telreza.fxb;

import android.widget.BaseAdapter;

import com.telreza.ae.mobile.ResponseData;
import com.telreza.bean.CWebData;
import com.telreza.listadapter.RecordAdapter;
import com.telreza.listadapter.RecordEntity;

import java.util.ArrayList;

/**
 * 报备查询 (YjQueryActivity): the company's records (user/findRecordQueryList), listed with RecordAdapter.
 */
public class BaoBeiQueryActivity extends QueryListActivity<RecordEntity> {

	@Override
	String getTitleText() {
		return "报备查询";
	}

	@Override
	String getModule() {
		return "user";
	}

	@Override
	String getMethodName() {
		return "findRecordQueryList";
	}

	@Override
	BaseAdapter createAdapter() {
		return new RecordAdapter(getLayoutInflater(), entityList, this);
	}

	@Override
	ArrayList<RecordEntity> convert(ResponseData data) throws Exception {
		return CWebData.convertResponseData2RecordEntity(data);
	}

	@Override
	int getTotalCount(RecordEntity first) {
		// The total is taken from the first converted row of a page.
		return first.totalCount;
	}
}
