/*
 * Sends customer follow-up records to the server with a "customer"/"addFollowUp" request, in one
 * of two modes chosen by the constructor. The full constructor posts one record built from its
 * arguments. The context-only constructor walks the local follow-up table instead, skips rows
 * flagged as uploaded, resolves each row's customer id by phone through the customer table, and
 * posts every remaining row. After the background work, onPostExecute either starts
 * GetFollowUpAsyncTask (database mode) or logs the single post's outcome.
 */
package com.sylero;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import com.telreza.ae.mobile.HttpUtils;
import com.telreza.ae.mobile.RequestData;
import com.telreza.ae.mobile.ResponseData;
import com.telreza.app.PushApplication;
import com.telreza.baidupush.client.Send2Web;
import com.telreza.common.util.L;
import com.telreza.db.CustomerDb;
import com.telreza.db.FollowUpDb;
import com.telreza.listadapter.CustomerEntity;

import java.util.LinkedHashMap;

public class AddFollowUpAsyncTask extends AsyncTask<Integer, Integer, ResponseData>{
	Context mContext;
	CustomerEntity customer;
	/**
	 * Set only by the constructors; it picks the branch in both doInBackground and onPostExecute.
	 */
	boolean bAddByDatabase;
	String createTime;
	String content;
	String houseId;
	
	public AddFollowUpAsyncTask(Context context, CustomerEntity customerEntity, 
			String createTimeString, String contentString,
			String houseIdString)
	{
		mContext = context;
		customer = customerEntity;
		createTime = createTimeString;
		content = contentString;
		houseId = houseIdString;
		bAddByDatabase = false;
	}
	//使用数据库添加
	public AddFollowUpAsyncTask(Context context)
	{
		mContext = context;
		bAddByDatabase = true;
	}
	
	@Override
	protected void onPreExecute() {
		System.out.println("pretExecute------");
		super.onPreExecute();
	}

	@SuppressLint("NewApi")
	@Override
	protected ResponseData doInBackground(Integer... arg0) {
		RequestData rdata = new RequestData();
		rdata.setModule("customer");
		rdata.setMethodName("addFollowUp");
		ResponseData rsda=null;
		if (!bAddByDatabase) {
			LinkedHashMap<String, Object> parammap = new LinkedHashMap<String, Object>();
			parammap.put("acc_id", PushApplication.getInstance().getSpUtil().getId());
			parammap.put("createtime", createTime);
			parammap.put("premise_id", houseId);
			parammap.put("content", content);
			parammap.put("cst_id", customer.customerId);
			rdata.setParameterMap(parammap);
			try {
				rsda=Send2Web.httpPostJson(HttpUtils.SERVER_PATH,rdata);
			} catch (Exception e) {
				e.printStackTrace();
				rsda=null;
			}
		}
		else {
			FollowUpDb db = new FollowUpDb(mContext);
			db.open();
			CustomerDb customerDb = new CustomerDb(mContext);
			customerDb.open();
			Cursor cur = db.fetchAllData();
			if (cur != null)
			{
				while (cur.moveToNext())
				{
					// A row whose "updated" column is 1 is skipped; any other value, including 0,
					// is posted.
					if (1 == cur.getInt(cur.getColumnIndex("updated"))) {//数据是否已经上传
						continue;
					}
					
					String mCreateTime = cur.getString(cur.getColumnIndex("createTime"));
					String mContent = cur.getString(cur.getColumnIndex("content"));
					String mHouseId = cur.getString(cur.getColumnIndex("houseId"));
					// Stays empty when no customer row matches the phone, so the post then carries
					// an empty cst_id.
					String mCustomerId = "";
					// The lookup cursor is closed right after the first row is read, so one cursor
					// stays open per loop pass at most.
					Cursor customerCur = customerDb.fetchDataByNameOrPhoneDistinct(cur.getString(cur.getColumnIndex("phone")));
					if (customerCur != null) {
						if (customerCur.moveToFirst()) {
							mCustomerId = customerCur.getString(customerCur.getColumnIndex(CustomerDb.KEY_CustomerId));
						}
						customerCur.close();
					}
					
					//添加到网上去
					LinkedHashMap<String, Object> parammap = new LinkedHashMap<String, Object>();
					parammap.put("acc_id", PushApplication.getInstance().getSpUtil().getId());
					parammap.put("createtime", mCreateTime);
					parammap.put("premise_id", mHouseId);
					parammap.put("content", mContent);
					parammap.put("cst_id", mCustomerId);
					// The same RequestData object is reused for every row; each pass replaces its
					// parameter map before posting.
					rdata.setParameterMap(parammap);
					try {
						rsda=Send2Web.httpPostJson(HttpUtils.SERVER_PATH,rdata);
					} catch (Exception e) {
						e.printStackTrace();
						rsda=null;
					}
				}
				cur.close();
			}
			db.close();
			customerDb.close();
			// Each per-row response is discarded, so this mode always returns null; onPostExecute
			// reads no result in this mode.
			rsda = null;
		}

		return rsda;
	}

	@SuppressLint("NewApi")
	@Override
	protected void onPostExecute(ResponseData result) {
		super.onPostExecute(result);
		if(bAddByDatabase)
		{
			// Passes the customer field, which the database-mode constructor leaves null.
			GetFollowUpAsyncTask get = new GetFollowUpAsyncTask(mContext, customer);
			get.execute();
		}
		else
		{
			// Null means the post threw or never produced a response; otherwise isSuccess picks
			// between the success log and the server's message.
			if (null == result) {
				L.e("添加跟进信息失败");
			}
			else if (result.isSuccess()) {
				L.v("添加跟进信息成功");
			}
			else {
				L.e(result.getFMessage());
			}
		}
	}
}
