/*
 * Adapts a list of sign-in records to a list widget, inflating one row layout per record and
 * filling its time, address, remark and location-type text. getView reuses a recycled row through
 * a ViewHolder kept as the view's tag, so the four TextView lookups happen only when a row is
 * first inflated. setInfo then rebinds every field, because a recycled row still holds the
 * previous record's text and visibility.
 */
package com.telreza.listadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telreza.common.util.VerificationUtil;
import com.telreza.fxb.R;

import java.util.ArrayList;

public class SignInRecordAdapter extends BaseAdapter {

	class ViewHolder {
		TextView addressTv;
		TextView remarkTv;
		TextView timeTv;
		TextView typeTv;
	}

	private LayoutInflater mInflater;

	private ArrayList<SignRecordEntity> mEntityList;

	public SignInRecordAdapter(ArrayList<SignRecordEntity> list, LayoutInflater inflater) {
		mEntityList = list;
		mInflater = inflater;
	}

	@Override
	public int getCount() {
		return mEntityList.size();
	}

	@Override
	public Object getItem(int index) {
		// An index past the end returns null instead of throwing; a negative index still reaches
		// list.get and throws.
		if (index >= getCount())
			return null;
		return mEntityList.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int index, View view, ViewGroup parent) {
		SignRecordEntity entity = mEntityList.get(index);
		ViewHolder holder = null;
		if (view == null) {
			view = mInflater.inflate(R.layout.activity_signin_punchcard_item,
					null, false);
			holder = new ViewHolder();
			initView(index, view, holder);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Each row gets an id offset from its position, so row 3 gets id 1003.
		view.setId(index + 1000);
		setInfo(index, entity, holder, view);
		return view;
	}

	private void initView(int index, View view, ViewHolder viewHolder) {
		viewHolder.timeTv = (TextView) view.findViewById(R.id.tv_signintime);
		viewHolder.typeTv = (TextView) view.findViewById(R.id.tv_position);
		viewHolder.remarkTv = (TextView) view.findViewById(R.id.tv_postscript);
		viewHolder.addressTv = (TextView) view.findViewById(R.id.tv_location);
	}

	private void setInfo(int index, SignRecordEntity entity,
			ViewHolder viewHolder, View itemView) {
		// Visibility is set in both branches because a recycled row may have had its remark hidden
		// by an earlier record.
		if (VerificationUtil.verificationIsEmptyStr(entity.remark)) {
			viewHolder.remarkTv.setVisibility(View.GONE);
		} else {
			viewHolder.remarkTv.setVisibility(View.VISIBLE);
			viewHolder.remarkTv.setText(entity.remark);
		}
		viewHolder.timeTv.setText(entity.createTime);
		viewHolder.addressTv.setText(entity.address);
		// This label is the fallback for any addressType other than 10, 20 or 30.
		String typeStr = "其他";
		switch (entity.addressType) {
		case 10:
			typeStr = "门店";
			break;
		case 20:
			typeStr = "案场";
			break;
		case 30:
			typeStr = "公司";
			break;
		}
		viewHolder.typeTv.setText(typeStr);
	}

}
