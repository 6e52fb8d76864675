/*
 * Lists map places from a history array in reverse order: the array is copied into a LinkedList
 * with addFirst, so its last element becomes row 0. A row shows a check mark when its name equals
 * mLocation, and tapping a row passes the position and place to the listener. updateItems swaps in
 * a new array, rebuilds the list and redraws. setLocation only stores the name, so the mark moves
 * on the next redraw.
 */
package com.cydetec.link.customer.bookshow.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.cydetec.alliance.common.itf.OnItemClickListener;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.link.customer.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.LinkedList;

/**
 * 历史位置Adapter
 */

public class MapHistoryLocationAdapter extends BaseAdapter {
    /**
     * Reversed copy of poiInfos, rebuilt by translateQueueToList. Every read by position goes
     * through this list.
     */
    private LinkedList<PoiInfo> poiInfoList = new LinkedList<>();
    private Context context;
    private OnItemClickListener<PoiInfo> onItemClickListener;
    private String mLocation;
    /**
     * The most recent array given; translateQueueToList reads it.
     */
    private PoiInfo[] poiInfos;

    public MapHistoryLocationAdapter(Context context, PoiInfo[] poiInfos,
                                     OnItemClickListener<PoiInfo> onItemClickListener, String location) {
        this.context = context;
        this.poiInfos = poiInfos;
        this.onItemClickListener = onItemClickListener;
        this.mLocation = location;
        translateQueueToList();
    }

    /**
     * Clears the list, then prepends each element. For example, [A, B, C] gives rows C, B, A, and
     * a null array gives no rows.
     */
    private void translateQueueToList() {
        poiInfoList.clear();
        int count = poiInfos != null ? poiInfos.length : 0;
        for (int i = 0; i < count; i++) {
            poiInfoList.addFirst(poiInfos[i]);
        }
    }

    @Override
    public int getCount() {
        return null != poiInfoList ? poiInfoList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return poiInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AnalyticsEventsBridge.onListAdapterGetView(this, parent, position);
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent.
            convertView = LayoutInflater.from(context).inflate(R.layout.cu_view_locationpois_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final PoiInfo poiInfo = poiInfoList.get(position);
        // With no address, a placeholder string is shown in its place and a fixed suffix string is
        // added to the name.
        if (TextUtils.isEmpty(poiInfo.address)) {
            holder.locationpoi_address.setText(UIUtils.getString(R.string.cu_none_location_detail));
            holder.locationpoi_name.setText(poiInfo.name + UIUtils.getString(R.string.cu_diy_position));
        } else {
            holder.locationpoi_address.setText(poiInfo.address);
            holder.locationpoi_name.setText(poiInfo.name);
        }

        // Matching is by name only, so every row sharing that name is checked; a null or empty
        // location checks none.
        if (!StringUtil.isEmpty(mLocation) && mLocation.equals(poiInfo.name)) {
            holder.locationpos_selected.setVisibility(View.VISIBLE);
            holder.locationpos_selected.setImageResource(R.drawable.cu_ic_duihao);
        } else {
            holder.locationpos_selected.setVisibility(View.GONE);
        }

        holder.locationpoi_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // Reads the place again at tap time using the position captured at bind time.
                onItemClickListener.onItemClick(position, poiInfoList.get(position), v);
            }
        });
        return convertView;
    }

    public void setLocation(String location) {
        this.mLocation = location;
    }

    /**
     * Replaces the array instead of merging, then redraws so the reversed rows appear.
     */
    public void updateItems(PoiInfo[] poiInfos) {
        this.poiInfos = poiInfos;
        translateQueueToList();
        notifyDataSetChanged();
    }

    class ViewHolder {
        TextView locationpoi_name;
        TextView locationpoi_address;
        RelativeLayout locationpoi_layout;
        ImageView locationpos_selected;

        ViewHolder(View view) {
            locationpoi_name = (TextView) view.findViewById(R.id.locationpois_name);
            locationpoi_address = (TextView) view.findViewById(R.id.locationpois_address);
            locationpoi_layout = (RelativeLayout) view.findViewById(R.id.locationpois_relayout);
            locationpos_selected = (ImageView) view.findViewById(R.id.locationpois_selected);
        }
    }
}
