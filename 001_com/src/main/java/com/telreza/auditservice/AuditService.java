/*
 * Polls the server on a fixed interval for the number of pending pre-registration audits, and when
 * that number is positive, posts a notification and saves a message record. onStartCommand reads
 * the interval in minutes and picks a random first delay within one interval. It then posts
 * message 0 to mHandler. Each time message 0 is handled, a GetAuthDataAsyncTask query starts and
 * message 0 is posted again after intervalTime. The isServiceOpen flag keeps repeated start
 * commands from creating a second loop, and onDestroy clears it and removes pending messages.
 */
package com.telreza.auditservice;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.telreza.ae.mobile.HttpUtils;
import com.telreza.ae.mobile.RequestData;
import com.telreza.ae.mobile.ResponseData;
import com.telreza.app.PushApplication;
import com.telreza.baidupush.client.Send2Web;
import com.telreza.bean.CWebData;
import com.telreza.bean.NewsItem;
import com.telreza.common.util.L;
import com.telreza.common.util.NetUtil;
import com.telreza.common.util.T;
import com.telreza.db.NewsDB;
import com.telreza.fxb.R;
import com.telreza.fxb.RegistrationAuthActivity;

import java.util.LinkedHashMap;
import java.util.Random;

/**
 * 开启预登记审核轮询服务
 * 
 */
public class AuditService extends Service {
	public static final String ACTION = "com.telreza.auditservice.AuditService";
	/**
	 * intervalMine is the polling interval in minutes and intervalTime is the same value in
	 * milliseconds; for example, 3 minutes gives 180000.
	 */
	private int intervalMine = 0;
	private int intervalTime = 0;

	private Notification mNotification;
	private NotificationManager mManager;

	private IAuditLisenner mIAuditLisenner;

	public interface IAuditLisenner {

		void doReshData();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		initNotifiManager();
		System.out.println("===========开启服务==onCreate");
	}

	/**
	 * Builds the Notification once, with the launcher icon, a sound and auto-cancel, and
	 * showNotification reuses it for every alert.
	 */
	private void initNotifiManager() {
		mManager = (NotificationManager) this
				.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		int icon = R.drawable.ic_launcher;
		mNotification = new Notification();
		mNotification.icon = icon;
		mNotification.tickerText = "New Message";
		mNotification.defaults |= Notification.DEFAULT_SOUND;
		mNotification.flags = Notification.FLAG_AUTO_CANCEL;
	}

