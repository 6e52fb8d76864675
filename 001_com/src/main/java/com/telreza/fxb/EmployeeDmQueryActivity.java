/*
 * Shows each broker's DM counts in four equal columns. QueryListActivity pages the rows from the
 * server, while this subclass supplies the request names, an adapter under a fixed header row, and
 * the conversion and total taken from the response.
 */
package com.telreza.fxb;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telreza.ae.mobile.ResponseData;
import com.telreza.bean.CWebData;
import com.telreza.listadapter.EmployeeDmAdapter;
import com.telreza.listadapter.EmployeeDmEntity;

import java.util.ArrayList;

/**
 * 拓客查询 (YjQueryActivity): each broker's DMs sent, read and recorded (user/findEmployeeDmList),
 * listed with EmployeeDmAdapter.
 */
public class EmployeeDmQueryActivity extends QueryListActivity<EmployeeDmEntity> {

	@Override
	String getTitleText() {
		return "拓客查询";
	}

	@Override
	String getModule() {
		return "user";
	}

	@Override
	String getMethodName() {
		return "findEmployeeDmList";
	}

	@Override
	BaseAdapter createAdapter() {
		// four columns a quarter of the screen each, under a header row of the same layout
		int cellWidth = getResources().getDisplayMetrics().widthPixels / 4;
		View header = getLayoutInflater().inflate(R.layout.list_item_employee_dm, null, false);
		String[] names = { "经纪人", "派发", "阅读", "报备" };
		int[] columns = { R.id.column1, R.id.column2, R.id.column3, R.id.column4 };
		for (int i = 0; i < columns.length; i++) {
			TextView column = (TextView) header.findViewById(columns[i]);
			column.setWidth(cellWidth);
			column.setText(names[i]);
		}
		// createAdapter runs before QueryListActivity calls setAdapter, so the header is added
		// first, as ListView needs on older Android; it is not selectable and takes no clicks.
		listView.addHeaderView(header, null, false);
		return new EmployeeDmAdapter(this, entityList, getLayoutInflater(), cellWidth);
	}

	@Override
	ArrayList<EmployeeDmEntity> convert(ResponseData data) throws Exception {
		return CWebData.convertResponseData2EmployeeDmEntity(data);
	}

	@Override
	int getTotalCount(EmployeeDmEntity first) {
		// Each row carries the server's total, and QueryListActivity reads it from the first row
		// of every page.
		return first.totalCount;
	}
}
