/*
 * Each cell is a TextView, reused when the recycled view is one, showing roomNum on the background
 * that statusColor picks for salestatus.
 */
package com.telreza.listadapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The rooms of a sale control grid: the room number, coloured by sale status (10 for sale, 20
 * reserved, 30 subscribed, 40 signed; others grey).
 */
public class GridSaleControllerItemAdapter extends BaseAdapter {
	private final List<SaleControlEntity> mList;
	private final Context mContext;

	public GridSaleControllerItemAdapter(List<SaleControlEntity> list, Context context) {
		mList = list;
		mContext = context;
	}

	/** The colour of a sale status. */
	public static int statusColor(String status) {
		// Statuses are compared as strings, and equals on a literal tolerates null, so a null or
		// unlisted status falls through to the last value.
		if ("10".equals(status)) return 0xFF4CAF50;
		if ("20".equals(status)) return 0xFFFFC107;
		if ("30".equals(status)) return 0xFFFF7043;
		if ("40".equals(status)) return 0xFFE53935;
		return 0xFF9E9E9E;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, and the list then asks for no items or views.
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
		// A recycled TextView is reused, and its padding, text and background are all set again
		// below so that no value from another row remains.
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
		SaleControlEntity entity = mList.get(position);
		view.setGravity(Gravity.CENTER);
		// Padding is in raw pixels, not dp.
		view.setPadding(8, 24, 8, 24);
		view.setText(entity.roomNum);
		view.setBackgroundColor(statusColor(entity.salestatus));
		return view;
	}
}
