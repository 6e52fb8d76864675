/*
 * Fills in the hooks QueryListActivity calls to load a list: the title, the request module and
 * method, an adapter over the inherited entityList, and the converter from ResponseData to
 * BalanceEntity rows.
 */
package com.telreza.fxb;

import android.widget.BaseAdapter;

import com.telreza.ae.mobile.ResponseData;
import com.telreza.bean.CWebData;
import com.telreza.listadapter.BalanceAdapter;
import com.telreza.listadapter.BalanceEntity;

import java.util.ArrayList;

/**
 * 结算查询 (YjQueryActivity): the company's signed deals and commissions (user/findBalanceQueryList), listed with BalanceAdapter.
 */
public class BalanceQueryActivity extends QueryListActivity<BalanceEntity> {

	@Override
	String getTitleText() {
		return "结算查询";
	}

	@Override
	String getModule() {
		return "user";
	}

	@Override
	String getMethodName() {
		return "findBalanceQueryList";
	}

	@Override
	BaseAdapter createAdapter() {
		return new BalanceAdapter(getLayoutInflater(), entityList, this);
	}

	@Override
	ArrayList<BalanceEntity> convert(ResponseData data) throws Exception {
		return CWebData.convertResponseData2BalanceEntity(data);
	}

	@Override
	int getTotalCount(BalanceEntity first) {
		// The total is taken from the first converted row of a page.
		return first.totalCount;
	}
}
