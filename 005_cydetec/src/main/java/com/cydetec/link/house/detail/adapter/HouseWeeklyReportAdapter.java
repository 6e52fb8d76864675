package com.cydetec.link.house.detail.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.base.ResourceListAdapter;
import com.cydetec.link.house.R;
import com.cydetec.link.house.detail.bean.WeeklyReportVo;

/**
 * Rows of the weekly reports; an unread report carries a dot on the right of its title. The row's
 * tag is its ViewHolder (the screen clears the dot through it).
 */
public class HouseWeeklyReportAdapter extends ResourceListAdapter<WeeklyReportVo.WeeklyReportItem> {

    public HouseWeeklyReportAdapter(Context context) {
        super(context, R.layout.house_source_weekly_item);
    }

    @Override
    public void bindView(View view, int position, WeeklyReportVo.WeeklyReportItem item) {
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null) {
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        holder.textView.setText(item.title);
        holder.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, item.isRead ? 0 : R.drawable.house_weekly_unread_dot, 0);
        holder.dateView.setText(item.date);
    }

    public static class ViewHolder {
        public final TextView textView;
        public final TextView dateView;

        public ViewHolder(View view) {
            textView = (TextView) view.findViewById(R.id.house_weekly_item_title_tv);
            dateView = (TextView) view.findViewById(R.id.house_weekly_item_date_tv);
        }
    }
}
