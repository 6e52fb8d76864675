/*
 * Binds one second-hand house row on the map: cover image, title, a unit, area and orientation
 * line, colored tags, total price and unit price. The static bindValueToView lets other code bind
 * the same row layout without this adapter, because the view holder is cached in the view's tag
 * and created on first use. Each bind replaces all the row's content, including clearing the old
 * tags, so recycled rows never keep data from an earlier item.
 */
package com.cydetec.link.house.map;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.base.ResourceListAdapter;
import com.cydetec.alliance.common.model.TagItemVo;
import com.cydetec.alliance.common.model.house.CustomerTag;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.view.tag.TagColorView;
import com.cydetec.alliance.common.view.tag.TagLayout;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.utils.MathUtil;
import com.cydetec.link.house.common.utils.UriUtil;
import com.cydetec.link.house.map.bean.map.MapSecondHouseListVo;

import java.util.List;

public class MapSecondHouseListAdapter extends ResourceListAdapter<MapSecondHouseListVo> {

    public MapSecondHouseListAdapter(Context context) {
        super(context, R.layout.house_source_map_second_house_list_item);
    }

    @Override
    public void bindView(View view, int position, MapSecondHouseListVo item) {
        // mContext comes from the ResourceListAdapter base class.
        MapSecondHouseListAdapter.bindValueToView(mContext, view, item);
    }

    public static void bindValueToView(Context context, View convertView, MapSecondHouseListVo item) {
        // A view without a tag gets a new holder, which is then stored so later binds skip the
        // lookups.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = ViewHolder.inject(convertView);
            convertView.setTag(holder);
        }
        bindValueToViewHolder(context, holder, item);
    }

    private static void bindValueToViewHolder(Context context, ViewHolder holder, MapSecondHouseListVo item) {
        // A null item leaves the row unbound.
        if (item == null) {
            return;
        }
        ImageUtil.loadCenterCrop(context, UriUtil.getImageUrlForHouseList(item.titleImage),
                R.drawable.img_default, R.drawable.img_default, holder.mapHouseIv);

        String housedelCode = StringUtil.trim(item.housedelCode);

        if (!TextUtils.isEmpty(item.title)) {
            holder.mapHouseTitleTv.setText(item.title);
        } else {
            // Without a title, the trimmed house code is shown after a fixed label.
            holder.mapHouseTitleTv.setText("房源编号" + housedelCode);
        }

        String unitStr = item.unitType;
        // The numeric area is turned into a string and passed through MathUtil.subZeroArea before
        // display.
        String areaStr = MathUtil.subZeroArea(String.valueOf(item.buildArea));
        String oriStr = item.orientation;

        // For example, unitType "3室2厅", area text "89" and orientation "南" give "3室2厅 · 89平 · 南".
        String info = unitStr + " · " + areaStr + "平 · " + oriStr;
        holder.mapHouseInfoTv.setText(info);

        // Rows are recycled, so the old tags are removed first; otherwise they would pile up on
        // top of the new ones.
        holder.mapHouseTagLayout.removeAllViews();
        List<CustomerTag> tags = item.tags;
        // A null or empty tag list hides the whole tag layout instead of showing a blank gap.
        if (tags != null && tags.size() != 0) {
            holder.mapHouseTagLayout.setVisibility(View.VISIBLE);
            int tagSize = tags.size();
            for (int i = 0; i < tagSize; i++) {
                CustomerTag tag = tags.get(i);
                // Each tag's name and three colors are copied into a TagItemVo, which is the form
                // TagColorView takes.
                TagItemVo vo = new TagItemVo();
                vo.name = tag.name;
                vo.color = tag.color;
                vo.borderColor = tag.borderColor;
                vo.backgroundColor = tag.backgroundColor;

                TagColorView tv = new TagColorView(context, vo);
                holder.mapHouseTagLayout.addView(tv);
            }
        } else {
            holder.mapHouseTagLayout.setVisibility(View.GONE);
        }

        holder.mapHousePriceTv.setText(item.totalPriceStr);
        // The unit price is shown followed by the unit suffix from string resources.
        holder.mapHousePerPriceTv.setText(item.unitPrice + context.getString(R.string.house_map_per_price_unit));
    }


    /**
     * Extends RecyclerView.ViewHolder but is used by a list adapter through the view tag.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mapHouseIv;
        TextView mapHouseTitleTv;
        TextView mapHouseInfoTv;
        TextView mapHousePriceTv;//总价
        TextView mapHousePerPriceTv;//均价
        TagLayout mapHouseTagLayout;//标签

        static ViewHolder inject(View view) {
            return new ViewHolder(view);
        }

        public ViewHolder(View view) {
            super(view);
            mapHouseIv = view.findViewById(R.id.map_result_house_iv);
            mapHouseTitleTv = view.findViewById(R.id.map_result_house_id_tv);
            mapHouseInfoTv = view.findViewById(R.id.map_result_house_info_tv);
            mapHousePriceTv = view.findViewById(R.id.map_result_house_price_tv);
            mapHousePerPriceTv = view.findViewById(R.id.map_result_house_per_price_tv);
            mapHouseTagLayout = view.findViewById(R.id.map_result_house_tag_layout);
        }
    }
}
