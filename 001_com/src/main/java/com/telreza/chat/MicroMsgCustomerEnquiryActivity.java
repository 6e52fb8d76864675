/*
 * Shows a chat with one contact, whose userId and title come from the starting intent. It loads
 * stored messages from MessageChatDB into a MessageChatAdapter on the ListView, and sends typed
 * text through a background POST signed with an MD5 string. Outgoing entries are saved under the
 * contact's id and under "MicroMsgChat". Incoming push messages for the same contact arrive
 * through onMessage and are routed through a Handler before being shown and saved. msgList, userId
 * and title are shared by these paths, and the static adapter and list view outlive the instance
 * until onDestroy clears them.
 */
package com.telreza.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.telreza.ae.mobile.ChatResponseData;
import com.telreza.ae.mobile.HttpUtils;
import com.telreza.ae.mobile.MD5Utils;
import com.telreza.ae.mobile.RequestData;
import com.telreza.app.PushApplication;
import com.telreza.baidupush.client.GetuiPushReceiver;
import com.telreza.baidupush.client.PushMessageReceiver;
import com.telreza.baidupush.client.Send2Web;
import com.telreza.bean.User;
import com.telreza.common.util.L;
import com.telreza.common.util.T;
import com.telreza.common.util.TimeUtil;
import com.telreza.fxb.BaseActivity;
import com.telreza.fxb.R;
import com.telreza.listadapter.BuildingDetailEntity;
import com.telreza.listadapter.BuildingEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 客户咨询聊天界面
 */