	/**
	 * Uses notification id 0 each time, so a new alert replaces the one already shown instead of
	 * adding another; tapping it opens RegistrationAuthActivity with isAudit set to true.
	 */
	private void showNotification() {
		mNotification.when = System.currentTimeMillis();
		Intent intent = new Intent(this, RegistrationAuthActivity.class);
		intent.putExtra("isAudit", true);
		PendingIntent pIntent = PendingIntent.getActivity(
				this,
				PendingIntent.FLAG_CANCEL_CURRENT,
				intent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		mNotification.setLatestEventInfo(PushApplication
				.getInstance(), "房江湖", "您有新的待审核预登记申请，请尽快审核",pIntent);
		mManager.notify(0, mNotification);
	}

	private boolean stopSelf;

	private class GetAuthDataAsyncTask extends
			AsyncTask<Integer, Integer, ResponseData> {
		Context mContext;
		String queryData;

		public GetAuthDataAsyncTask(Context context) {
			this.mContext = context;
			queryData = "";
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... params) {
			ResponseData res = null;
			// With no network the task returns a FAIL response. An exception from the post returns
			// null, which onPostExecute logs as a failed server connection.
			if (!NetUtil.isNetConnected(mContext)) {
				res = new ResponseData(ResponseData.FAIL, "无可用的网络");
			} else {
				RequestData requestData = new RequestData();
				requestData.setModule("user");
				requestData.setMethodName("getCheckPendingNum");
				LinkedHashMap<String, Object> param = new LinkedHashMap<String, Object>();
				// Sends the stored account id as acc_id, so the server counts only this account's
				// pending audits.
				String acc_id = PushApplication.getInstance().getSpUtil()
						.getId();
				param.put("acc_id", acc_id);
				requestData.setParameterMap(param);
				try {
					res = Send2Web
							.httpPostJson(HttpUtils.SERVER_PATH, requestData);
				} catch (Exception e) {
					res = null;
				}
			}
			return res;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(ResponseData res) {
			super.onPostExecute(res);
			
			if (res == null) {
				L.e("连接服务器失败");
			}else{
				if (res.isSuccess()) {
					int pendNum = CWebData.convertResponseDataPendingNum(res);
					PollingUtils.getAppSatus(mContext,
							"com.telreza.fxb");
					System.out.println("===========pendingNum = " + pendNum);
					// Only a count above zero leads to a notification and a stored message; a
					// count of zero only logs the number.
					if (pendNum > 0) {
						//发送到通知栏
						showNotification();
					    //保存到消息记录
						NewsDB msgDb = new NewsDB(PushApplication.getInstance().mContext);
						// The database is opened just for this one saveMsg call, which stores a
						// record of type 3 marked as new, and is closed straight after.
						msgDb.open();
						NewsItem msgItem = new NewsItem();
						msgItem.type = 3;
						msgItem.message = "您有新的待审核预登记申请，请尽快审核";
						msgItem.time = System.currentTimeMillis();
						msgItem.isNew = 1;
						msgDb.saveMsg(NewsDB.MSG_TABLE, msgItem);
						msgDb.close();
					}
				}
			}
		}
	}

	private Handler mHandler = new Handler() {

		// Message 0 is the polling tick: it starts a query and posts itself again after
		// intervalTime, so the loop runs until onDestroy removes message 0.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				startQueryAudit();
				System.out.println("===========开启线程");
				mHandler.sendEmptyMessageDelayed(0, intervalTime);
				break;

			default:
				break;
			}
		};
	};

	private boolean isServiceOpen = false;
	private int firstAduitTime;

	/**
	 * Posts the first tick after the random delay in firstAduitTime, and only once onStartCommand
	 * has set isServiceOpen.
	 */
	private void startTarsk(int time) {
		if (isServiceOpen) {
			mHandler.sendEmptyMessageDelayed(0, firstAduitTime);
		}

	}

	// 查询是否有待审核预登记
	private void startQueryAudit() {
		// Without a network, no task starts for this tick and a toast is shown; the next tick
		// still comes at the normal interval.
		if (NetUtil.isNetConnected(this)) {
			GetAuthDataAsyncTask authTask = new GetAuthDataAsyncTask(this);
			authTask.execute();
		} else {
			T.showShort(this, "无可用的网络");
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent or a service that is already polling leaves the schedule as it is, which
		// prevents a second loop.
		if (intent != null && !isServiceOpen) {
			isServiceOpen = true;
			System.out.println("===========开启服务==onStartCommand");
			// The interval defaults to 3 minutes, and a value of zero or less stops the service
			// instead of polling.
			int interval = intent.getIntExtra("intervalTime", 3);
			stopSelf = intent.getBooleanExtra("stopSelf", false);
			System.out.println("===========onStartCommand==interval" + interval);
			if (interval > 0) {
				firstAduitTime = getFirstAduitTime(interval);
				if (interval != intervalMine) {
					intervalMine = interval;
					intervalTime = intervalMine * 60 * 1000;
				}
				startTarsk(firstAduitTime);
			} else {
				stopSelf();
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	// 获取随机开始的时间
	private int getFirstAduitTime(int interval) {
		// Picks a delay of 0 to interval*60-1 seconds and returns it in milliseconds; for example,
		// interval 3 gives nextInt(180), and a result of 47 returns 47000.
		System.out.println("===========轮询时间 = " + interval + " 秒");
		Random rand = new Random();
		int time = rand.nextInt(interval * 60);
		System.out.println("===========FirstAduitTime = " + time + " 秒");
		return time * 1000;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing the flag lets a later onStartCommand start a new loop, and removing message 0
		// cancels the next scheduled tick.
		isServiceOpen = false;
		mHandler.removeMessages(0);
		System.out.println("===========关闭服务==onDestroy");
	}

}
