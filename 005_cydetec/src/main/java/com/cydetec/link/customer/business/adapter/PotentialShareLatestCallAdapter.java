/*
 * Fills the shared share-pool row for each latest call of a potential customer through
 * SharePoolRowHolder: the calling number as title, the start time, a call line, the last broker,
 * an exception note and a house card. Any text line that is null or empty is hidden.
 */
package com.cydetec.link.customer.business.adapter;

import android.content.Context;
import android.view.View;

import com.cydetec.alliance.common.base.ResourceListAdapter;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.business.model.PotentialShareCallVo;

/** Latest calls of a share-pool potential customer: number, start time, length, source, broker, house. */
public class PotentialShareLatestCallAdapter extends ResourceListAdapter<PotentialShareCallVo> {

    public PotentialShareLatestCallAdapter(Context context) {
        super(context, R.layout.cu_item_share_pool);
    }

    @Override
    public void bindView(View view, int position, PotentialShareCallVo item) {
        SharePoolRowHolder holder = SharePoolRowHolder.of(view);
        SharePoolRowHolder.setText(holder.title, item.callingNumberMsg);
        SharePoolRowHolder.setText(holder.time, item.startTime);
        // Only a null source is left off. An empty but non-null source still appends the two
        // spaces.
        String source = item.sourceMsg == null ? "" : "  " + item.sourceMsg;
        SharePoolRowHolder.setText(holder.info, SharePoolRowHolder.callText(view, item.connectStatus, item.callTime) + source);
        holder.setBroker(item.lastBrokerOrgName, item.lastBrokerName);
        SharePoolRowHolder.setText(holder.exception, item.exceptionMessage);
        holder.setHouse(item.houseData);
    }
}
