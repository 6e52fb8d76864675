/*
 * Turns a list of AchieveEntity records into rows of list_item_achieve. getView inflates a row
 * only when no recycled view is offered and keeps the row's four TextViews in a ViewHolder stored
 * as the view's tag. It then calls setInfo on every pass, which fills year, time and premises and
 * builds a message whose text and background colours depend on the record's status. Padding of the
 * two coloured views is saved before the background change and restored after it.
 */
package com.telreza.listadapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telreza.fxb.R;

import java.util.ArrayList;

public class AchieveAdapter extends BaseAdapter implements View.OnClickListener {

	private static final String TAG = AchieveAdapter.class.getSimpleName();

	/**
	 * Read once per adapter; setInfo uses it to pick setBackgroundDrawable below API 16, where
	 * setBackground does not exist.
	 */
	private int sdk = android.os.Build.VERSION.SDK_INT;

	private ArrayList<AchieveEntity> mAchieveEntityList;

	private BitmapFactory.Options options;

	private LayoutInflater mInflater;

	private Context mContext;

	private ListView mListView;

	/**
	 * The list is held by reference, so getCount and getView see later changes to it once the
	 * adapter is notified.
	 */
	public AchieveAdapter(Context mContext, ArrayList<AchieveEntity> mAchieveEntityList, ListView mListView, LayoutInflater mInflater) {
		this.mContext = mContext;
		this.mAchieveEntityList = mAchieveEntityList;

		this.mListView = mListView;
		this.mInflater = mInflater;

		options = new BitmapFactory.Options();
		options.inSampleSize = 2;
		options.inPurgeable = true;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AchieveEntity achieveEntity = mAchieveEntityList.get(position);

		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item_achieve, null, false);

			viewHolder = new ViewHolder();
			initView(position, convertView, viewHolder);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Runs for new and recycled rows alike, so it has to overwrite every view an earlier item
		// may have set.
		setInfo(position, achieveEntity, viewHolder);

		return convertView;
	}

	/**
	 * Holds the looked-up TextViews so findViewById runs once per inflated row rather than on
	 * every bind.
	 */
	class ViewHolder {

		public TextView yearView;

		public TextView timeView;

		public TextView premisesView;

		public TextView infoView;

	}

	private void initView(int position, View convertView, ViewHolder viewHolder) {
		viewHolder.yearView = (TextView) convertView.findViewById(R.id.tv_time_year);
		viewHolder.timeView = (TextView) convertView.findViewById(R.id.tv_time_hour);

		viewHolder.premisesView = (TextView) convertView.findViewById(R.id.tv_achieve_premises);
		viewHolder.infoView = (TextView) convertView.findViewById(R.id.tv_achieve_msg);
	}

	/**
	 * Only statuses 1, 2 and 3 set the message and backgrounds; for any other value the row keeps
	 * the text and colours of whatever item it last showed.
	 */
	private void setInfo(int position, AchieveEntity achieveEntity, ViewHolder viewHolder) {
		viewHolder.yearView.setText(achieveEntity.year);

		viewHolder.timeView.setText(achieveEntity.time);

		viewHolder.premisesView.setText(achieveEntity.premisesName);

		// setting a background resets the padding, so remember it first
		int pBottom = 0;
		int pTop = 0;
		int pRight = 0;
		int pLeft = 0;

		pBottom = viewHolder.premisesView.getPaddingBottom();
		pTop = viewHolder.premisesView.getPaddingTop();
		pRight = viewHolder.premisesView.getPaddingRight();
		pLeft = viewHolder.premisesView.getPaddingLeft();

		int iBottom = 0;
		int iTop = 0;
		int iRight = 0;
		int iLeft = 0;

		iBottom = viewHolder.infoView.getPaddingBottom();
		iTop = viewHolder.infoView.getPaddingTop();
		iRight = viewHolder.infoView.getPaddingRight();
		iLeft = viewHolder.infoView.getPaddingLeft();

		// Status 1: the message is built from name and premisesName, with roomStr on a second
		// line, over blue backgrounds.
		if (achieveEntity.status == 1) {
			viewHolder.infoView.setText(
					"客户" + achieveEntity.name + "在" + achieveEntity.premisesName + "成功带看\n" + achieveEntity.roomStr);

			if (sdk < 16) {
				viewHolder.premisesView
						.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.achieve_blue_1));
				viewHolder.infoView
						.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.achieve_blue_2));
			} else {
				viewHolder.premisesView
						.setBackground(mContext.getResources().getDrawable(R.drawable.achieve_blue_1));
				viewHolder.infoView
						.setBackground(mContext.getResources().getDrawable(R.drawable.achieve_blue_2));
			}
		} else if (achieveEntity.status == 2) {
			// Status 2 uses the same message shape with green backgrounds; setBackgroundResource
			// exists on all API levels, so no version check is needed here.
			viewHolder.infoView.setText(
					"客户" + achieveEntity.name + "在" + achieveEntity.premisesName + "成功认购\n" + achieveEntity.roomStr);
			viewHolder.premisesView.setBackgroundResource(R.drawable.achieve_green_1);
			viewHolder.infoView.setBackgroundResource(R.drawable.achieve_green_2);

			viewHolder.premisesView.setBackgroundResource(R.drawable.achieve_green_1);
			viewHolder.infoView.setBackgroundResource(R.drawable.achieve_green_2);

		} else if (achieveEntity.status == 3) {
			// Status 3 adds a third line with price followed by the 元 unit, over yellow
			// backgrounds.
			viewHolder.infoView.setText("客户" + achieveEntity.name + "在" + achieveEntity.premisesName + "成功签约\n"
					+ achieveEntity.roomStr + "\n总价：" + achieveEntity.price + "元");
			viewHolder.premisesView.setBackgroundResource(R.drawable.achieve_yellow_1);
			viewHolder.infoView.setBackgroundResource(R.drawable.achieve_yellow_2);
		}

		// Applied after every branch, so the saved padding also comes back when no background
		// changed.
		viewHolder.premisesView.setPadding(pLeft, pTop, pRight, pBottom);
		viewHolder.infoView.setPadding(iLeft, iTop, iRight, iBottom);
	}

	@Override
	public int getCount() {
		return mAchieveEntityList.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions at or past the end give null instead of throwing; a negative position still
		// reaches get and throws.
		return position >= getCount() ? null : mAchieveEntityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it shifts when items are inserted or removed.
		return position;
	}

	@Override
	public void onClick(View v) {
	}

}
