/*
 * Binds ContactInfo items to recycled rows of a BaseListAdapter, writing the name and the numbers
 * and attaching a click listener that reports the item.
 */
package com.torneza.newlink.ui.customer.contact;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.alliance.common.base.BaseListAdapter;
import com.torneza.newlink.R;
import com.torneza.newlink.libcore.callback.OnItemClickListener;
import com.torneza.newlink.ui.customer.model.ContactInfo;

/** The phone's contacts: name and numbers a row; a tap hands the contact to the listener. */
public class ContactAdapter extends BaseListAdapter<ContactInfo> {
    private final OnItemClickListener<ContactInfo> mListener;

    public ContactAdapter(Context context, OnItemClickListener<ContactInfo> listener) {
        super(context);
        mListener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are reused and only a null convertView is inflated. Every field and the listener
        // are rewritten below, so a recycled row shows and reports its new item.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_contact, parent, false);
        }
        final ContactInfo info = getItem(position);
        TextView name = findViewById(convertView, R.id.tv_contact_name);
        TextView phones = findViewById(convertView, R.id.tv_contact_phones);
        name.setText(info.name);
        // Numbers are joined with two spaces, so ["123", "456"] becomes "123  456"; null phones
        // gives an empty line.
        phones.setText(info.phones == null ? "" : TextUtils.join("  ", info.phones));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(position, info, v);
                }
            }
        });
        return convertView;
    }
}
