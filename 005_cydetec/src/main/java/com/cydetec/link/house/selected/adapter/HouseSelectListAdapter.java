/*
 * Binds the rows of the house picking list, using the shared house row binding plus an overlay and
 * a check icon that reflects each item's isChecked. Tapping the icon posts a selection event with
 * the item and its current flag, then calls the optional callback. getItems exposes the backing
 * list.
 */
package com.cydetec.link.house.selected.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import com.cydetec.alliance.common.base.ResourceListAdapter;
import com.cydetec.alliance.common.event.HouseSelectVoEvent;
import com.cydetec.alliance.common.model.house.HouseSelectListVo;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.link.house.R;
import com.cydetec.link.house.search.adapter.HouseListAdapter;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

/**
 * 描述: 选房列表Adapter
 */
public class HouseSelectListAdapter extends ResourceListAdapter<HouseSelectListVo> {

    private Callback callback;

    public HouseSelectListAdapter(Context context) {
        super(context, R.layout.house_source_list_item);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bindView(View view, int position, final HouseSelectListVo item) {
        HouseListAdapter.bindValueToView(mContext, view, item);
        HouseListAdapter.ViewHolder holder = (HouseListAdapter.ViewHolder) view.getTag();

        // Forced visible on every bind because the row layout is shared with lists that hide these
        // views.
        holder.displayIvAlpha.setVisibility(View.VISIBLE);
        holder.selectStatusIv.setVisibility(View.VISIBLE);
        // The icon shows the flag as it was at bind time and changes only when the row is bound
        // again.
        holder.selectStatusIv.setImageResource(item.isChecked ?
                R.drawable.house_select_checked_status : R.drawable.house_select_unchecked_status);
        // A new listener per bind captures this row's item, so a reused view reports the item it
        // now shows.
        holder.selectStatusIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;

                // Only reports the tap with the current flag; the flag is not flipped here.
                PluginEventBusUtil.post(new HouseSelectVoEvent(item, item.isChecked));
                if (callback != null) {
                    callback.onItemSelected(item);
                }
            }
        });

    }

    public interface Callback {
        void onItemSelected(HouseSelectListVo item);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Returns mData itself, not a copy, so changes made by the caller change the adapter's data.
     */
    public List<HouseSelectListVo> getItems() {
        return mData;
    }
}
