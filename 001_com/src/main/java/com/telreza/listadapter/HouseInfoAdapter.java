/*
 * Binds each building entry to an expandable list row, with a floor-plan preview, a nested list of
 * room types and buttons that open other screens. getView creates or reuses a row and then runs
 * setInfo and initListener in that order on every call. setInfo fills the row's views from a
 * HouseInfoEntity, attaches a HouseInfoSubAdapter to the nested list and sizes that list to fit
 * its rows. initListener wires the expand toggles and the plan toggle, and starts the
 * sale-control, room-type and full-screen image activities. The building entity and property type
 * given to the constructor are forwarded unchanged to the sale-control and room-type activities.
 */
package com.telreza.listadapter;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telreza.common.util.F;
import com.telreza.common.util.L;
import com.telreza.common.util.VerificationUtil;
import com.telreza.fxb.HouseTypeDetailActivity;
import com.telreza.fxb.R;
import com.telreza.fxb.SaleControlActivity;
import com.photolist.ui.Img_FullScreenActivity;

import java.util.ArrayList;

public class HouseInfoAdapter implements ListAdapter {
	private Context ctx;
	private ArrayList<HouseInfoEntity> coll;
	
	/**
	 * Held only so it can be put into the Bundle of the activities launched from a row.
	 */
	BuildingEntity mBuildingEntity;//楼盘信息
	String mPropertyType;

	public HouseInfoAdapter(Context context, ArrayList<HouseInfoEntity> coll, BuildingEntity buildingEntity, String propertyType) {
		ctx = context;
		this.coll = coll;
		
		this.mBuildingEntity = buildingEntity;
		this.mPropertyType = propertyType;
	}

	public boolean areAllItemsEnabled() {
		return true;
	}

	public boolean isEnabled(int arg0) {
		return true;
	}

	public int getCount() {
		return coll.size();
	}

