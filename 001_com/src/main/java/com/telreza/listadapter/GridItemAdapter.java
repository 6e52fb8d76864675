package com.telreza.listadapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telreza.db.NewsDB;
import com.telreza.fxb.R;

import java.util.ArrayList;
import java.util.List;

public class GridItemAdapter extends BaseAdapter {
	private Context mContext;

	// 填充数据的list
	private List<GridItemEntity> gridItemList = new ArrayList<GridItemEntity>();
	// 布局填充器
	private LayoutInflater inflater;

	public GridItemAdapter(String[] titles, int[] images, Context context) {
		inflater = LayoutInflater.from(context);
		mContext = context;
		// images.length bounds the loop, so titles must have at least as many entries or it throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < images.length; i++) {
			GridItemEntity picture = new GridItemEntity(titles[i],
					images[i]);
			gridItemList.add(picture);
		}

	}

	@Override
	public int getCount() {
		return gridItemList != null ? gridItemList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return gridItemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.grid_item, null);
			viewHolder = new ViewHolder();
			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
        // Cells 0 and 9 show a red dot when NewsDB.MSG_TABLE has new messages. The database is
        // opened and closed on every bind of these cells. The dot is only touched at these
        // positions, so a recycled view keeps its last dot state elsewhere.
        if (position == 0) {
			//我的消息小红点
            ImageView reddot = (ImageView) convertView.findViewById(R.id.iv_me_griditem_reddot);
            if (reddot != null) {
			    
				NewsDB msgDb = new NewsDB(mContext);
				msgDb.open();
			    int count = msgDb.getNewCount(NewsDB.MSG_TABLE);
			    msgDb.close();
			    if (count == 0) {
				    reddot.setVisibility(View.INVISIBLE);
                } else {
					reddot.setVisibility(View.VISIBLE);
			    }
            }
        }
        
		if (position == 9) {
			//我的消息相关入口小红点
            ImageView reddot = (ImageView) convertView.findViewById(R.id.iv_me_griditem_reddot);
            if (reddot != null) {              
                NewsDB msgDb = new NewsDB(mContext);
                msgDb.open();
                int count = msgDb.getNewCount(NewsDB.MSG_TABLE);
                msgDb.close();
                if (count == 0) {
                    reddot.setVisibility(View.INVISIBLE);
                } else {
                    reddot.setVisibility(View.VISIBLE);
                }
            }
        }
		
		String title = gridItemList.get(position).getTitle();
		viewHolder.title.setText(title);
		viewHolder.image
				.setImageResource(gridItemList.get(position).getImageId());
		
		// An empty title hides the icon with INVISIBLE, which unlike GONE keeps the cell's space.
		if (TextUtils.isEmpty(title)) {
			viewHolder.image.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.image.setVisibility(View.VISIBLE);
			
		}
		
		setTextColor(viewHolder, position);
		
		// Ids are position + 10000, e.g. cell 3 gets 10003, and any lookup must use the same
		// offset.
		convertView.setId(position + 10000);
		
		return convertView;
	}
	
	private void setTextColor(ViewHolder viewHolder, int position){
		// Positions 0, 1, 2, 3, 6 and 9 use my_text_color1; every other position uses
		// my_text_color2.
		switch(position){
		case 0 : 
			viewHolder.title.setTextColor(mContext.getResources().getColor(R.color.my_text_color1));
			break;
		case 1 : 
			viewHolder.title.setTextColor(mContext.getResources().getColor(R.color.my_text_color1));
			break;
		case 2 : 
			viewHolder.title.setTextColor(mContext.getResources().getColor(R.color.my_text_color1));
			break;
		case 3 : 
			viewHolder.title.setTextColor(mContext.getResources().getColor(R.color.my_text_color1));
			break;
		case 6 : 
			viewHolder.title.setTextColor(mContext.getResources().getColor(R.color.my_text_color1));
			break;
		case 9 : 
			viewHolder.title.setTextColor(mContext.getResources().getColor(R.color.my_text_color1));
			break;
		default:
			viewHolder.title.setTextColor(mContext.getResources().getColor(R.color.my_text_color2));
		}
	}

	private class ViewHolder {
		public TextView title;
		public ImageView image;
	}
}
