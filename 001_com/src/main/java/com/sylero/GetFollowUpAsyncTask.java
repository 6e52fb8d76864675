package com.sylero;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;

import com.telreza.ae.mobile.HttpUtils;
import com.telreza.ae.mobile.RequestData;
import com.telreza.ae.mobile.ResponseData;
import com.telreza.app.PushApplication;
import com.telreza.baidupush.client.Send2Web;
import com.telreza.bean.CWebData;
import com.telreza.common.util.L;
import com.telreza.db.FollowUpDb;
import com.telreza.listadapter.CustomerEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Reads a customer's follow-ups back from the server (module "customer", as AddFollowUpAsyncTask
 * posts them) and keeps them in FollowUpDb as uploaded rows (updated = 1).
 */
public class GetFollowUpAsyncTask extends AsyncTask<Integer, Integer, ResponseData> {
	private final Context mContext;
	private final CustomerEntity customer;

	public GetFollowUpAsyncTask(Context context, CustomerEntity customer) {
		mContext = context;
		this.customer = customer;
	}

	@Override
	protected ResponseData doInBackground(Integer... params) {
		RequestData rdata = new RequestData();
		rdata.setModule("customer");
		rdata.setMethodName("findFollowUp");
		LinkedHashMap<String, Object> parammap = new LinkedHashMap<String, Object>();
		parammap.put("acc_id", PushApplication.getInstance().getSpUtil().getId());
		parammap.put("cst_id", customer == null ? "" : customer.customerId);
		rdata.setParameterMap(parammap);
		try {
			return Send2Web.httpPostJson(HttpUtils.SERVER_PATH, rdata);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(ResponseData result) {
		if (result == null) {
			L.e("获取跟进信息失败");
			return;
		}
		if (!result.isSuccess()) {
			L.e(result.getFMessage());
			return;
		}
		List<ContentValues> rows = new ArrayList<ContentValues>();
		for (ContentValues v : CWebData.convertFollowupResult2ContentValues(result)) {
			ContentValues row = new ContentValues();
			row.put("houseId", v.getAsString("f_premisesId"));
			row.put("content", v.getAsString("f_content"));
			row.put("createTime", v.getAsString("f_time"));
			row.put("phone", customer == null ? null : customer.phone);
			row.put("updated", 1);
			rows.add(row);
		}
		FollowUpDb db = new FollowUpDb(mContext);
		db.open();
		db.insertRows(rows);
		db.close();
	}
}
