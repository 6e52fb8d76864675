/*
 * Builds each chat row in code as a LinearLayout holding one TextView; the row's gravity and text
 * depend on the MessageEntity at that position.
 */
package com.micromsg;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telreza.listadapter.MessageEntity;

import java.util.List;

/** The rows of a chat: time lines (type 0) centred, received messages left, sent ones right. */
public class MessageAdapter extends BaseAdapter {
	private final Context mContext;
	private final List<MessageEntity> mList;

	public MessageAdapter(Context context, List<MessageEntity> list) {
		mContext = context;
		mList = list;
	}

	/**
	 * Appends to the same list that was given to the constructor and redraws, so the new message
	 * shows at the end.
	 */
	public void upDateMsg(MessageEntity msg) {
		mList.add(msg);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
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
		// A recycled row is reused, and its first child is the TextView that was created the first
		// time.
		LinearLayout row = convertView instanceof LinearLayout ? (LinearLayout) convertView : new LinearLayout(mContext);
		TextView text;
		if (row.getChildCount() == 0) {
			text = new TextView(mContext);
			row.addView(text);
		} else {
			text = (TextView) row.getChildAt(0);
		}
		MessageEntity m = mList.get(position);
		if (m.type == 0) {
			row.setGravity(Gravity.CENTER_HORIZONTAL);
			text.setText(m.time);
		} else {
			// isCome 1 aligns the row to the start and any other value to the end; types 2 or 5
			// and 3 or 6 show fixed bracketed labels instead of value.
			row.setGravity(m.isCome == 1 ? Gravity.START : Gravity.END);
			text.setText(m.type == 2 || m.type == 5 ? "[图片]" : m.type == 3 || m.type == 6 ? "[语音]" : m.value);
		}
		return row;
	}
}
