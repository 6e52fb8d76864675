/*
 * Binds CarLookEntity rows into the listitem_car_look_broker layout. getView inflates a row only
 * when no recycled view is given, caches its child views in a ViewHolder and then calls setInfo on
 * every bind. setInfo picks the car icon from canReturn, then the tip text, colour and background
 * from status and isCarBack. The broker and distributor fields are looked up and filled only when
 * the adapter was built for a channel list. Backgrounds go through setBackgroundDrawable below SDK
 * 16 and setBackground from 16 on.
 */
package com.telreza.listadapter;

import android.content.Context;
import android.content.res.Resources;
import android.database.DataSetObserver;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telreza.fxb.R;

import java.util.ArrayList;

public class CarLookAdapter extends BaseAdapter {
	
	private ArrayList<CarLookEntity> mEntityList;
	private Context mContext;
    private LayoutInflater mInflater;
    private Resources resources;
    /**
     * Read once at construction; setBackground only exists from API 16 on, which is why the bind
     * code branches on this value.
     */
    private int sdk = Build.VERSION.SDK_INT; 
    private boolean mIschannel ; 
   
    /**
     * Colour resource ids, resolved through resources.getColor at each bind.
     */
    private static final int CAR_TIP_COLOR_ORANGE = R.color.listitem_car_color_orange;
    private static final int CAR_TIP_COLOR_BLUE = R.color.listitem_car_color_blue;
	
	public CarLookAdapter(Context context, ArrayList<CarLookEntity> data, 
			LayoutInflater inflater,boolean isChannel){
		mContext = context;
		mEntityList = data;
		mInflater = inflater;
		// mIschannel follows isChannel, so the broker and distributor views below are bound only
		// for channel lists.
		mIschannel = isChannel;
		resources = this.mContext.getResources();
	}
	
	class ViewHolder{
		ImageView carIv;
		TextView prePropertyNameTv;
		TextView cstInfoTv;
		TextView cstPhoneTv;
		TextView tipTv;
		TextView brokerNameTv;
		TextView brokerPhoneTv;
		TextView disNameTv;
	}

	@Override
	public int getCount() {
		return mEntityList.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions at or past the end give null instead of throwing, while a negative position
		// still throws from ArrayList.get.
		if(position >= getCount()){
			return null;
		}else{
			return mEntityList.get(position);
		}
	}

