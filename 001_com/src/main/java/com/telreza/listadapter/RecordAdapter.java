/*
 * Binds a list of RecordEntity rows to inflated list_item_record_balance_query views for a
 * ListView. getView reuses recycled rows through a ViewHolder stored as the view's tag. initView
 * applies the asset typeface and looks up the three TextViews once per new row. setInfo then fills
 * them from the entity on every call.
 */
package com.telreza.listadapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telreza.bean.EnumData;
import com.telreza.common.util.FontManager;
import com.telreza.common.util.VerificationUtil;
import com.telreza.fxb.R;

import java.util.ArrayList;

/**
 * Read-only adapter: the list passed to the constructor is held by reference, so the caller
 * changes it and calls notifyDataSetChanged to refresh.
 */
public class RecordAdapter extends BaseAdapter {
	// 设置组件工厂,在构造函数数里面绑定对象
	private LayoutInflater mInflater;
	private ArrayList<RecordEntity> mRecordEntityList;
	private Context mContext;

	/**
	 * Loaded once per adapter from the STXIHEI.TTF asset; creation fails at construction if the
	 * asset is missing.
	 */
	private Typeface tf;

	public RecordAdapter(LayoutInflater inflater,
			ArrayList<RecordEntity> recordEntityList, Context context) {
		mInflater = inflater;
		mRecordEntityList = recordEntityList;
		this.mContext = context;
		tf = Typeface.createFromAsset(mContext.getAssets(),
				"fonts/STXIHEI.TTF");
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		RecordEntity entity = mRecordEntityList.get(position);
		ViewHolder viewHolder = null;
		// A null convertView means a fresh row: inflate it, cache its children in a ViewHolder,
		// and tag it so a later recycle of the same view skips findViewById.
		if (convertView == null) {
			convertView = mInflater
					.inflate(R.layout.list_item_record_balance_query, null,
							false);
			viewHolder = new ViewHolder();
			initView(convertView, viewHolder);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Runs for both new and recycled rows, so every field set here must be set
		// unconditionally, or old values from another position would show.
		setInfo(position, entity, viewHolder);
		return convertView;
	}

	/**
	 * 初始化布局
	 * 
	 * @param convertView
	 * @param viewHolder
	 */
	private void initView(View convertView, ViewHolder viewHolder) {
		// Fonts must be applied before the views are cached; recycled rows keep the typeface, so
		// this runs only on inflation.
		FontManager.changeFonts(convertView, mContext, tf);
		viewHolder.premisesNameView = (TextView) convertView
				.findViewById(R.id.tv_query_prsName);
		viewHolder.recordInfoView = (TextView) convertView
				.findViewById(R.id.tv_query_info);
		viewHolder.proPeriodView = (TextView) convertView
				.findViewById(R.id.tv_query_proPeriod);
	}

	/**
	 * 向布局填充数据
	 * 
	 * @param position
	 * @param entity
	 * @param viewHolder
	 */
	private void setInfo(int position, RecordEntity entity,
			ViewHolder viewHolder) {
		viewHolder.proPeriodView.setText("保护期至 "
				+ VerificationUtil.replaceNullStr(entity.protectPeriod));
		// The protection period line is hidden when status is 7 or more, and the next check also
		// hides it for 1 and 2. For example, status 5 shows it and status 2 or 8 hides it.
		viewHolder.proPeriodView
				.setVisibility(entity.status >= 7 ? View.GONE : View.VISIBLE);
		if (entity.status == 1 || entity.status == 2) {
			viewHolder.proPeriodView.setVisibility(View.GONE);
		}
		viewHolder.premisesNameView.setText(VerificationUtil
				.replaceNullStr(entity.premisesName));
		// Builds one sentence from broker, customer, record time and the text
		// EnumData.ConvertStatus gives for the status code.
		viewHolder.recordInfoView.setText("经纪人 "
				+ VerificationUtil.replaceNullStr(entity.brkName) + " ("
				+ entity.brkPhone + ") 的客户 "
				+ VerificationUtil.replaceNullStr(entity.cstName) + " ("
				+ VerificationUtil.replaceNullStr(entity.cstPhone) + ") 于 "
				+ VerificationUtil.replaceNullStr(entity.recordTime)
				+ " 预登记,当前状态为 " + EnumData.ConvertStatus(entity.status));
	}

	public int getCount() {
		return mRecordEntityList.size();
	}

	/**
	 * 获得某一位置的数据
	 */
	public Object getItem(int position) {

		// Positions at or past the end yield null instead of throwing.
		return position >= getCount() ? null : mRecordEntityList.get(position);
	}

	/**
	 * 获得唯一标识
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 
	 * 组件集合，对应列表项布局中的控件
	 * 
	 */

	class ViewHolder {
		TextView premisesNameView;
		TextView recordInfoView;
		TextView proPeriodView;
	}
}
