/*
 * Serves its own group rows and, through the package-private static bindRow, the area and agent
 * rows of the two sibling adapters. All three lists therefore share one layout and one set of
 * columns.
 */
package com.torneza.newlink.manager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.sdk.chatui.view.fulllist.BaseFullListAdapter;
import com.torneza.newlink.manager.R;
import com.torneza.newlink.manager.model.response.ManageRouteResponse;
import com.torneza.newlink.manager.ui.RouteManageActivity;

/**
 * Rows of the route screens' lists (groups, areas, agents): the name, then private customers,
 * visits, deals and performance, each "--" when the server sends none.
 */
public class RouteDetailAdapter extends BaseFullListAdapter<ManageRouteResponse.GroupDetail> {

    public RouteDetailAdapter(Context context) {
        super(context);
    }

    /**
     * convertView is ignored, so each call inflates a new row.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindRow(mInflater, parent, getItem(position));
    }

    /**
     * Inflates a new row on each call, not attached to any parent, and fills its five text columns
     * from any RowCounts, passing each value through RouteManageActivity.getFormatValue. Changing
     * the columns here changes all three route lists.
     */
    static View bindRow(android.view.LayoutInflater inflater, ViewGroup parent, ManageRouteResponse.RowCounts bean) {
        View view = inflater.inflate(R.layout.item_route_data_row, parent, false);
        ((TextView) view.findViewById(R.id.tv_row_name)).setText(RouteManageActivity.getFormatValue(bean.name));
        ((TextView) view.findViewById(R.id.tv_row_private)).setText(RouteManageActivity.getFormatValue(bean.private_count));
        ((TextView) view.findViewById(R.id.tv_row_visit)).setText(RouteManageActivity.getFormatValue(bean.visit_count));
        ((TextView) view.findViewById(R.id.tv_row_deal)).setText(RouteManageActivity.getFormatValue(bean.deal_count));
        ((TextView) view.findViewById(R.id.tv_row_performance)).setText(RouteManageActivity.getFormatValue(bean.achievements));
        return view;
    }
}