	public Object getItem(int position) {
		return coll.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Each position is its own view type, so ListView only passes back a convertView that was last
	 * used at this same position.
	 */
	public int getItemViewType(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final HouseInfoEntity entity = coll.get(position);
		final int itemLayout = entity.layoutID;		
		if (itemLayout == R.layout.list_item_houseinfo) {
			ViewHolder holder;
			if (convertView == null) {
				LinearLayout layout = new LinearLayout(ctx);
				// Because attachToRoot is true, inflate returns the wrapper LinearLayout rather
				// than the layout's own root, so convertView is that wrapper and lookups search
				// inside it.
				convertView = ((LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(itemLayout, layout, true);
				
				holder = new ViewHolder();
				initView(entity, convertView, holder);
				// The holder saves the findViewById calls when a row is reused; the tag is how the
				// else branch gets it back.
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Binding and listener setup run on both the new-row and reused-row paths, so the
			// listeners' closures always refer to the entity now at this position.
			setInfo(entity,holder);
			initListener(convertView,entity,holder);
		}
		return convertView;
	}

	/**
	 * Must be at least 1 and larger than every value getItemViewType returns; with 0 items this
	 * gives 1, and with 5 items it gives 5 for types 0 to 4.
	 */
	public int getViewTypeCount() {
		return Math.max(1, coll.size());
	}

	public boolean hasStableIds() {
		return false;
	}

	public boolean isEmpty() {
		return coll.isEmpty();
	}

	public void registerDataSetObserver(DataSetObserver observer) {
	}

	public void unregisterDataSetObserver(DataSetObserver observer) {
	}
	
	/**
	 * Caches the row's child views, filled once by initView when the row is inflated.
	 */
	class ViewHolder{//控件类
		TextView houseNameTextView;
		ImageView expandImageView;
		Button saleControlButton;
		TextView timeKaipanTextView;
		TextView timeRuzhuTextView;
		TextView floorCountTextView;
		TextView houseCountTextView;
		TextView ratioTextView;
		ImageView planImageView;
		TextView showPlanTextView;
		TextView huxingTextView;
		TextView priceTextView;
		ListView huxingListView;
		View fyxkView;
	}
	
	private void initView(HouseInfoEntity entity, View view, ViewHolder holder) {
		holder.houseNameTextView = (TextView) view.findViewById(R.id.tv_title);
		holder.expandImageView = (ImageView) view.findViewById(R.id.img_title);
		holder.saleControlButton = (Button) view.findViewById(R.id.btn_sale_control);
		holder.timeKaipanTextView = (TextView) view.findViewById(R.id.tv_time_kaipan);
		holder.timeRuzhuTextView = (TextView) view.findViewById(R.id.tv_time_ruzhu);
		holder.floorCountTextView = (TextView) view.findViewById(R.id.tv_floor);
		holder.houseCountTextView = (TextView) view.findViewById(R.id.tv_house_number);
		holder.ratioTextView = (TextView) view.findViewById(R.id.tv_ratio);
		holder.planImageView = (ImageView) view.findViewById(R.id.imag_plan);
		holder.showPlanTextView = (TextView) view.findViewById(R.id.tv_show_plan);
		holder.huxingTextView = (TextView) view.findViewById(R.id.tv_huxing);
		holder.priceTextView = (TextView) view.findViewById(R.id.tv_price);
		holder.huxingListView = (ListView) view.findViewById(R.id.listview);
		holder.fyxkView = (View) view.findViewById(R.id.layout_fyxk);
	}
	
	private void setInfo(HouseInfoEntity entity, ViewHolder holder) {
		if (entity != null) {
			holder.houseNameTextView.setText(entity.houseName);
			
			holder.timeKaipanTextView.setText(entity.time_kaipan);
			holder.timeRuzhuTextView.setText(entity.time_ruzhu);
			holder.floorCountTextView.setText(entity.floor_count + "层");
			holder.houseCountTextView.setText(entity.house_count + "户");
			holder.ratioTextView.setText(entity.ratio);
			
			if(entity.img_plan!=null && !entity.img_plan.isEmpty()){
				try{
					// Only the last path segment is kept and looked up under the local picture
					// directory, so "a/b/plan.jpg" becomes BUILDING_PIC_PATH + "plan.jpg"; a value
					// such as "///" splits into an empty array, which the length check skips.
					String[] splArr = entity.img_plan.split("/");
					if(splArr.length>0){
						String imgPath = F.BUILDING_PIC_PATH + splArr[splArr.length -1];						
						// An inSampleSize of 2 decodes at half the width and half the height, so a
						// quarter of the pixels.
						BitmapFactory.Options options = new BitmapFactory.Options();
						//采样比例
						options.inSampleSize = 2;
						options.inPurgeable = true;;
						// decodeFile returns null when the file is absent or cannot be decoded, so
						// the image is set only on success.
						Bitmap bitmap = BitmapFactory.decodeFile(imgPath,	options);
						if(bitmap !=null){
							holder.planImageView.setImageBitmap(bitmap);
						}
					}
				}catch (OutOfMemoryError oome){
					String string = "加载内存出错OutOfMemoryError:"+oome.toString();
					L.e(string);
				}catch (Exception e) {
					e.printStackTrace();
				}
							
			}else{
				// With no plan image, the "show plan" text is greyed and made unclickable, and
				// initListener registers no click handler for it.
				holder.showPlanTextView.setClickable(false);
				holder.showPlanTextView.setTextColor(ctx.getResources().getColor(R.color.grey));
			}
			
			if(entity.roomList != null){
				String str = "";
				for(int i=0; i<entity.roomList.size(); i++){
					Room room = entity.roomList.get(i);
					if(room != null){
						str = room.name + " - " + room.cont + "\t\t余" + room.sales + "套";
						if(room.price!=null && room.price!="null" && room.price!="0" && room.price.length()>0){
						}
					}
					TextView roomTextView = new TextView(ctx);
					roomTextView.setText(str);
					
				}
			}
			
			holder.huxingTextView.setText("");
			// The nested list is sized to its full content right after the adapter is set, since
			// the height is measured from that adapter's rows.
			if(entity.roomList != null && entity.roomList.size()>0){
				HouseInfoSubAdapter housetypeAdapter = new HouseInfoSubAdapter(ctx, entity.roomList);
				holder.huxingListView.setAdapter(housetypeAdapter);
				setListViewHeightBasedOnChildren(holder.huxingListView);
			}
			
			// The sale-control button is hidden when hasDetail is null, empty or "0", and its view
			// still takes up space.
			if (VerificationUtil.verificationIsEmptyStr(entity.hasDetail) || entity.hasDetail.equals("0"))
				holder.saleControlButton.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Registers the row's click handlers; because it runs on each bind, each setter replaces the
	 * handler set by the previous bind.
	 */
	private void initListener(final View convertView, final HouseInfoEntity entity, final ViewHolder holder) {
		holder.houseNameTextView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Tapping the title toggles the R.id.lv section between shown and gone and flips
				// the arrow to match; the arrow and the layout_fyxk area below run the same
				// toggle.
				if (convertView.findViewById(R.id.lv).getVisibility() == View.VISIBLE) {
					holder.expandImageView.setImageDrawable(ctx.getResources().getDrawable(R.drawable.arrow_down));
					convertView.findViewById(R.id.lv).setVisibility(View.GONE);
				} else {
					holder.expandImageView.setImageDrawable(ctx.getResources().getDrawable(R.drawable.arrow_up));
					convertView.findViewById(R.id.lv).setVisibility(View.VISIBLE);
				}
			}
		});
		
		holder.expandImageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (convertView.findViewById(R.id.lv).getVisibility() == View.VISIBLE) {
					holder.expandImageView.setImageDrawable(ctx.getResources().getDrawable(R.drawable.arrow_down));
					convertView.findViewById(R.id.lv).setVisibility(View.GONE);
				} else {
					holder.expandImageView.setImageDrawable(ctx.getResources().getDrawable(R.drawable.arrow_up));
					convertView.findViewById(R.id.lv).setVisibility(View.VISIBLE);
				}
			}
		});
		
		holder.fyxkView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (convertView.findViewById(R.id.lv).getVisibility() == View.VISIBLE) {
					holder.expandImageView.setImageDrawable(ctx.getResources().getDrawable(R.drawable.arrow_down));
					convertView.findViewById(R.id.lv).setVisibility(View.GONE);
				} else {
					holder.expandImageView.setImageDrawable(ctx.getResources().getDrawable(R.drawable.arrow_up));
					convertView.findViewById(R.id.lv).setVisibility(View.VISIBLE);
				}
			}
		});
		
		holder.saleControlButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			//跳转到销控页面
				Intent intent = new Intent(ctx,SaleControlActivity.class);
				// The sale-control screen receives the entry's buildId under "houseId" together
				// with its name, plus the adapter's building entity and property type.
				intent.putExtra("houseId", entity.buildId);
				intent.putExtra("houseName", entity.houseName);
				
				Bundle bundle = new Bundle();
				bundle.putSerializable("BuildingEntity", mBuildingEntity);
				bundle.putString("propertyType", mPropertyType);
				intent.putExtras(bundle);
				
				ctx.startActivity(intent);
			}
		});

		// The plan toggle is wired only when setInfo could have loaded a plan image, which matches
		// the greyed state set there.
		if (entity.img_plan != null && !entity.img_plan.isEmpty()) {
			holder.showPlanTextView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Showing the plan image hides sections lv1 to lv4 and hiding it shows them
					// again, so only one of the two is visible at a time.
					if (holder.planImageView.getVisibility() == View.GONE) {
						holder.planImageView.setVisibility(View.VISIBLE);
						convertView.findViewById(R.id.lv1).setVisibility(View.GONE);
						convertView.findViewById(R.id.lv2).setVisibility(View.GONE);
						convertView.findViewById(R.id.lv3).setVisibility(View.GONE);
						convertView.findViewById(R.id.lv4).setVisibility(View.GONE);
					} else {
						holder.planImageView.setVisibility(View.GONE);
						convertView.findViewById(R.id.lv1).setVisibility(View.VISIBLE);
						convertView.findViewById(R.id.lv2).setVisibility(View.VISIBLE);
						convertView.findViewById(R.id.lv3).setVisibility(View.VISIBLE);
						convertView.findViewById(R.id.lv4).setVisibility(View.VISIBLE);
					}
				}
			});
		}
		
		holder.huxingListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(ctx, HouseTypeDetailActivity.class);

				Bundle bundle = new Bundle();
				HouseTypeEntity houseTypeEntity = new HouseTypeEntity();
				// arg2 is the tapped row's position in the nested list, and HouseInfoSubAdapter
				// was built from this same roomList, so it indexes the matching Room; only its
				// roomid is carried in the new HouseTypeEntity.
				houseTypeEntity.roomId = entity.roomList.get(arg2).roomid;
				bundle.putSerializable("HouseTypeEntity", houseTypeEntity);
				bundle.putSerializable("BuildingEntity", mBuildingEntity);
				bundle.putString("propertyType", mPropertyType);
				intent.putExtras(bundle);
				ctx.startActivity(intent);
			}
		});
		
		holder.planImageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Rebuilds the same local path that setInfo decoded, so the full-screen viewer
				// opens the same file.
				String[] splArr = entity.img_plan.split("/");
				if(splArr.length>0){
					String imgPath = F.BUILDING_PIC_PATH + splArr[splArr.length -1];					
					Intent intent = new Intent(ctx, Img_FullScreenActivity.class);
					intent.putExtra("imgPath", imgPath);
					intent.putExtra("fromActivity", "HouseInfoActivity");
					ctx.startActivity(intent);
				}
			}
		});
		
	}
	
	/**
	 * Sets the nested ListView's height to the sum of all its rows plus the dividers between them,
	 * so every row is laid out inside the parent row. It requires a HouseInfoSubAdapter (another
	 * adapter type fails the cast) and existing layout params; setInfo calls it only when roomList
	 * is non-empty.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {      
        // 获取listview的适配器  
        HouseInfoSubAdapter adapter = (HouseInfoSubAdapter) listView.getAdapter();              
        if (adapter == null) {  
            return;  
        }  
        int totalHeight = 0;            
        int len = adapter.getCount();  
        for (int i = 0; i < len; i++) {  // adapter.getCount()返回数据项的数目  
            View listItem = adapter.getView(i, null, listView);  
            // A measure spec of 0 is UNSPECIFIED with size 0, so each row reports the height it
            // wants and no parent width is applied.
            listItem.measure(0, 0);  // 计算子项View 的宽高  
            totalHeight += listItem.getMeasuredHeight();  // 统计所有子项的总高度  
        }           
        ViewGroup.LayoutParams params = listView.getLayoutParams();         
        // There are count minus 1 dividers between rows; for 3 rows of 60 px with a 1 px divider,
        // this gives 180 + 2 = 182 px.
        params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));          
        listView.setLayoutParams(params);  
    }  
}
