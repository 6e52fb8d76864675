/*
 * Handles Getui push broadcasts: action 10001 carries a JSON payload, and action 10002 carries the
 * device's client id. A payload is read in two passes. onReceive first pulls dmid and paySuccess
 * out of the nested "params" object into instance fields. parseMessage then routes on "type" to
 * store chat messages, save news items or force a logout, and calls showNotify when a notification
 * is needed. showNotify reads dmId and nickname from the same instance, so those fields must be
 * set before it runs. A new client id is saved to preferences and, when a user is logged in,
 * uploaded to the server by UpdataGetuiIdAsyncTask.
 */
package com.telreza.baidupush.client;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.telreza.ae.mobile.HttpUtils;
import com.telreza.ae.mobile.RequestData;
import com.telreza.ae.mobile.ResponseData;
import com.telreza.app.PushApplication;
import com.telreza.bean.Message;
import com.telreza.bean.NewsItem;
import com.telreza.bean.User;
import com.telreza.chat.MessageChatDB;
import com.telreza.chat.MessageChatEntity;
import com.telreza.chat.MicroMsgCustomerEnquiryActivity;
import com.telreza.common.util.F;
import com.telreza.common.util.L;
import com.telreza.common.util.SharePreferenceUtil;
import com.telreza.common.util.TimeUtil;
import com.telreza.common.util.VerificationUtil;
import com.telreza.db.BuildingDb;
import com.telreza.db.MessageDB;
import com.telreza.db.NewsDB;
import com.telreza.fxb.CarOrderDetailActivity;
import com.telreza.fxb.DmNewsPreviewActivity;
import com.telreza.fxb.LoginActivity;
import com.telreza.fxb.NewsCenterActivity;
import com.telreza.fxb.R;
import com.telreza.listadapter.MessageEntity;
import com.igexin.sdk.PushManager;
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

/**
 * 
 * 接收并处理个推透传消息
 * 
 */
public class GetuiPushReceiver extends BroadcastReceiver {
	/**
	 * The log tag comes from PushMessageReceiver's simple name, not this class, so this receiver's
	 * logs appear under that name.
	 */
	public static final String TAG = PushMessageReceiver.class.getSimpleName();
	public static final int NOTIFY_ID = 0;
	/**
	 * Static running count of notifications shown; each showNotify call increments it and it
	 * appears in the notification text. Nothing shown here resets it.
	 */
	public static int mNewNum = 0;
	/**
	 * Static counter used as a PendingIntent request code for dm notifications (incremented there)
	 * and as the notification id when dmId is empty.
	 */
	public static int NOTICEID = 0;
	/** 外部接口引用 **/
	public static ArrayList<EventHandler> ehList = new ArrayList<EventHandler>();
	/**
	 * Set from the payload's params.dmid; an empty value makes a news notification open
	 * NewsCenterActivity instead of DmNewsPreviewActivity.
	 */
	public  String dmId = "";
	public String paySuccess  = "";
	/**
	 * Copied from the last type-4 chat message, then sent by showNotify as the "title" extra of
	 * the chat screen intent.
	 */
	public String nickname = "";

	/** 外部接口 **/
	public interface EventHandler {
		public void onMessage(Message message);

		/**
		 * This is the only callback the receiver invokes: each registered handler gets it with an
		 * empty method, error code 0 and the raw payload text.
		 */
		public void onBind(String method, int errorCode, String content);

		public void onNetChange(boolean isNetConnected);

		public void onNotify(String title, String content);

