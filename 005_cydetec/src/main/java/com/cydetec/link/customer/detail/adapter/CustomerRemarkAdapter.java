/*
 * Binds each remark record into a row of the layout given at construction by filling three text
 * views straight from the record's fields; the adapter binds customer and potential-customer
 * remarks the same way.
 */
package com.cydetec.link.customer.detail.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.base.ResourceListAdapter;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.detail.model.RemarkInfoVo;

/** The remarks of a customer (or of a potential customer, by type): text, who wrote it and when. */
public class CustomerRemarkAdapter extends ResourceListAdapter<RemarkInfoVo> {
    /**
     * Stored at construction and only read back through getType; bindView does not use it.
     */
    private final int mType;

    public CustomerRemarkAdapter(Context context, int layoutRes, int type) {
        super(context, layoutRes);
        mType = type;
    }

    public int getType() {
        return mType;
    }

    @Override
    public void bindView(View view, int position, RemarkInfoVo item) {
        ((TextView) view.findViewById(R.id.tv_remark)).setText(item.remark);
        ((TextView) view.findViewById(R.id.tv_remark_name)).setText(item.managerName);
        ((TextView) view.findViewById(R.id.tv_remark_time)).setText(item.time);
    }
}
