/*
 * Lists the DMs one broker made, relying on QueryListActivity for paging with the discover
 * module's request. Tapping a row opens DmDetailActivity with that row and its position. A
 * successful share reported back updates that row through the adapter.
 */
package com.telreza.fxb;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.telreza.ae.mobile.ResponseData;
import com.telreza.bean.CWebData;
import com.telreza.common.util.SyncImageLoader;
import com.telreza.listadapter.DistributeEntity;
import com.telreza.listadapter.MyselfDisAdapter;

import java.util.ArrayList;

/**
 * 我的拓客 (CardActivity, brokerName): the DMs the broker made (discover/findMyselfDmList), listed with
 * MyselfDisAdapter. A row opens its DmDetailActivity (a made DM: source 1), whose 1001 answer adds
 * what was shared to the row's count.
 */
public class MyselfDmDisActivity extends QueryListActivity<DistributeEntity> {

	@Override
	String getTitleText() {
		String userName = getIntent().getStringExtra("brokerName");
		// Without a brokerName extra the title stays generic; with one, the name is put in front
		// of 的拓客.
		return userName == null ? "拓客" : userName + "的拓客";
	}

	@Override
	String getModule() {
		return "discover";
	}

	@Override
	String getMethodName() {
		return "findMyselfDmList";
	}

	@Override
	BaseAdapter createAdapter() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// No header is added here, so the tap position indexes entityList directly; the
				// position is also sent along so it comes back with the result.
				DistributeEntity entity = entityList.get(position);
				Intent intent = new Intent(MyselfDmDisActivity.this, DmDetailActivity.class);
				intent.putExtra("entity", entity);
				intent.putExtra("position", position);
				// Source 1 marks a DM the broker made, where the building list sends 0.
				intent.putExtra("source", 1);
				intent.putExtra("isBrower", entity.isBrower);
				startActivityForResult(intent, 1001);
			}
		});
		return new MyselfDisAdapter(this, entityList, listView, new SyncImageLoader(), getLayoutInflater());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked, not the request code, and the row changes only when the
		// detail screen reports a successful share. Missing extras fall back to row 0 and a count
		// of 0.
		if (resultCode == 1001 && data != null && data.getBooleanExtra("isShareSucc", false)) {
			((MyselfDisAdapter) adapter).refreshRecord(data.getIntExtra("position", 0), data.getIntExtra("shareSuccCount", 0));
		}
	}

	@Override
	ArrayList<DistributeEntity> convert(ResponseData data) throws Exception {
		return CWebData.convertResponseData2DistributeEntity(data);
	}

	@Override
	int getTotalCount(DistributeEntity first) {
		return first.totalCount;
	}
}