		public void onNewFriend(User user);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Reset on every broadcast so a dmId or paySuccess from an earlier payload cannot affect
		// this one's notification or navigation.
		dmId = "";
		paySuccess = "";
		String action = intent.getAction();
		L.d(TAG, "action====>" + action);
		if ("ALARM".equals(action)) {
			L.d(TAG, "闹铃，action====>" + action);
		}
		Bundle bundle = intent.getExtras();
		Log.d("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));
		// Branches on the integer "action" extra; every other value falls to default and is
		// ignored.
		switch (bundle.getInt("action")) {
		case 10001:
			// 获取透传（payload）数据
			byte[] payload = bundle.getByteArray("payload");

			String appid = bundle.getString("appid");
			System.out.println("==============appid" + appid);
			String taskid = bundle.getString("taskid");
			System.out.println("==============taskid" + taskid);
			String messageid = bundle.getString("messageid");
			// Reports receipt of this task/message id pair back through the SDK; the boolean
			// result is only printed and does not change the flow.
			boolean result = PushManager.getInstance().sendFeedbackMessage(
					context, taskid, messageid, 90001);
			System.out.println("=============第三方回执接口调用"
					+ (result ? "成功" : "失败"));

			if (payload != null) {
				String message = new String(payload);

				Log.d("透传消息", "Got Payload:" + message);
				//解析msg发送通知
				try {
					// First pass: "params" holds a JSON string that is parsed again, e.g.
					// {"params":"{\"dmid\":\"7\"}"} sets dmId to "7". A JSONException here is
					// caught so the second pass still runs.
					JSONObject msgJson = new JSONObject(message);
					if(!msgJson.isNull("params")){
						String paramsStr = msgJson.getString("params");
						if(!VerificationUtil.verificationIsEmptyStr(paramsStr)){
							JSONObject jo = new JSONObject(paramsStr);
							if (null != jo && jo.has("dmid")) {
								dmId = jo.getString("dmid");
							}
							if (null != jo && jo.has("paySuccess")) {
								paySuccess = jo.getString("paySuccess");
							}
							// A paySuccess of "1" opens the order detail for
							// PushApplication.carRunOrderId. NEW_TASK is required because a
							// receiver's context is not an Activity. The stored carRunContext is
							// finished when it is an Activity.
							if("1".equals(paySuccess)){
								Intent i = new Intent(context,CarOrderDetailActivity.class); 
								i.putExtra("orderId", PushApplication.carRunOrderId);
								i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(i);
								if (PushApplication.carRunContext instanceof Activity) ((Activity) PushApplication.carRunContext).finish();
							
							}
							
						}

					}

				} catch (JSONException e1) {
					e1.printStackTrace();
				}		
				try {
					// Second pass: the whole payload text becomes a Message and is routed by type.
					// Any runtime exception from parsing (for example a bad sendTime number) is
					// caught below, and the handler loop is then skipped.
					Message msgItem = new Message(0, message, "");
					parseMessage(context, msgItem, "");

					for (int i = 0; i < ehList.size(); i++) {
						( ehList.get(i)).onBind("", 0, message);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case 10002:
			// 获取ClientID(CID)
			// 第三方应用需要将CID上传到第三方服务器，并且将当前用户帐号和CID进行关联，以便日后通过用户帐号查找CID进行消息推送
			String cid = bundle.getString("clientid");
			L.i("Getui updated!" + cid);

			// The client id is always saved, but it is uploaded only when a user id is stored,
			// i.e. someone is logged in.
			SharePreferenceUtil spUtil = PushApplication.getInstance().getSpUtil();

			spUtil.setClientId(cid);
			if (!cid.isEmpty()) {
				if (spUtil.getId().length() > 0) {
					UpdataGetuiIdAsyncTask task = new UpdataGetuiIdAsyncTask(context);
					task.execute();
				}

				L.i("Getui updated!");
			}
			break;
		default:
			break;
		}
	}
	
	private void parseMessage(Context context, Message msg,String customContentString) {
		L.i("gson ====" + msg.toString());
		System.out.println("=================msg" + msg.toString());
		try {
			JSONObject msgJson = new JSONObject(msg.getMessage());
			System.out.println("=================msgJson" + msgJson.toString());
			// Payloads without "type" are ignored. Type 0 is face-to-face chat, 4 is customer
			// chat, any other positive type is a news push, and -1 is a forced logout; other
			// negative values do nothing.
			if (!msgJson.isNull("type")) {
				int type = msgJson.getInt("type");
				System.out.println("=================type" + type);
				
                if(type == 0){
                	//面对面聊天消息
                	if (!msgJson.isNull("receiver")) {
						String receiver = msgJson.getString("receiver");
						// The receiver becomes a folder name, so it must resolve inside
						// APP_PATH/db/. With base /a/db, receiver "u1" gives /a/db/u1 and is
						// accepted, while "../x" resolves to /a/x and is rejected.
						if (!isInsideFolder(F.APP_PATH + "db/", F.APP_PATH + "db/" + receiver + "/")) {
							L.e(TAG, "接受者无效,消息将忽略");
						} else if (!msgJson.isNull("msgs")) {
							String msgs = msgJson.getString("msgs");
							// "msgs" is a string holding a JSON array; each element may carry
							// content, sender and sendTime, and any of them that is missing stays
							// an empty string.
							JSONArray jsonArray = new JSONArray(msgs);
							if (jsonArray != null ) {
								for (int index = 0; index < jsonArray.length(); index++) {
									LinkedHashMap<String, String> hashMap = new LinkedHashMap<String, String>();
									JSONObject subJsonObject = (JSONObject) jsonArray
											.opt(index);
		
									String content = "";
									String senderId = "";
									String senderTime = "";
									if (!subJsonObject.isNull("content"))
										content = subJsonObject.getString("content");									
									if (!subJsonObject.isNull("sender"))
										senderId = subJsonObject.getString("sender");
									if (!subJsonObject.isNull("sendTime"))
										senderTime = subJsonObject.getString("sendTime");
									
									// The default caller label is prefixed with the house name
									// when BuildingDb has a row for the sender id; the cursor and
									// database are closed on each pass through the loop.
									String call_name = "销售经理";
									BuildingDb buildingDb=new BuildingDb(context);
									buildingDb.open();
									Cursor houseCur=buildingDb.fetchDataByHouseId(senderId);
									if(houseCur!=null && houseCur.moveToNext()){
										call_name = houseCur.getString(houseCur.getColumnIndex("houseName"))  + call_name;
									}
									if (houseCur != null)
										houseCur.close();
									buildingDb.close();
									
									// The underscored id is the key used for both saved rows and
									// for the notification's houseId extra.
									senderId = senderId.replace("-", "_");
									
									// Each chat message is stored as two rows under the sender: a
									// type-0 row holding only the time, then a type-1 row with the
									// content, both marked as incoming (isCome 1).
									MessageEntity messageTime = new MessageEntity();	
									messageTime.id = senderId;
									messageTime.name = call_name;
									messageTime.type = 0;			
									messageTime.time = "" + senderTime;
									messageTime.isCome = 1;
									
									MessageEntity message = new MessageEntity();	
									message.id = senderId;
									message.name = call_name;
									message.type = 1;		
									message.value = content;
									message.time = "" + senderTime;
									message.isCome = 1;
									
									String dbPATH = F.APP_PATH + "db/"+receiver+"/";
									// Messages are written to a database folder per receiver, so
									// they are saved even when the receiver is not the logged-in
									// user.
									MessageDB db = new MessageDB(dbPATH);
									
									db.saveMsg(senderId, messageTime);
									db.saveMsg(senderId, message);
									
									// Screen updates and notifications happen only for the
									// logged-in user. If the chat screen is on top, its static
									// adapter and list are updated directly; otherwise the message
									// text is swapped for the content and a notification is shown.
									if(receiver.equals(PushApplication.getInstance().getSpUtil().getId())){
										if (isTopActivity(context, MicroMsgSendActivity.TAG_D)) {
											MicroMsgSendActivity.adapter.upDateMsg(message);
											MicroMsgSendActivity.listView.setAdapter(MicroMsgSendActivity.adapter);
											MicroMsgSendActivity.listView.setStackFromBottom(true);
										}else{
											msg.setMessage(content);
											showNotify(msg,senderId,true,false);
										}
									}
								}
							}						
						}
					}else {
						L.e(TAG, "没有定义接受者,消息将忽略");
					}
                }else if (type == 4) {
                	//微信 消息
                	MessageChatEntity msgEntity = new MessageChatEntity();
                	// A type-4 message without agentId is logged and dropped. The other fields are
                	// optional and keep the entity's defaults when they are missing.
                	if (!msgJson.isNull("agentId")) {
						String agentId = msgJson.getString("agentId");
						System.out.println("=================agentId"+agentId);
						if (!msgJson.isNull("agentId"))
							msgEntity.agentId = msgJson.getString("agentId");
						if (!msgJson.isNull("userId"))
							msgEntity.userId = msgJson.getString("userId");
						if (!msgJson.isNull("time"))
							msgEntity.time = msgJson.getString("time");
						if (!msgJson.isNull("nickName"))
							msgEntity.nickname = msgJson.getString("nickName");
						if (!msgJson.isNull("msg"))
							msgEntity.msg = msgJson.getString("msg");
						if (!msgJson.isNull("hash"))
							msgEntity.hash = msgJson.getString("hash");
						if (!msgJson.isNull("userType"))
							msgEntity.userType = msgJson.getInt("userType");
						if (!msgJson.isNull("sex"))
							msgEntity.sex = msgJson.getInt("sex");
						nickname = msgEntity.nickname;
						
						msgEntity.iscome = 1;
						msgEntity.isNew = 0;
						System.out.println("=================msgEntity"+msgEntity.toString());
						// The same entity object is saved three times and changed between saves:
						// first as type 0 / isNew 0 under userId, then as type 1 / isNew 1 under
						// userId and again under "MicroMsgChat". Reordering these lines changes
						// what is stored.
						MessageChatDB db = PushApplication.getInstance().getMessageChatDB();
						db.open();
						msgEntity.type = 0;
						db.saveMsg(msgEntity.userId, msgEntity);
						
						msgEntity.type = 1;
						msgEntity.isNew = 1;
						db.saveMsg(msgEntity.userId, msgEntity);
						db.saveMsg("MicroMsgChat", msgEntity);
						db.close();		
						// UI work is limited to chats addressed to the logged-in agent. An open
						// chat screen with an adapter gets the message and scrolls to the last
						// item; otherwise a notification titled with the nickname is shown, but
						// only when isShowNotify is set.
						if(msgEntity.agentId.equals(PushApplication.getInstance().getSpUtil().getId())){
							System.out.println("=================如果是当前用户则显示通知");
							if(isTopActivity(context, MicroMsgCustomerEnquiryActivity.TAG_D) && MicroMsgCustomerEnquiryActivity.adapter != null)	{
								MicroMsgCustomerEnquiryActivity.adapter.upDateMsg(msgEntity);
								MicroMsgCustomerEnquiryActivity.customer_list_view.setSelection(MicroMsgCustomerEnquiryActivity.adapter.getCount()-1);
								System.out.println("=================正在聊天窗口");
							}else{
								if(PushApplication.getInstance().isShowNotify){
									msg.setMessage( msgEntity.nickname);
									showNotify(msg, msgEntity.userId,true,true);
								System.out.println("=================bu在聊天窗口");
								}
								
							}
							// Each activity held by the application may be null, so its
							// unread-message tip is refreshed only when it exists.
							if(PushApplication.getInstance().mMyActivity != null)
								PushApplication.getInstance().mMyActivity.setMsgTip();
							if(PushApplication.getInstance().mCustomerEnquiryActivity != null)
								PushApplication.getInstance().mCustomerEnquiryActivity.setMsgTip();
							if(PushApplication.getInstance().mMainTabActivity!= null)
								PushApplication.getInstance().mMainTabActivity.setMsgTip();
						}			
					}else {
						L.e(TAG, "没有定义接受者,消息将忽略");
					}
				
				}else if (type > 0) {
	                   //获取推送消息
					String senderTimeStr = "";
					if (!msgJson.isNull("sendTime")) 
						senderTimeStr = msgJson.getString("sendTime");
					long senderTime;
					// A missing or empty sendTime falls back to the current time; a non-numeric
					// one makes parseLong throw, which is not a JSONException and reaches
					// onReceive's catch.
					if(VerificationUtil.verificationIsEmptyStr(senderTimeStr)){
						senderTime = System.currentTimeMillis();
					}else{
						senderTime = Long.parseLong(senderTimeStr);
					}
					String content = msgJson.getString("content");			
					msg.setMessage(content);
					//图片
					String imgUrl = msgJson.getString("imgUrl");
					if(imgUrl != null && !imgUrl.isEmpty()){
						String imageAbsoluteUri = imgUrl;
						// Relative URLs are prefixed with WEB_PATH. The cache file name is the
						// text after the last "/": "/img/a.png" gives "a.png", but "/a.png" (slash
						// at index 0) keeps the whole string.
						if (!imgUrl.contains("http")) {
							imageAbsoluteUri = HttpUtils.WEB_PATH + imgUrl;
						}
						int index = imgUrl.lastIndexOf("/");
						String picName = imgUrl;
						if (index > 0) {
							picName = imgUrl.substring(index + 1);
						}
						PicUtil.getbitmapAndwrite(imageAbsoluteUri, F.CACHE_PATH
								+ picName);	
					}
					// The news item is saved before the quiet-hours check, so it is stored even
					// when no notification follows.
					NewsItem item = new NewsItem(type, msg.getMessage(), imgUrl, senderTime, 1);
					PushApplication.getInstance().getNewsDB().saveMsg(NewsDB.MSG_TABLE, item);
					
					SharePreferenceUtil util = PushApplication.getInstance().getSpUtil();
					int start_time = TimeUtil.convertHHmm2Int(util.getPushStartTime());
					int end_time = TimeUtil.convertHHmm2Int(util.getPushEndTime());
					int now_time = TimeUtil.convertHHmm2Int(TimeUtil.getHourAndMin(System.currentTimeMillis()));
					
					// A notification is shown when the push toggle is off or the current time lies
					// within start..end inclusive. All three are compared as the ints
					// convertHHmm2Int returns, so a window with start after end never matches
					// while the toggle is on.
					if (util.getPushToggle() == false || (now_time >= start_time && now_time <= end_time))
						showNotify(msg,"",false,false);
				} else if(type == -1){	
					// Forced logout: unbinds the alias for the current id, clears the stored id
					// and password, and flags the logout before the toast is shown.
					boolean isBindAlias = PushManager.getInstance().unBindAlias(context, PushApplication.getInstance().getSpUtil().getId(),true);
					System.out.println("================isBindAlias = "+isBindAlias);
					PushApplication.getInstance().getSpUtil().setId("");
					PushApplication.getInstance().getSpUtil().setIsForcedLogout(true);
					PushApplication.getInstance().getSpUtil().setUserPwd("");
					PushApplication.getInstance().getSpUtil().setUserPwd("");
					Intent intetn = new Intent(context, LoginActivity.class);
					Toast.makeText(context, "本帐户在其他客户端登陆，系统强制退出", Toast.LENGTH_SHORT).show();
					// NEW_TASK is needed to start from a receiver context, and CLEAR_TASK removes
					// the existing back stack so the user lands only on the login screen.
					intetn.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);	
					context.startActivity(intetn);
					if (context instanceof Activity) ((Activity) context).finish();
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 显示新消息通知
	 */
	private void showNotify(Message msg,String id,boolean isTalk,boolean isChat) {

		mNewNum++;
		PushApplication app = PushApplication.getInstance();
		int icon = R.drawable.logo; // 通知图标
		CharSequence tickerText = msg.getMessage(); // 通知内容
		long when = System.currentTimeMillis(); // 发送时间
		Notification notification = new Notification(icon, tickerText, when); // 构建一个Notification对象

		// Auto-cancel removes the notification when it is tapped; sound and vibration are added to
		// the defaults.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		notification.contentView = null;

		Intent intent = null;
		PendingIntent pendingIntent = null;
		if(isTalk){
			if(isChat){
				intent = new Intent(app, MicroMsgCustomerEnquiryActivity.class);
				intent.putExtra("userId", id);			
				intent.putExtra("title", nickname);
				// The flag constant's value is passed as the request code here, so every
				// customer-chat notification shares one PendingIntent, and FLAG_UPDATE_CURRENT
				// overwrites its userId and title extras with the latest ones.
				pendingIntent = PendingIntent.getActivity(app,
						PendingIntent.FLAG_UPDATE_CURRENT,
						intent, PendingIntent.FLAG_UPDATE_CURRENT);
			}else{
			intent = new Intent(app, MicroMsgSendActivity.class);
			intent.putExtra("houseId", id);
			// The hash of the sender id gives each face-to-face sender its own PendingIntent, so
			// tapping opens that sender's chat.
			pendingIntent = PendingIntent.getActivity(app, id.hashCode(),
					intent, PendingIntent.FLAG_UPDATE_CURRENT);
			}
		}else {
			if(VerificationUtil.verificationIsEmptyStr(dmId)){
				intent = new Intent(app, NewsCenterActivity.class);
				// Request code 0 with no flags reuses an existing PendingIntent for the news
				// center if there is one.
				pendingIntent = PendingIntent.getActivity(app, 0,
						intent, 0);
			}	else{
				intent = new Intent(app, DmNewsPreviewActivity.class);
				Bundle localBundle = new Bundle();
				localBundle.putString("dmId", dmId);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtras(localBundle);
				// A fresh request code from NOTICEID, together with FLAG_CANCEL_CURRENT, gives
				// each dm notification its own intent carrying its dmId.
				pendingIntent = PendingIntent.getActivity(app, NOTICEID++,
						intent, PendingIntent.FLAG_CANCEL_CURRENT);
				notification.contentIntent = pendingIntent;
				
			}
			
		}
			
		notification.setLatestEventInfo(PushApplication.getInstance(), tickerText,
				app.getSpUtil().getNick() + " (" + mNewNum + "条新消息)", pendingIntent);
		
		// With an empty dmId the id is the current NOTICEID, which is not advanced in that branch,
		// so news notifications replace each other until a dm notification increments it; dm
		// notifications always use id 0.
		app.getNotificationManager().notify( VerificationUtil.verificationIsEmptyStr(dmId)?NOTICEID: NOTIFY_ID, notification); // 通知一下才会生效！
	}
	
	private static boolean isInsideFolder(String base, String path) {
		try {
			// Canonical paths resolve ".." and symlinks before the comparison; any IOException
			// counts as outside the base.
			String basePath = new File(base).getCanonicalPath();
			String targetPath = new File(path).getCanonicalPath();
			return targetPath.equals(basePath)
					|| targetPath.startsWith(basePath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	  /**
	   * Looks only at the top task's top activity and returns true when its class name contains
	   * the given chat screen's TAG_D.
	   */
	  private boolean isTopActivity(Context context, String tag) {    
	      boolean isTop = false;       
	      ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);   
	      List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
	      if (tasks.isEmpty()) {
	          return false;
	      }
	      ActivityManager.RunningTaskInfo info = tasks.get(0);    
	      ComponentName cn = info.topActivity;
	    
	      L.d(TAG, "isTopActivity = "+cn.getClassName());
	      L.d(TAG, "TargetActivity = "+tag);
	      // This is a substring match, so any top activity whose class name contains the tag
	      // counts as on top.
	      if (cn.getClassName().contains(tag)== true) {  
	          isTop = true;   
	      }
	      L.d(TAG, "isTop = "+isTop);
	      return isTop;  
	}
	
	/**
	 * 向服务器上发送个推id
	 */
	private class UpdataGetuiIdAsyncTask extends
			AsyncTask<Integer, Integer, ResponseData> {
		Context mContext;

		public UpdataGetuiIdAsyncTask(Context context) {
			mContext = context;
		}

		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... arg0) {
			RequestData requestData = new RequestData();
			requestData.setModule("user");
			requestData.setMethodName("updateMobilePushInfo");

			SharePreferenceUtil spUtil = PushApplication.getInstance().getSpUtil();
			LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
			// The server receives the account id as acctId and the Getui client id as userId, with
			// device type "3".
			parameterMap.put("acctId", spUtil.getId());
			parameterMap.put("userId", spUtil.getClientId());
			parameterMap.put("deviceType", "3");

			requestData.setParameterMap(parameterMap);

			ResponseData responseData = null;
			// Any exception from the request is printed and leaves responseData null, and
			// onPostExecute then logs it as a failure.
			try {
				responseData = Send2Web.httpPostJson(HttpUtils.SERVER_PATH,
						requestData);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return responseData;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(ResponseData responseData) {
			// Runs on the main thread once the request ends; the result is only logged, and a
			// failed upload is not retried.
			super.onPostExecute(responseData);

			if (responseData == null) {
				L.v("更新百度id失败");
			} else {
				if (responseData.isSuccess()) {
					L.v("更新百度id成功");
				} else {
					L.v(responseData.getFMessage());
				}
			}
		}
	}
}
