package com.telreza.fxb;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.telreza.app.PushApplication;
import com.telreza.chat.MessageChatDB;
import com.telreza.chat.MessageChatEntity;
import com.telreza.chat.MicroMsgCustomerEnquiryActivity;
import com.telreza.common.util.FontManager;
import com.telreza.common.util.T;
import com.telreza.common.util.TimeUtil;
import com.tabhost.frameworks.MainTabActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the conversations stored under "MicroMsgChat". Tapping a row opens that chat, and a long
 * press offers to delete it.
 */
public class CustomerEnquiryActivity extends BaseActivity implements
		View.OnClickListener {
	public static final String TAG = CustomerEnquiryActivity.class
			.getSimpleName();
	ListView customer_list_view;
	TextView tv_no_data;
	private MyCustomerAdapter viewAdapter;
	/**
	 * The adapter wraps this same list instance, so it must be changed in place with clear and
	 * addAll, never reassigned.
	 */
	List<MessageChatEntity> msgChatlist = new ArrayList<MessageChatEntity>();
	private String phoneNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer_enquiry);
		initStatusStyle(R.drawable.bg_title_new);
		initView();
		FontManager.changeFonts(this);// 设置字体
		setMsgTip();
	}

	@Override
	void initView() {
		phoneNum = getIntent().getStringExtra("phoneNum");
		TextView titleTextView = (TextView) this.findViewById(R.id.tv_main_title_bar); // 头部设置标题的id
		titleTextView
				.setText(getResources().getString(R.string.tv_customer_enquiry));// 头部设置标题

		ImageButton btnLeft = (ImageButton) findViewById(R.id.imageBtn_left);
		PushApplication.setReturnIcon(this, btnLeft);

		tv_no_data = (TextView) findViewById(R.id.tv_no_data);
		customer_list_view = (ListView) findViewById(R.id.customer_list_view);
		viewAdapter = new MyCustomerAdapter(this, msgChatlist);
		customer_list_view.setAdapter(viewAdapter);
		customer_list_view.setOnItemClickListener(onItemClickListener);
		customer_list_view.setOnItemLongClickListener(onItemLongClickListener);
	}

	/**
	 * Goes back to the main tab screen with tab index 3 selected and finishes this screen.
	 */
	public void onLeftButton(View v) {
		Intent intent = new Intent(CustomerEnquiryActivity.this,
				MainTabActivity.class);
		intent.putExtra("CurrentTab", 3);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
		setMsgTip();

		// While this screen is visible, notifications are off and the application holds a
		// reference to it. onPause reverses both, so the two methods must stay paired.
		PushApplication.getInstance().isShowNotify = false;
		PushApplication.getInstance().mCustomerEnquiryActivity = this;
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		PushApplication.getInstance().isShowNotify = true;
		PushApplication.getInstance().mCustomerEnquiryActivity = null;
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Reloads the list from the database. It runs on create, on every resume and after a delete.
	 * The list is cleared even when the query returns null or nothing, so deleted rows do not
	 * linger.
	 */
	public void setMsgTip() {
		MessageChatDB msgChatDb = new MessageChatDB(this);
		msgChatDb.open();
		List<MessageChatEntity> msg = msgChatDb.getMsg("MicroMsgChat");
		msgChatlist.clear();
		msgChatDb.close();
		if (msg != null && msg.size() > 0) {
			msgChatlist.addAll(msg);
		}

		if (msgChatlist.size() == 0) // 无聊天记录
		{
			tv_no_data.setVisibility(View.VISIBLE);
		} else {
			tv_no_data.setVisibility(View.GONE);
			viewAdapter.notifyDataSetChanged();
		}
	}

	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			Intent intent = new Intent(CustomerEnquiryActivity.this,
					MicroMsgCustomerEnquiryActivity.class);
			// arg2 indexes msgChatlist directly, which is valid because the adapter shows that
			// same list in the same order.
			intent.putExtra("title", msgChatlist.get(arg2).nickname);
			intent.putExtra("userId", msgChatlist.get(arg2).userId);
			MessageChatDB db = PushApplication.getInstance().getMessageChatDB();
			db.open();
			// Clears the unread count before the chat opens, so the badge reads zero when
			// setMsgTip runs again on return.
			db.clearNewCount(msgChatlist.get(arg2).userId);
			db.close();
			startActivity(intent);
		}
	};

	AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
				final int arg2, long arg3) {
			Dialog alertDialog = new AlertDialog.Builder(
					CustomerEnquiryActivity.this)
					.setMessage("删除该消息？")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								// The row is captured when the dialog is built, so the delete
								// targets the entry that was pressed.
								MessageChatEntity item = msgChatlist.get(arg2);

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									MessageChatDB msgDb = new MessageChatDB(
											CustomerEnquiryActivity.this);
									msgDb.open();
									msgDb.deleteData("MicroMsgChat",
											item.userId);
									msgDb.close();
									// Re-queries so the deleted conversation disappears from the
									// list.
									setMsgTip();
									T.showShort(
											CustomerEnquiryActivity.this, "删除成功");
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).create();// 创建
			alertDialog.show();
			// Returning true consumes the long press, so the item click does not fire as well.
			return true;
		}
	};

	/**
	 * 我的联系人适配器
	 */
	class MyCustomerAdapter extends BaseAdapter {
		private Context context;
		private List<MessageChatEntity> newsList;

		public MyCustomerAdapter(Context context, List<MessageChatEntity> list) {
			this.newsList = list;
			this.context = context;
		}

		@Override
		public int getCount() {
			return newsList != null ? newsList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return newsList != null ? newsList.get(position) : "";
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View contenterView, ViewGroup parient) {
			// Holder pattern: child views are looked up once per inflated row, then reused through
			// the view tag.
			Holder mHolder = null;
			if (contenterView == null) {
				contenterView = View.inflate(context,
						R.layout.item_customer_enquiry, null);
				mHolder = new Holder();
				mHolder.tv_name = (TextView) contenterView
						.findViewById(R.id.tv_name);
				mHolder.iv_icon = (ImageView) contenterView
						.findViewById(R.id.iv_icon);
				mHolder.tv_date = (TextView) contenterView
						.findViewById(R.id.tv_date);
				mHolder.tv_state = (TextView) contenterView
						.findViewById(R.id.tv_state);
				mHolder.tv_content = (TextView) contenterView
						.findViewById(R.id.tv_content);
				mHolder.tv_msg_total_num = (TextView) contenterView
						.findViewById(R.id.tv_msg_total_num);
				contenterView.setTag(mHolder);
			} else {
				mHolder = (Holder) contenterView.getTag();
			}

			MessageChatEntity customerItem = newsList.get(position);
			if (customerItem != null) {
				mHolder.tv_name.setText(customerItem.nickname);
				// The stored time is a "yyyyMMddHHmmss" string. It is converted to milliseconds
				// and then formatted for the list.
				long time = TimeUtil.convertFormatTimeToTimeMillis(
						customerItem.time, "yyyyMMddHHmmss");
				mHolder.tv_date.setText(TimeUtil.getChatListTime(time));
				mHolder.tv_content.setText(customerItem.msg);

				// Opens the database once per row bound to read that user's unread count.
				MessageChatDB msgChatDb = new MessageChatDB(
						CustomerEnquiryActivity.this);
				msgChatDb.open();
				int count = msgChatDb.getNewCount(customerItem.userId);
				// Counts above 99 are capped in the text. For example, 150 shows "99+" and 7 shows
				// "7".
				mHolder.tv_msg_total_num
						.setText("" + (count > 99 ? "99+" : count));
				if (count == 0) {
					// INVISIBLE rather than GONE keeps the badge's space, so rows keep the same
					// layout.
					mHolder.tv_msg_total_num.setVisibility(View.INVISIBLE);
				} else {
					mHolder.tv_msg_total_num.setVisibility(View.VISIBLE);
				}
				msgChatDb.close();
			}

			return contenterView;
		}

		private class Holder {
			TextView tv_msg_total_num;
			TextView tv_name;
			ImageView iv_icon;
			TextView tv_date;
			TextView tv_state;
			TextView tv_content;

		}
	}

}