	@Override
	public long getItemId(int potion) {
		return potion;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CarLookEntity entity_ = mEntityList.get(position);
		
		ViewHolder viewHolder;
		
		if(convertView == null){
			// With a null root the row's own layout_ attributes are not applied until the list
			// attaches it.
			convertView = mInflater.inflate(R.layout.listitem_car_look_broker, null, false);
			viewHolder = new ViewHolder();
			initView(position, convertView, viewHolder);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		  // Reassigned on every bind because a recycled view may now stand for another position;
		  // e.g. position 3 gets id 1003.
		  convertView.setId(position + 1000);
		setInfo(position, entity_ , viewHolder,convertView);
		return convertView;
	}

	
	private void initView(int position, View convertView, ViewHolder viewHolder) {
		viewHolder.carIv = (ImageView) convertView.findViewById(R.id.iv_car);
		viewHolder.prePropertyNameTv = (TextView) convertView.findViewById(R.id.tv_item_prePropertyName);
		viewHolder.cstInfoTv = (TextView) convertView.findViewById(R.id.tv_cst_info);
		viewHolder.cstPhoneTv = (TextView) convertView.findViewById(R.id.tv_cstTel);
		viewHolder.tipTv = (TextView) convertView.findViewById(R.id.tv_tip);
		
        // When the flag is false these three holder fields stay null, and setInfo touches them
        // only under the same flag. mIschannel is set only in the constructor, so the two checks
        // always agree.
        if(mIschannel){
		
		viewHolder.brokerNameTv = (TextView) convertView.findViewById(R.id.tv_broker);
		viewHolder.brokerPhoneTv = (TextView) convertView.findViewById(R.id.tv_lb_brkTel);
		viewHolder.disNameTv = (TextView) convertView.findViewById(R.id.tv_dis);
        }
		
	}


	private void setInfo(int position, CarLookEntity entity_, ViewHolder viewHolder,View convertView) {
		viewHolder.prePropertyNameTv.setText(entity_.prePropertyName);
		viewHolder.cstInfoTv.setText(entity_.cstName + "  " + entity_.cstSex);
		viewHolder.cstPhoneTv.setText(entity_.cstPhone);
		
		int iRes_ ;
		// canReturn chooses the return-trip icon, otherwise the one-way icon.
		if(entity_.canReturn){
			iRes_ = R.drawable.ic_listitem_car_rtn;
		}else{
			iRes_ = R.drawable.ic_listitem_car_sing;
		}
		viewHolder.carIv.setImageDrawable(resources.getDrawable(iRes_));
		
		// Statuses 1, 2 and 3 are checked before isCarBack, and status 0 is reached only when
		// isCarBack is false. For example, status 0 with isCarBack true shows the blue
		// same-day-return tip on a white background. A status outside 0 to 3 with isCarBack false
		// changes neither the tip nor the background, so a recycled view keeps its earlier look.
		if(entity_.status == 1){
			viewHolder.tipTv.setVisibility(View.VISIBLE);
			viewHolder.tipTv.setText("叫车中...");
			viewHolder.tipTv.setTextColor(resources.getColor(CAR_TIP_COLOR_ORANGE));
			
			if(sdk < 16){
				convertView.setBackgroundDrawable(resources.getDrawable(R.drawable.shape_corner_border_itemgrey));
    		}else{
    			convertView.setBackground(resources.getDrawable(R.drawable.shape_corner_border_itemgrey));
    		}
		}else if(entity_.status == 2){
			viewHolder.tipTv.setVisibility(View.VISIBLE);
			viewHolder.tipTv.setText("行程中...");
			viewHolder.tipTv.setTextColor(resources.getColor(CAR_TIP_COLOR_ORANGE));
			if(sdk < 16){
				convertView.setBackgroundDrawable(resources.getDrawable(R.drawable.shape_corner_border_itemgrey));
    		}else{
    			convertView.setBackground(resources.getDrawable(R.drawable.shape_corner_border_itemgrey));
    		}
		}else if(entity_.status == 3){
			viewHolder.tipTv.setVisibility(View.VISIBLE);
			viewHolder.tipTv.setText("回程只限当天");
			viewHolder.tipTv.setTextColor(resources.getColor(CAR_TIP_COLOR_BLUE));
			if(sdk < 16){
				convertView.setBackgroundDrawable(resources.getDrawable(R.drawable.shape_corner_border_itemgrey));
    		}else{
    			convertView.setBackground(resources.getDrawable(R.drawable.shape_corner_border_itemgrey));
    		}
		}else if(entity_.isCarBack){
			viewHolder.tipTv.setVisibility(View.VISIBLE);
			viewHolder.tipTv.setText("回程只限当天");
			viewHolder.tipTv.setTextColor(resources.getColor(CAR_TIP_COLOR_BLUE));
			
			if(sdk < 16){
				convertView.setBackgroundDrawable(resources.getDrawable(R.drawable.shape_corner_border_white));
    		}else{
    			convertView.setBackground(resources.getDrawable(R.drawable.shape_corner_border_white));
    		}
		}else if(entity_.status == 0){
			// The remaining-time text is set, but the view is GONE, so it does not show.
			viewHolder.tipTv.setVisibility(View.GONE);
			viewHolder.tipTv.setText("剩余带看时间："+entity_.remainTime);
			viewHolder.tipTv.setTextColor(resources.getColor(CAR_TIP_COLOR_ORANGE));
			if(sdk < 16){
				convertView.setBackgroundDrawable(resources.getDrawable(R.drawable.shape_corner_border_white));
    		}else{
    			convertView.setBackground(resources.getDrawable(R.drawable.shape_corner_border_white));
    		}
		}
		
		if(mIschannel){
			viewHolder.brokerNameTv.setText(entity_.brokerName);
			viewHolder.brokerPhoneTv.setText(entity_.brokerPhone);
			viewHolder.disNameTv.setText(entity_.disName);
		       
		}
		
	}


	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		// Null observers are not forwarded; BaseAdapter's underlying DataSetObservable throws
		// IllegalArgumentException for null.
		if(observer != null){
			super.unregisterDataSetObserver(observer);
		}
	}
}
