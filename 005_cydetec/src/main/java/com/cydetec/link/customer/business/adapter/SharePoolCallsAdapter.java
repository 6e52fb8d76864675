/*
 * Fills the shared share-pool row for each 400-call customer through SharePoolRowHolder. Unlike
 * the other call adapters, it appends no source to the call line. Lines whose text is null or
 * empty are hidden.
 */
package com.cydetec.link.customer.business.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.cydetec.alliance.common.base.ResourceListAdapter;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.business.model.CalllCustomerSharedItem;

/** Rows of the 400-calls share pool: name (or phone), entering time, last call, broker, house. */
public class SharePoolCallsAdapter extends ResourceListAdapter<CalllCustomerSharedItem> {

    public SharePoolCallsAdapter(Context context) {
        super(context, R.layout.cu_item_share_pool);
    }

    @Override
    public void bindView(View view, int position, CalllCustomerSharedItem item) {
        SharePoolRowHolder holder = SharePoolRowHolder.of(view);
        // The phone is shown instead when the name is null or empty.
        SharePoolRowHolder.setText(holder.title, TextUtils.isEmpty(item.name) ? item.phone : item.name);
        // Only a null enterTime hides the line. An empty enterTime is still put into the
        // entering-time text, so the line hides only if that resulting text is itself empty.
        SharePoolRowHolder.setText(holder.time, item.enterTime == null ? null
                : view.getContext().getString(R.string.cu_share_enter_time, item.enterTime));
        SharePoolRowHolder.setText(holder.info, SharePoolRowHolder.callText(view, item.connectStatus, item.callTime));
        holder.setBroker(item.lastBrokerOrgName, item.lastBrokerName);
        SharePoolRowHolder.setText(holder.exception, item.exceptionMessage);
        holder.setHouse(item.houseData);
    }
}
