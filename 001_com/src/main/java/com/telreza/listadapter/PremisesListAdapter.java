/*
 * Shows each Selection's name in a TextView, reusing the recycled view when it is one. A null list
 * counts as zero rows, so no row is then requested.
 */
package com.telreza.listadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telreza.bean.Selection;

import java.util.List;

/** The names of a list of selections, one a row. */
public class PremisesListAdapter extends BaseAdapter {
	private final Context mContext;
	private final List<Selection> mList;

	public PremisesListAdapter(Context context, List<Selection> list) {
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
		// Padding is in raw pixels and is set again on reused views, so each row looks the same.
		view.setPadding(32, 32, 32, 32);
		view.setText(mList.get(position).getName());
		return view;
	}
}
