/*
 * Binds the rows of the chosen-houses list on the editor screen, using the shared house row
 * binding. In edit mode each row shows a delete icon; tapping it posts a selection event with the
 * item and its checked flag, then calls the optional callback. Rows with delType 6 also get the
 * hosting label.
 */
package com.cydetec.link.house.selected.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import com.cydetec.alliance.common.base.ResourceListAdapter;
import com.cydetec.alliance.common.event.HouseSelectVoEvent;
import com.cydetec.alliance.common.model.house.HouseSelectListVo;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.house.R;
import com.cydetec.link.house.search.adapter.HouseListAdapter;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class HouseEditorListAdapter extends ResourceListAdapter<HouseSelectListVo> {

    /**
     * Read on each bind, so a change shows only when the rows are bound again.
     */
    public boolean isInEditMode;
    private Callback callback;

    public HouseEditorListAdapter(Context context) {
        super(context, R.layout.house_source_list_item);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void bindView(View view, int position, final HouseSelectListVo item) {
        // Fills the common fields and leaves a HouseListAdapter.ViewHolder as the view tag, which
        // the next line casts.
        HouseListAdapter.bindValueToView(mContext, view, item);

        HouseListAdapter.ViewHolder holder = (HouseListAdapter.ViewHolder) view.getTag();

        // Visibility and enabled state both follow the mode, so a hidden icon takes no taps.
        holder.deleteIv.setVisibility(isInEditMode ? View.VISIBLE : View.GONE);
        holder.deleteIv.setEnabled(isInEditMode);
        // A new listener is set on each bind and captures this row's item, so a reused view acts
        // on the item it now shows.
        holder.deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;

                // Posts the item with its current isChecked; the adapter leaves changing the flag
                // to whoever receives the event.
                PluginEventBusUtil.post(new HouseSelectVoEvent(item, item.isChecked));
                if (callback != null) {
                    callback.onItemSelected(item);
                }
            }
        });

        // Hosted rows (delType 6) show the hosting text with its own background.
        if (item.delType == 6) {
            holder.labelTv.setVisibility(View.VISIBLE);
            holder.labelTv.setText(UIUtils.getString(R.string.hosting_string));
            holder.labelTv.setBackgroundResource(R.drawable.house_source_label_hosting);
        }
    }

    public interface Callback {
        void onItemSelected(HouseSelectListVo item);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
