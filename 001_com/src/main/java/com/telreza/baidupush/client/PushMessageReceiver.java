/*
 * Receives push-service broadcasts and network changes, stores what they carry, shows status-bar
 * notifications, and forwards each event to every handler in the static ehList. A raw push message
 * is handled by its "type": chat batches are saved per receiver in a MessageDB, positive types go
 * to the news table with an optional cached image, and -1 clears the saved login id. Bind results
 * are parsed into app, channel and user ids, which are stored in preferences, uploaded once by a
 * background task and set as tags. showNotify counts each notification in mNewNum.
 */
package com.telreza.baidupush.client;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.baidu.android.pushservice.PushManager;
import com.telreza.ae.mobile.HttpUtils;
import com.telreza.ae.mobile.RequestData;
import com.telreza.ae.mobile.ResponseData;
import com.telreza.app.PushApplication;
import com.telreza.bean.Message;
import com.telreza.bean.NewsItem;
import com.telreza.bean.User;
import com.telreza.common.util.F;
import com.telreza.common.util.L;
import com.telreza.common.util.NetUtil;
import com.telreza.common.util.SharePreferenceUtil;
import com.telreza.common.util.TimeUtil;
import com.telreza.db.MessageDB;
import com.telreza.db.NewsDB;
import com.telreza.fxb.NewsCenterActivity;
import com.telreza.fxb.R;
import com.telreza.listadapter.MessageEntity;
import com.img.task.PicUtil;
import com.micromsg.MicroMsgSendActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class PushMessageReceiver extends BroadcastReceiver {

	/**
	 * Callbacks that onReceive fans out; every handler in ehList gets each event of the matching
	 * kind, in list order.
	 */
	public interface EventHandler {
		public void onNewFriend(User user);

		public void onMessage(Message message);

		public void onNotify(String title, String message);

		public void onBind(String method, int errorCode, String content);
		
		public void onNetChange(boolean isNetConnected);
	}
	public static final String RESPONSE = "response";
	public static final String TAG = PushMessageReceiver.class.getSimpleName();
	public static final int NOTIFY_ID = 0x000;
	/**
	 * Incremented by every showNotify call and shown in the notification text.
	 */
	public static int mNewNum = 0; // 未接收消息数量

	/**
	 * Static, so it is shared by every receiver instance; a handler must be added here to receive
	 * events.
	 */
	public static ArrayList<EventHandler> ehList = new ArrayList<EventHandler>();

	@Override
	public void onReceive(Context context, Intent intent) {

		L.i("listener num = " + ehList.size());

		// 来自与百度的推送消息，字符串消息
		if (intent.getAction().equals(
				"com.baidu.android.pushservice.action.MESSAGE")) {
			String message = intent.getExtras().getString("message_string");
			String customContentString = intent.getExtras().getString(
					"extra_extra_custom_content");
			L.i("onMessage: " + message + "  oncustomMSG:"
					+ customContentString);
			try {

				// Id 0 and the raw payload; parseMessage may overwrite the text with the extracted
				// content, so handlers then see the parsed text instead of the JSON.
				Message msgItem = new Message(0L, message, "");
				parseMessage(context, msgItem, customContentString);
				// The loop sits inside the try, so an exception from one handler skips the
				// handlers after it.
				for (int i = 0; i < ehList.size(); i++) {
					ehList.get(i).onMessage(msgItem);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		// 来自与百度的推送消息,绑定注册(绑定 channel Id，apiKey)
		else if (intent.getAction().equals(
				"com.baidu.android.pushservice.action.RECEIVE")) {
			String method = intent.getStringExtra("method");
			// A missing "error_msg" extra reads as 0, which paraseContent treats as a successful
			// bind.
			int errorCode = intent.getIntExtra("error_msg", 0);
			// The bytes are decoded with the platform default charset.
			String content = new String(intent.getByteArrayExtra("content"));
			L.i("onMessage: method : " + method + ", result : "
					+ errorCode + ", content : " + content);
			paraseContent(context, errorCode, content);

			for (int i = 0; i < ehList.size(); i++) {
				ehList.get(i).onBind(method, errorCode, content);
			}

		}

		else if (intent.getAction().equals("method_bind")) {
			String method = intent.getStringExtra("method");
			int errorCode = intent.getIntExtra("error_msg", 0);
			String content = new String(intent.getByteArrayExtra("content"));
			L.i("onMessage: method : " + method + ", result : "
					+ errorCode + ", content : " + content);
			paraseContent(context, errorCode, content);

			for (int i = 0; i < ehList.size(); i++) {
				ehList.get(i).onBind(method, errorCode, content);
			}

		}

		else if (intent.getAction().equals(
				"com.baidu.android.pushservice.action.notification.CLICK")) {
			L.d(TAG, "intent=" + intent.toUri(0));
			String title = intent.getStringExtra("notification_title");
			String content = intent.getStringExtra("notification_content");
			for (int i = 0; i < ehList.size(); i++) {
				ehList.get(i).onNotify(title, content);
			}
		}

		else if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
			boolean isNetConnected = NetUtil.isNetConnected(context);
			for (int i = 0; i < ehList.size(); i++) {
				ehList.get(i).onNetChange(isNetConnected);
			}
		}
		
	}

	/**
	 * Reads "type" from the payload: 0 is a chat batch addressed to "receiver", any positive value
	 * is a news item, and -1 forces logout; other values and payloads without "type" are ignored.
	 * JSON errors are printed and stop parsing of the rest of the payload.
	 */
	private void parseMessage(Context context, Message gson,
			String customContentString) {
		L.i("gson ====" + gson.toString());
		try {
			JSONObject jsonObject = new JSONObject(gson.getMessage());
			if (!jsonObject.isNull("type")) {
				int type = jsonObject.getInt("type");
				if (type == 0) {// 聊天消息
					if (!jsonObject.isNull("receiver")) {
						String receiverString = jsonObject
								.getString("receiver");
						if (!jsonObject.isNull("msgs")) {
							JSONArray msgs = new JSONArray(
									jsonObject.getString("msgs"));
							if (msgs != null) {
								// Each entry is saved as two rows under the sender: a type 0 row
								// holding only the time, then a type 1 row with the content, both
								// marked isCome = 1.
								for (int i = 0; i < msgs.length(); i++) {
									LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
									JSONObject childJSON = (JSONObject) msgs
											.opt(i);
									String content = "", sender = "", sendtime = "";
									if (!childJSON.isNull("content")) {
										content = childJSON
												.getString("content");
									}
									if (!childJSON.isNull("sender")) {
										sender = childJSON.getString("sender");
									}
									if (!childJSON.isNull("sendTime")) {
										sendtime = childJSON
												.getString("sendTime");
									}
									// For example, sender "a-b" is stored and passed to the
									// notification as "a_b".
									sender = sender.replace("-", "_");
									MessageEntity timeItem = new MessageEntity();
									timeItem.id = sender;
									timeItem.type = 0;
									timeItem.time = sendtime + "";
									timeItem.isCome = 1;

									MessageEntity item = new MessageEntity();
									item.id = sender;
									item.type = 1;
									item.value = content;
									item.time = sendtime + "";
									item.isCome = 1;

									String dbBase = F.APP_PATH + "db/";
									String dbPath = dbBase
											+ receiverString + "/";
									// The receiver becomes a folder name, so it must resolve
									// inside the db folder; a receiver such as "../x" resolves
									// beside it and the entry is skipped.
									if (!isInsideFolder(dbBase, dbPath)) {
										L.e(TAG, "接受者无效,消息将忽略");
										continue;
									}
									MessageDB db = new MessageDB(dbPath);
									db.saveMsg(sender, timeItem);
									db.saveMsg(sender, item);
									// Notifies only for the logged-in id and only when the chat
									// screen is not on top; the message text becomes this entry's
									// content, so with several entries the last notification shown
									// carries the last content.
									if (receiverString.equals(PushApplication
											.getInstance().getSpUtil().getId())) {
										if (!isTopActivity(context)) {
											gson.setMessage(content);
											showNotify(gson, sender, true);
										}
									}
									
								}

							}
						}
					} else {
						L.e(TAG, "没有定义接受者,消息将忽略");
					}

				} else if (type > 0) {// 消息类型
					String content = jsonObject.getString("content");
					gson.setMessage(content);
					String imgUrl = jsonObject.optString("imgUrl");
					// optString yields an empty string when the key is absent, so no image is
					// fetched then.
					if (imgUrl != null && !imgUrl.isEmpty()) {
						String imgFullUrlString = imgUrl;
						// A value without "http", such as "img/a.png", is prefixed with WEB_PATH;
						// the cache file name is the part after the last slash, "a.png".
						if (!imgUrl.contains("http")) {
							imgFullUrlString = HttpUtils.WEB_PATH + imgUrl;
						}
						int index = imgUrl.lastIndexOf("/");
						String fileNameString = imgUrl;
						// At index 0, as in "/a.png", the name keeps its leading slash.
						if (index > 0) {
							fileNameString = imgUrl.substring(index + 1);
						}

						PicUtil.getbitmapAndwrite(imgFullUrlString,
								F.CACHE_PATH + fileNameString);
					}

					NewsItem item = new NewsItem(type, gson.getMessage(),
							imgUrl, System.currentTimeMillis(), 1);
					PushApplication.getInstance().getNewsDB()
							.saveMsg(NewsDB.MSG_TABLE, item);
					SharePreferenceUtil util = PushApplication.getInstance()
							.getSpUtil();
					// With the push toggle on, notifications appear only when the current HHmm
					// value lies within the start and end values, both ends included; with it off,
					// every news message notifies.
					int start_time = TimeUtil.convertHHmm2Int(util
							.getPushStartTime());
					int end_time = TimeUtil.convertHHmm2Int(util
							.getPushEndTime());
					int now_time = TimeUtil.convertHHmm2Int(TimeUtil
							.getHourAndMin(System.currentTimeMillis()));
					if (util.getPushToggle()) {
						if (now_time >= start_time && now_time <= end_time) {
							showNotify(gson, "", false);
						}
					} else {
						showNotify(gson, "", false);
					}
				}else if (type==-1) {//强制下线
					// Clears the saved id and raises the forced-logout flag for other code to act
					// on.
					PushApplication.getInstance().getSpUtil().setId("");
					PushApplication.getInstance().getSpUtil().setIsForcedLogout(true);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Chat notifications open MicroMsgSendActivity with the sender as "houseId"; news
	 * notifications open NewsCenterActivity.
	 */
	private void showNotify(Message gson, String sender, boolean isTalk) {
		mNewNum++;
		PushApplication application = PushApplication.getInstance();
		// ==============状态栏显示消息的属性===============
		// 图标资源
		@SuppressWarnings("deprecation")
		Notification notification = new Notification(R.drawable.logo,
				gson.getMessage(), System.currentTimeMillis());

		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		notification.contentView = null;
		Intent notificationIntent = null;
		if (isTalk) {
			notificationIntent = new Intent(application, MicroMsgSendActivity.class);
			notificationIntent.putExtra("houseId", sender);
		}else{
			notificationIntent=new Intent(application, NewsCenterActivity.class);
		}
		// Request code 0 and FLAG_UPDATE_CURRENT reuse one PendingIntent, so its extras are
		// replaced by the latest sender.
		PendingIntent contentIntent = PendingIntent.getActivity(application, 0,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(PushApplication.getInstance(),
				gson.getMessage(), application.getSpUtil().getNick() + " ("
						+ mNewNum + "条新消息)", contentIntent);
		// Because NOTIFY_ID is fixed, each notification replaces the previous one, and the count
		// in its text shows how many arrived.
		application.getNotificationManager().notify(NOTIFY_ID, notification);
	}

	/**
	 * Acts only on errorCode 0; the ids come from the "response_params" object of the bind
	 * content.
	 */
	private void paraseContent(Context context, int errorCode, String content) {
		if (errorCode == 0) {
			String appid = "";
			String userId = "";
			try {
				JSONObject jsonContent = new JSONObject(content);
				JSONObject params = jsonContent
						.getJSONObject(RESPONSE + "_params");
				appid = params.getString("appid");
				String channelid = params.getString("channel_id");
				userId = params.getString("user_id");
				SharePreferenceUtil util = PushApplication.getInstance()
						.getSpUtil();
				util.setAppId(appid);
				util.setChannelId(channelid);
				util.setUserId(userId);

				// The ids are uploaded at most once while the preference flag stays set.
				if (!userId.isEmpty() && !channelid.isEmpty()
						&& !util.getIsBaiduUpdatad()) {
					UpdataBaiduIdAsyncTask task = new UpdataBaiduIdAsyncTask(
							context);
					task.execute();
					// The flag is set as soon as the task starts, not when the server answers, so
					// a failed upload is not retried here.
					util.setIsBaiduUpdatad(true);
					L.i("baidu updated!");
				}
			} catch (JSONException e) {
				L.e(TAG, "Parse bind json infos error: " + e);
			}

			// 设置标签
			List<String> listTags = new ArrayList<String>();
			listTags.add(userId);
			listTags.add(appid);
			PushManager.setTags(context, listTags);
		}
	}

	/**
	 * Sends the saved account id, push user id and channel id to the server on a background thread
	 * and logs the outcome.
	 */
	private class UpdataBaiduIdAsyncTask extends
			AsyncTask<Integer, Integer, ResponseData> {

		Context mContext;

		public UpdataBaiduIdAsyncTask(Context context) {
			this.mContext = context;
		}

		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... arg0) {
			RequestData request = new RequestData();
			request.setModule("user");
			request.setMethodName("updateMobileBaiduPushInfo");
			ResponseData json = null;
			SharePreferenceUtil util = PushApplication.getInstance()
					.getSpUtil();

			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("acc_id", util.getId());
			map.put("userId", util.getUserId());
			map.put("channelId", util.getChannelId());
			map.put("deviceType", "3");
			request.setParameterMap(map);
			try {
				// Any exception leaves json null, and onPostExecute logs that case as a failed
				// update.
				json = Send2Web.httpPostJson(HttpUtils.SERVER_PATH, request);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return json;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(ResponseData json) {
			super.onPostExecute(json);
			if (json == null) {
				L.v("更新百度id失败");
			} else if (json.isSuccess()) {
				L.v("更新百度id成功");
			} else {
				L.v(json.getFMessage());
			}

		}

	}

	/**
	 * Compares canonical paths, so "." and ".." segments are resolved first. A child equal to the
	 * base or starting with the base plus a separator counts as inside. The separator check stops
	 * a sibling such as "dbx" from matching "db". An IOException counts as outside.
	 */
	private static boolean isInsideFolder(String base, String path) {
		try {
			String basePath = new File(base).getCanonicalPath();
			String childPath = new File(path).getCanonicalPath();
			return childPath.equals(basePath)
					|| childPath.startsWith(basePath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Reads the top activity of the most recent running task; an empty task list counts as not on
	 * top.
	 */
	private boolean isTopActivity(Context context) {
		boolean isTop = false;
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (tasks.isEmpty()) {
			return false;
		}
		ActivityManager.RunningTaskInfo cinfo = tasks.get(0);
		ComponentName cn = cinfo.topActivity;
		L.d(TAG, "isTopActivity = " + cn.getClassName());
		L.d(TAG, "TargetActivity = " + MicroMsgSendActivity.TAG_D);
		// A substring match on the class name, so any class whose name contains TAG_D counts as
		// the chat screen.
		if (cn.getClassName().contains(MicroMsgSendActivity.TAG_D)) {
			isTop = true;
		}
		L.d(TAG, "isTop = " + isTop);
		return isTop;
	}
}
