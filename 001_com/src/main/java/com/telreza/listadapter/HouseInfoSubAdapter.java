/*
 * Shows each Room as one reused TextView; a null list counts as zero rows.
 */
package com.telreza.listadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/** The room types of one building type: "name - layout  余N套" a row. */
public class HouseInfoSubAdapter extends BaseAdapter {
	private final Context mContext;
	private final List<Room> mList;

	public HouseInfoSubAdapter(Context context, List<Room> list) {
		mContext = context;
		mList = list;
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
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
		Room room = mList.get(position);
		view.setPadding(16, 12, 16, 12);
		// For example, name "A", cont "3室2厅" and sales "5" give "A - 3室2厅", two tabs and "余5套". A
		// null field prints as "null".
		view.setText(room.name + " - " + room.cont + "\t\t余" + room.sales + "套");
		return view;
	}
}