public class MicroMsgCustomerEnquiryActivity extends BaseActivity implements
		PushMessageReceiver.EventHandler {

	public static final String TAG = MicroMsgCustomerEnquiryActivity.class
			.getSimpleName();
	public static final String TAG_D = MicroMsgCustomerEnquiryActivity.class
			.getCanonicalName();

	private InputMethodManager inputMethodManager;

	/**
	 * Static, so code outside this activity can reach the current chat list; onSendClick replaces
	 * it on every send.
	 */
	public static MessageChatAdapter adapter;
	public static ListView customer_list_view;
	BuildingDetailEntity mBuildingDetailEntity;
	BuildingEntity mBuildingEntity;
	private EditText et_msg_keyword;
	private Button btn_send;

	/**
	 * getMyData replaces this with the database's list, and the adapters built here receive that
	 * same list object.
	 */
	List<MessageChatEntity> msgList = new ArrayList<MessageChatEntity>();

	private TextView titleTextView;
	private String userId = "";
	private String title = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer_list_enquiry);
		initStatusStyle(R.drawable.bg_title_new);
		// 每次进来 置空
		GetuiPushReceiver.mNewNum = 0;
		initView();
		titleTextView = (TextView) findViewById(R.id.tv_main_title_bar);

		Bundle bundle = getIntent().getExtras();
		// The intent must carry both "title" and "userId" extras; calling toString on a missing
		// one throws NullPointerException.
		title = bundle.get("title").toString();
		titleTextView.setText(title);
		userId = bundle.get("userId").toString();
		System.out.println("==========userId  " + userId);
		System.out.println("==========title  " + title);
		// The open chat's userId is recorded here and reset to an empty string in onDestroy.
		PushApplication.getInstance().getSpUtil().setMsgUserId(userId);

		// 清除 未读消息 标识
		MessageChatDB mDb = PushApplication.getInstance().getMessageChatDB();
		mDb.open();
		mDb.clearNewCount(userId);
		mDb.close();

		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		// initData must run after userId and titleTextView are set, since getMyData queries by
		// userId and may overwrite the title text.
		initData();

	}

	private void initView() {
		ImageButton imageBtn_left = (ImageButton) findViewById(R.id.imageBtn_left);
		imageBtn_left.setVisibility(View.VISIBLE);
		customer_list_view = (ListView) findViewById(R.id.customer_list_view);
		et_msg_keyword = (EditText) findViewById(R.id.et_msg_keyword);
		btn_send = (Button) findViewById(R.id.btn_send);

		// 有输入时才显示发送按钮
		et_msg_keyword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Reads the field rather than s; both hold the same text, so an empty field hides
				// the send button again.
				String onTextChangedString = et_msg_keyword.getText()
						.toString();
				if (!TextUtils.isEmpty(onTextChangedString)) {
					btn_send.setVisibility(View.VISIBLE);
				} else {
					btn_send.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		et_msg_keyword.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Every touch requests the keyboard; if it is shown, the list jumps to the last
				// row, e.g. five messages give setSelection(4).
				boolean isShowSoftInput = inputMethodManager.showSoftInput(v,
						InputMethodManager.SHOW_FORCED);
				if (isShowSoftInput) {
					if (msgList.size() - 1 >= 0) {
						customer_list_view.setSelection(msgList.size() - 1);
					}
				}
				// The first touch scrolls to the bottom even when showSoftInput returned false;
				// the flag then stays false for this activity's life.
				if (isfirst) {
					isfirst = false;
					if (msgList.size() - 1 >= 0) {
						customer_list_view.setSelection(msgList.size() - 1);
					}
				}
				// Returning false lets the EditText still take focus and place its cursor.
				return false;
			}
		});

		customer_list_view.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	}

	/**
	 * 初始化界面
	 */
	private void initData() {
		mBuildingDetailEntity = new BuildingDetailEntity();

		// manager_icon comes from a freshly built entity, so it holds only that entity's initial
		// value.
		adapter = new MessageChatAdapter(this,
				mBuildingDetailEntity.manager_icon, getMyData());
		customer_list_view.setAdapter(adapter);

		if (msgList.size() - 1 >= 0) {
			customer_list_view.setSelection(msgList.size() - 1);
		}
	}

	@SuppressLint("NewApi")
	public void onSendClick(View view) {
		if (et_msg_keyword.getText().toString().isEmpty()) {
			T.showShort(this, "输入为空");
		} else {
			// 1.向服务器发送消息
			String time = TimeUtil.formatTime(System.currentTimeMillis(),
					"yyyyMMddHHmmss");
			// 2.把消息加入 当前消息列表
			MessageChatEntity msg = new MessageChatEntity();
			msg.userId = userId;
			msg.nickname = title;
			msg.type = 0;
			msg.time = time;
			msg.iscome = 0;
			msgList.add(msg);
			PushApplication.getInstance().getMessageChatDB()
					.saveMsg(userId, msg);

			MessageChatEntity msg1 = new MessageChatEntity();
			msg1.type = 4;
			msg1.userId = userId;
			msg1.nickname = title;
			msg1.time = time;
			msg1.iscome = 0;
			msg1.msg = et_msg_keyword.getText().toString();
			msgList.add(msg1);

			// onPostExecute runs on the main thread only after this method returns, so the
			// "MicroMsgChat" copy saved below always exists before updateMessageItem touches it.
			SendMsgAsyncTask task = new SendMsgAsyncTask(
					MicroMsgCustomerEnquiryActivity.this, msg1);
			task.execute();

			MessageChatDB mDb = PushApplication.getInstance()
					.getMessageChatDB();
			// 3.向数据库中添加一条
			mDb.open();
			mDb.saveMsg(userId, msg1);

			// The same entry is stored a second time under the fixed key "MicroMsgChat", besides
			// the per-contact copy.
			mDb.saveMsg("MicroMsgChat", msg1);
			mDb.close();

			// 4.动态加载列表
			adapter = new MessageChatAdapter(
					MicroMsgCustomerEnquiryActivity.this,
					mBuildingDetailEntity.manager_icon, msgList);
			customer_list_view.setAdapter(adapter);

			// 5.EditText消除
			et_msg_keyword.setText("");

			// 6.让列表滚动到底部
			if (msgList.size() - 1 >= 0) {
				customer_list_view.setSelection(msgList.size() - 1);
			}

		}
	}

	private class SendMsgAsyncTask extends
			AsyncTask<Integer, Integer, ChatResponseData> {
		Context mContext;
		MessageChatEntity message;

		public SendMsgAsyncTask(Context mContext, MessageChatEntity msg) {
			this.mContext = mContext;
			message = msg;
			// A null message is replaced with an empty entity, so doInBackground never
			// dereferences null.
			if (message == null) {
				message = new MessageChatEntity();
			}
		}

		@Override
		protected void onPreExecute() {
			System.out.println("pretExecute------");
			super.onPreExecute();
		}

		@SuppressLint("NewApi")
		@Override
		protected ChatResponseData doInBackground(Integer... params) {
			new RequestData();
			// LinkedHashMap keeps the parameters in insertion order for the POST body.
			LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
			parameterMap.put("agentId", PushApplication.getInstance()
					.getSpUtil().getId());
			parameterMap.put("userId", message.userId);
			parameterMap.put("msg", message.msg);
			parameterMap.put("userType", message.userType);
			parameterMap.put("time", message.time);
			// Keys are joined in alphabetical order, e.g.
			// "agentId=7&msg=hi&time=T&userId=u1&userType=0", and the hash is sent as "secret";
			// agentId comes from the map while the rest come straight from the message.
			String Md5Str = MD5Utils.encryptXiaoxie("agentId="
					+ parameterMap.get("agentId") + "&msg=" + message.msg + "&time="
					+ message.time + "&userId=" + message.userId + "&userType="
					+ message.userType);
			parameterMap.put("secret", Md5Str);

			ChatResponseData responseData = null;
			// Any exception leaves responseData null, which onPostExecute treats as a failed
			// connection.
			try {
				responseData = Send2Web.httpPostMapTOJson(HttpUtils.POST_PATH,
						parameterMap);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return responseData;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(ChatResponseData responseData) {
			super.onPostExecute(responseData);
			if (responseData == null) {
				L.e("连接服务器失败");
			} else {
				// The "MicroMsgChat" entry is updated for any non-null response, whether or not
				// success is true.
				PushApplication.getInstance().getMessageChatDB()
						.updateMessageItem("MicroMsgChat", message);
				if (responseData.success) {
					L.i("发送消息成功");
				} else {
					L.i("发送消息失败++++");

				}
			}
		}
	}

	/**
	 * 获取消息
	 * 
	 * @return 消息
	 */
	private List<MessageChatEntity> getMyData() {
		// Uses its own MessageChatDB instance rather than the application's shared one.
		MessageChatDB msgDb = new MessageChatDB(this);
		msgDb.open();
		msgList = msgDb.getMsg(userId);
		// A title that is null, empty or the literal "null" is kept as is; otherwise it is
		// replaced by the nickname of the first stored message.
		if (!(title == null) && !(title.equals("")) && !(title.equals("null"))) {
			List<MessageChatEntity> list_msg_new = msgDb.getMsg(userId);
			if (list_msg_new.size() > 0) {
				title = list_msg_new.get(0).nickname;
				titleTextView.setText(title);
			}
		}

		msgDb.close();
		return msgList;
	}

	public void onLeftButton(View view) {
		hideInputMethod();
		finish();
	}

	private void hideInputMethod() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et_msg_keyword.getWindowToken(), 0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	private boolean isfirst = true;

	private void setMsgTip() {
		// 动态加载列表
		MessageChatDB msgChatDb = new MessageChatDB(this);
		msgChatDb.open(userId);
		List<MessageChatEntity> msgLists = msgChatDb.getMsg(userId);
		msgList.clear();
		if (msgLists != null) {
			msgList.addAll(msgLists);
			if (msgList.size() > 0) {
				customer_list_view.setSelection(msgList.size() - 1);
			}
		}
		msgChatDb.close();
		adapter.notify();
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	public void onMessage(com.telreza.bean.Message message) {
		// Handler() was created during construction on the main thread, so the list and database
		// work below runs there.
		Message handlerMsg = handler.obtainMessage(CUSTOMER_MESSAGE);
		handlerMsg.obj = message;
		handler.sendMessage(handlerMsg);
	}

	public static final int CUSTOMER_MESSAGE = 2;// 聊天信息

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == CUSTOMER_MESSAGE) {
				com.telreza.bean.Message message = (com.telreza.bean.Message) msg.obj;
				String userid = message.getUser_id();
				// Messages for other contacts are dropped; a null user id throws here.
				if (userid.equals(userId)) {
					message.getHead_id();
					MessageChatEntity msgEntity = new MessageChatEntity();
					msgEntity.userId = userId;
					msgEntity.nickname = title;
					// type 1 with iscome 1 marks an incoming entry; outgoing entries above use
					// iscome 0.
					msgEntity.type = 1;
					msgEntity.msg = message.getMessage();
					// The timestamp is stored as the decimal text of getTime_samp.
					msgEntity.time = message.getTime_samp() + "";
					msgEntity.iscome = 1;
					adapter.upDateMsg(msgEntity);

					MessageChatDB msgChatDb = PushApplication.getInstance()
							.getMessageChatDB();

					msgChatDb.open();
					msgChatDb.saveMsg(userId, msgEntity);

					msgChatDb.close();
				}

			}
		}
	};

	@Override
	public void onBind(String method, int errorCode, String content) {
	}

	@Override
	public void onNotify(String title, String content) {

	}

	@Override
	public void onNetChange(boolean isNetConnected) {
		// Only a lost connection is reported; reconnecting shows nothing.
		if (!isNetConnected) {
			T.showShort(this, "网络连接已断开");
		}
	}

	@Override
	public void onNewFriend(User user) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		PushApplication.getInstance().getSpUtil().setMsgUserId("");
		// Pending CUSTOMER_MESSAGE messages are dropped so they cannot reach the adapter after
		// destruction.
		handler.removeMessages(CUSTOMER_MESSAGE);
		// The statics are cleared only if they still belong to this instance, so a newer chat
		// screen's list view and adapter are left intact.
		if (customer_list_view != null && customer_list_view.getContext() == this) {
			adapter = null;
			customer_list_view = null;
		}
	}
}
