/*
 * Turns ContactInfo items into call rows for a FullListAdapter, inflating a fresh view for each
 * row. Data comes in through setDatas, and taps go back out through the listener with the row's
 * position and item.
 */
package com.torneza.newlink.ui.customer.callrecord;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torneza.newlink.R;
import com.torneza.newlink.libcore.callback.OnItemClickListener;
import com.cydetec.sdk.chatui.view.fulllist.FullListAdapter;
import com.torneza.newlink.ui.customer.model.ContactInfo;

import java.util.List;

/** Rows of the phone's latest calls (name and number); a tap hands the call's contact to the listener. */
public class CallRecordAdapter extends FullListAdapter<ContactInfo> {

    private final OnItemClickListener<ContactInfo> mListener;
    private boolean mHideLastDivider;

    public CallRecordAdapter(Context context, OnItemClickListener<ContactInfo> listener) {
        super(context);
        mListener = listener;
    }

    /**
     * When true, the divider under the final row is hidden. The flag is read at getView time, so
     * it must be set before rows are built.
     */
    public void setHideLastDivider(boolean hide) {
        mHideLastDivider = hide;
    }

    public void setDatas(List<ContactInfo> datas) {
        setData(datas);
    }

    @Override
    public View getView(ViewGroup parent, final int position, final ContactInfo info) {
        final View view = mInflate.inflate(R.layout.item_call_record, parent, false);
        ((TextView) findViewById(view, R.id.tv_name)).setText(TextUtils.isEmpty(info.name)
                ? mContext.getString(R.string.call_record_unknown) : info.name);
        ((TextView) findViewById(view, R.id.tv_phone)).setText(
                info.phones == null || info.phones.isEmpty() ? "" : info.phones.get(0));
        // Example: with three calls and the flag on, position 2 equals getCount() - 1 and its
        // divider is GONE, while positions 0 and 1 keep theirs.
        findViewById(view, R.id.divider).setVisibility(
                mHideLastDivider && position == getCount() - 1 ? View.GONE : View.VISIBLE);
        // position and info are captured for each row, so the listener gets this row's values; a
        // null listener makes taps do nothing.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(position, info, view);
                }
            }
        });
        return view;
    }
}
