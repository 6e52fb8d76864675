package com.telreza.chat;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The rows of a WeChat enquiry conversation: a time line (type 0) centred, a message from the
 * customer on the left, one sent on the right. managerIcon is the agent's picture URL.
 */
public class MessageChatAdapter extends BaseAdapter {
	private final Context mContext;
	private final String mManagerIcon;
	private final List<MessageChatEntity> mList;

	public MessageChatAdapter(Context context, String managerIcon, List<MessageChatEntity> list) {
		mContext = context;
		mManagerIcon = managerIcon;
		mList = list;
	}

	/** Adds a message at the end and shows it. */
	public void upDateMsg(MessageChatEntity msg) {
		mList.add(msg);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row = convertView instanceof LinearLayout ? (LinearLayout) convertView : new LinearLayout(mContext);
		TextView text;
		if (row.getChildCount() == 0) {
			text = new TextView(mContext);
			row.addView(text);
		} else {
			text = (TextView) row.getChildAt(0);
		}
		MessageChatEntity msg = mList.get(position);
		if (msg.type == 0) {
			row.setGravity(Gravity.CENTER_HORIZONTAL);
			text.setText(msg.time);
		} else {
			row.setGravity(msg.iscome == 1 ? Gravity.START : Gravity.END);
			text.setText(msg.msg);
		}
		return row;
	}
}
