/*
 * Fills the shared share-pool row for each delegated customer through SharePoolRowHolder: name,
 * entering time, remark, last broker, exception note and house card. It shows no call line. The
 * remark takes that slot, and a null or empty remark hides it.
 */
package com.cydetec.link.customer.business.adapter;

import android.content.Context;
import android.view.View;

import com.cydetec.alliance.common.base.ResourceListAdapter;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.business.model.CustomerSharedItem;

/** Rows of the delegated-customer share pool: name, entering time, remark, last broker, house. */
public class SharePoolCustomerAdapter extends ResourceListAdapter<CustomerSharedItem> {

    public SharePoolCustomerAdapter(Context context) {
        super(context, R.layout.cu_item_share_pool);
    }

    @Override
    public void bindView(View view, int position, CustomerSharedItem item) {
        SharePoolRowHolder holder = SharePoolRowHolder.of(view);
        SharePoolRowHolder.setText(holder.title, item.name);
        // A null enterTime hides the time line; any other value is put into the entering-time
        // text.
        SharePoolRowHolder.setText(holder.time, item.enterTime == null ? null
                : view.getContext().getString(R.string.cu_share_enter_time, item.enterTime));
        SharePoolRowHolder.setText(holder.info, item.remark);
        holder.setBroker(item.lastBrokerOrgName, item.lastBrokerName);
        SharePoolRowHolder.setText(holder.exception, item.exceptionMessage);
        // setHouse clears the card slot first, so a recycled row never keeps the previous
        // customer's house. If there is no house or no house id, the slot is hidden.
        holder.setHouse(item.houseData);
    }
}
