/*
 * Binds a list of CardBuildingEntity objects into rows built from list_item_building2. getView
 * inflates a row only when no recycled view is offered, caches its child views in a ViewHolder
 * stored as the row's tag, and then always calls setInfo. setInfo fills the text fields, the
 * sale-tag icon, the activity strip, the video marker and a building picture decoded from a local
 * file under F.BUILDING_PIC_PATH. The adapter holds the caller's list directly, so the row count
 * follows that list.
 */
package com.telreza.listadapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telreza.common.util.F;
import com.telreza.common.util.L;
import com.telreza.fxb.ActivityActivity;
import com.telreza.fxb.MyBuildingActivity;
import com.telreza.fxb.R;

import java.util.ArrayList;

/**
 * 我的楼盘列表Adapter
 */
public class MyBuildingListViewAdapter extends BaseAdapter {
    private static final String TAG = MyBuildingListViewAdapter.class.getSimpleName();
    private ArrayList<CardBuildingEntity> coll;
    private Context mContext;
    MyBuildingActivity activity;
    /**
     * Shared by every decode in setInfo. An inSampleSize of 2 halves width and height, so an
     * 800x600 file becomes a 400x300 bitmap with a quarter of the pixels.
     */
    private BitmapFactory.Options options;

    public MyBuildingListViewAdapter(Context mContext, MyBuildingActivity activity,
                                     ArrayList<CardBuildingEntity> coll) {
        this.mContext = mContext;
        this.coll = coll;
        this.activity = activity;
        options = new BitmapFactory.Options();
        options.inSampleSize = 2;
        // inPurgeable is a deprecated hint that lets older Android versions reclaim the decoded
        // pixel memory; newer versions ignore it.
        options.inPurgeable = true;
    }

    /**
     * Reads the live list size, so any change to coll needs notifyDataSetChanged before the
     * ListView sees it.
     */
    public int getCount() {
        return coll.size();
    }

    /**
     * Returns the boxed position, not the entity; callers needing the entity must index coll
     * themselves.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Runs once per inflated row; the entity argument is not read here.
     */
    private void initView(CardBuildingEntity entity, View convertView, ViewHolder viewHolder){
        viewHolder.buildingImageView = (ImageView) convertView.findViewById(R.id.imageView_building);
        viewHolder.tagImageView = (ImageView) convertView.findViewById(R.id.imageView_tag);
        viewHolder.activityLayout = (LinearLayout) convertView.findViewById(R.id.ll_activity);
        viewHolder.activityTextView = (TextView) convertView.findViewById(R.id.tv_activity);
        viewHolder.houseNameTextView = (TextView) convertView.findViewById(R.id.tv_houseName);
        viewHolder.favourableTextView = (TextView) convertView.findViewById(R.id.tv_favourable);
        viewHolder.locationTextView = (TextView) convertView.findViewById(R.id.tv_location);
        viewHolder.phoneTextView = (TextView) convertView.findViewById(R.id.tv_phone);
        viewHolder.hasVideoImageView = (ImageView) convertView.findViewById(R.id.imageView_video);
    }


    @SuppressWarnings("deprecation")
    private void setInfo(CardBuildingEntity entity, ViewHolder viewHolder) {
        viewHolder.houseNameTextView.setText(entity.houseName);
        viewHolder.favourableTextView.setText(entity.discount);
        // Prices longer than 8 characters keep their first 6 plus "...": a 10-character price is
        // shown as 9 characters. An 8-character price is shown whole. Two spaces then separate it
        // from propertyName. price must be non-null.
        viewHolder.phoneTextView.setText((entity.price.length() > 8 ? (entity.price.substring(0, 6) + "...") : entity.price) + "  " + entity.propertyName);

        String ads=entity.address;
        // Addresses over 11 characters become the first 8 plus "...", so a 12-character address
        // shows as 11. An address of exactly 11 characters is shown whole.
        viewHolder.locationTextView.setText(ads.length()>11?(ads.substring(0,8)+"..."):ads);
        // Both branches set visibility, so a recycled row never keeps the previous item's activity
        // strip. activity must be non-null, because isEmpty is called on it.
        if (!entity.activity.isEmpty()) {
            viewHolder.activityLayout.setVisibility(View.VISIBLE);
            viewHolder.activityTextView.setText("\t" + entity.activity);
        } else {
            viewHolder.activityLayout.setVisibility(View.GONE);
        }
        // 标签 ，在售，售罄，待售，首次开盘
        if (entity.saleTag.equals("首次开盘")) {
            // Each of the four sale labels picks its own icon. A saleTag matching none of them
            // leaves tagImageView unchanged.
            viewHolder.tagImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_building_new));
        } else if (entity.saleTag.equals("在售")) {
            viewHolder.tagImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_building_saling));
        } else if (entity.saleTag.equals("售罄")) {
            viewHolder.tagImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_building_saled));
        } else if (entity.saleTag.equals("待售")) {
            viewHolder.tagImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_building_sale));
        }
        try {

            // Only the last path segment of imageBuildingId names the local file: "a/b/c.jpg"
            // looks up F.BUILDING_PIC_PATH + "c.jpg".
            String str[] = entity.imageBuildingId.split("/");
            // An id made only of slashes splits into an empty array, and then the image view is
            // left untouched.
            if (str.length>0){
                Bitmap bp = BitmapFactory.decodeFile(F.BUILDING_PIC_PATH +str[str.length-1], options);
                // decodeFile gives null when the file is missing or can't be decoded. The view
                // is then cleared.
                if (bp!=null) {
                    viewHolder.buildingImageView.setImageBitmap(bp);
                } else {
                    viewHolder.buildingImageView.setImageDrawable(null);
                }
            }
        } catch (OutOfMemoryError er) {
            // OutOfMemoryError is an Error rather than an Exception, so it needs its own catch.
            // The row then keeps whatever image it already showed.
            L.e("内存不足");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The marker shows only for the exact string "true"; a null value or any other value hides
        // it.
        if (entity.hasVideo != null && entity.hasVideo.equals("true")) {
            viewHolder.hasVideoImageView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.hasVideoImageView.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化监听器
     */
    private void initListener(final BuildingEntity entity, ViewHolder viewHolder) {
        viewHolder.activityTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ActivityActivity.class);
                String houseId = entity.houseId;
                intent.putExtra("buildId", houseId);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Binding runs on every call, inflation only when convertView is null, so recycled rows reuse
     * the ViewHolder found through getTag.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        CardBuildingEntity entity = coll.get(position);
        ViewHolder viewHolder;
        if (convertView == null){
            // Passing the parent with attachToRoot false applies the parent's layout params to the
            // root without attaching it. ListView adds the row itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_building2, parent, false);
            viewHolder = new ViewHolder();
            initView(entity, convertView, viewHolder);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        setInfo(entity, viewHolder);
        return convertView;
    }

    /**
     * Holds the child views found once per inflated row, so setInfo skips repeated findViewById
     * lookups.
     */
    class ViewHolder {
        ImageView buildingImageView; // 楼盘图片
        ImageView tagImageView; // 状态

        LinearLayout activityLayout;    // 活动布局
        TextView activityTextView; // 活动

        TextView houseNameTextView; // 楼盘名
        TextView favourableTextView; // 优惠
        TextView locationTextView;   // 位置信息
        TextView phoneTextView; // 价格和物业类型
        ImageView hasVideoImageView; // 有视频
    }
}
