/*
 * Binds a list of DDAddrEntity items to list rows, each showing the item's display name and its
 * address. The list is held by reference, so a caller that changes it and then calls
 * notifyDataSetChanged sees the rows refresh. getView inflates the row layout only when there is
 * no view to recycle, and keeps that row's two text views in a ViewHolder tag for reuse.
 */
package com.telreza.didi;

import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telreza.fxb.R;

import java.util.ArrayList;

/**
 * 地址列表项适配器
 *
 */
public class DDAddrAdapter extends BaseAdapter {

	private ArrayList<DDAddrEntity> mEntityList;// 地址数据项
	private LayoutInflater mInflater;
	
	public DDAddrAdapter(ArrayList<DDAddrEntity> entityList, LayoutInflater inflater) {
		mEntityList = entityList;
		mInflater = inflater;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DDAddrEntity entity = mEntityList.get(position);
		ViewHolder holder = null;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listitem_dd_addr, null, false);
			holder = new ViewHolder();
			initView(position, convertView, holder);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		setInfo(position, entity, holder);

		return convertView;
	}

	private void initView(int position, View convertView, ViewHolder holder) {
		holder.addrTv = (TextView) convertView.findViewById(R.id.tv_addr);
		holder.specTv = (TextView) convertView.findViewById(R.id.tv_spec);
	}

	private void setInfo(int position, DDAddrEntity entity, ViewHolder holder) {
		holder.addrTv.setText(entity.displayName);
		holder.specTv.setText(entity.address);
	}

	@Override
	public int getCount() {
		return mEntityList.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions at or past the end give null instead of throwing.
		if (position >= getCount()) {
			return null;
		} else {
			return mEntityList.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids follow list order rather than items.
		return position;
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		// A null observer is ignored rather than passed on to BaseAdapter.
		if (observer != null) {
			super.unregisterDataSetObserver(observer);
		}
	}

	class ViewHolder {
		TextView addrTv;
		TextView specTv;
	}
	
	
}
