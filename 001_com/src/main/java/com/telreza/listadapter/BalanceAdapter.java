/*
 * Shows BalanceEntity records in list_item_record_balance_query rows: the premises name plus one
 * sentence composed from customer and signing data and, once registered, broker and commission
 * data. A typeface loaded once from assets is applied by FontManager to each freshly inflated row,
 * and views are reused through a ViewHolder tag.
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
import com.telreza.fxb.R;

import java.util.ArrayList;

public class BalanceAdapter extends BaseAdapter {

	private ArrayList<BalanceEntity> mBalanceEntityList;

	private LayoutInflater mInflater;

	private Context mContext;

	private Typeface tf;

	public BalanceAdapter(LayoutInflater mInflater, ArrayList<BalanceEntity> mBalanceEntityList, Context mContext) {
		this.mInflater = mInflater;
		this.mBalanceEntityList = mBalanceEntityList;
		this.mContext = mContext;

		// Loaded once per adapter rather than per row; createFromAsset throws if the font file is
		// missing, so construction fails in that case.
		tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/STXIHEI.TTF");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BalanceEntity balanceEntity = mBalanceEntityList.get(position);

		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item_record_balance_query, null, false);

			viewHolder = new ViewHolder();
			initView(convertView, viewHolder);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		setInfo(position, balanceEntity, viewHolder);

		return convertView;
	}

	class ViewHolder {
		public TextView premisesNameView;
		public TextView balanceInfoView;
	}

	private void initView(View convertView, ViewHolder viewHolder) {
		// Fonts change only at inflation; recycled rows keep the typeface set then.
		FontManager.changeFonts(convertView, mContext, tf);

		viewHolder.premisesNameView = (TextView) convertView.findViewById(R.id.tv_query_prsName);
		viewHolder.balanceInfoView = (TextView) convertView.findViewById(R.id.tv_query_info);
	}

	private void setInfo(int position, BalanceEntity balanceEntity, ViewHolder viewHolder) {
		viewHolder.premisesNameView.setText(balanceEntity.premisesName);

		String str = "客户 " + balanceEntity.cstName + " (" + balanceEntity.cstPhone + ") 已于" + balanceEntity.signDate
				+ "签约" + balanceEntity.buildingName + balanceEntity.roomNum + "。";
		// Status 1 means commission is not registered yet. Any other status appends broker name
		// and phone, the label EnumData.ConvertStatus gives for status + 8, and amount. Example:
		// status 2 looks up label 10.
		if (balanceEntity.status == 1)
			str += "目前客户还未进行结佣登记，结佣金额暂未统计。";
		else {

			str += "经纪人 " + balanceEntity.brkName + " (" + balanceEntity.brkPhone + " ) "
					+ EnumData.ConvertStatus(balanceEntity.status + 8) + balanceEntity.amount + "元";
		}

		viewHolder.balanceInfoView.setText(str);
	}

	@Override
	public int getCount() {
		return mBalanceEntityList.size();
	}

	@Override
	public Object getItem(int position) {
		return position >= getCount() ? null : mBalanceEntityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
