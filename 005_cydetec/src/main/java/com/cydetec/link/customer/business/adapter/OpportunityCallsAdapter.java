/*
 * Binds each call record into the shared share-pool row through SharePoolRowHolder, which caches
 * its views on the row's tag. The start time goes in the title, and the time and exception lines
 * are always hidden.
 */
package com.cydetec.link.customer.business.adapter;

import android.content.Context;
import android.view.View;

import com.cydetec.alliance.common.base.ResourceListAdapter;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.business.model.ShareCallVo;

/** The calls of one share-pool call number: start time, length, source, last broker, house. */
public class OpportunityCallsAdapter extends ResourceListAdapter<ShareCallVo> {

    public OpportunityCallsAdapter(Context context) {
        super(context, R.layout.cu_item_share_pool);
    }

    @Override
    public void bindView(View view, int position, ShareCallVo item) {
        SharePoolRowHolder holder = SharePoolRowHolder.of(view);
        SharePoolRowHolder.setText(holder.title, item.startTime);
        SharePoolRowHolder.setText(holder.time, null);
        // A source is set off by two leading spaces, and a null source adds nothing. For example,
        // status 1, call time 01:20 and source S give the call-length text for 01:20, then two
        // spaces, then S.
        String source = item.sourceMsg == null ? "" : "  " + item.sourceMsg;
        SharePoolRowHolder.setText(holder.info, SharePoolRowHolder.callText(view, item.connectStatus, item.callTime) + source);
        holder.setBroker(item.lastBrokerOrgName, item.lastBrokerName);
        SharePoolRowHolder.setText(holder.exception, null);
        holder.setHouse(item.houseData);
    }
}
