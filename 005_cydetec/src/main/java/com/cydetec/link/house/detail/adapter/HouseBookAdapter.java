/*
 * Binds each HouseBookVo's start time, name and organization into rows inflated from
 * house_source_book_item. Tapping the name opens that user's page through HouseBusUtil with the
 * row's ucId.
 */
package com.cydetec.link.house.detail.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.base.ResourceListAdapter;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.bus.HouseBusUtil;
import com.cydetec.link.house.detail.bean.HouseBookVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class HouseBookAdapter extends ResourceListAdapter<HouseBookVo> {

    public HouseBookAdapter(Context context) {
        super(context, R.layout.house_source_book_item);
    }

    @Override
    public void bindView(View view, int position, final HouseBookVo item) {
        // The ViewHolder is cached in the view's tag, so recycled rows skip the findViewById
        // lookups.
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        if (viewHolder == null) {
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }
        viewHolder.timeTv.setText(item.startTime);
        viewHolder.nameTv.setText(item.name);
        viewHolder.organizationTv.setText(item.orgName);

        // A new listener is attached on each bind so that it captures this row's item, not the one
        // the recycled view showed before.
        viewHolder.nameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v,this )) return;
                HouseBusUtil.goToUserActivity(mContext,item.ucId);
            }
        });
    }

    @Override
    public boolean isEnabled(int position) {
        // Rows are disabled for list clicks; only the name text reacts to taps.
        return false;
    }

    public static class ViewHolder {
        private TextView timeTv;
        private TextView nameTv;
        private TextView organizationTv;

        public ViewHolder(View view) {
            timeTv = (TextView) view.findViewById(R.id.house_book_item_time_tv);
            nameTv = (TextView) view.findViewById(R.id.house_book_item_name_tv);
            organizationTv = (TextView) view.findViewById(R.id.house_book_item_organization_tv);
        }
    }
}
