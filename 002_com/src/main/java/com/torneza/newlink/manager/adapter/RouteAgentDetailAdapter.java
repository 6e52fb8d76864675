/*
 * Shows one row per agent through RouteDetailAdapter.bindRow, which accepts each AgentDetailList
 * as a RowCounts. A new row is inflated for every position, and convertView is not reused.
 */
package com.torneza.newlink.manager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.sdk.chatui.view.fulllist.BaseFullListAdapter;
import com.torneza.newlink.manager.model.response.ManageRouteResponse;

/** Rows of the agents of a route group, laid out like RouteDetailAdapter's. */
public class RouteAgentDetailAdapter extends BaseFullListAdapter<ManageRouteResponse.AgentDetailList> {

    public RouteAgentDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return RouteDetailAdapter.bindRow(mInflater, parent, getItem(position));
    }
}
