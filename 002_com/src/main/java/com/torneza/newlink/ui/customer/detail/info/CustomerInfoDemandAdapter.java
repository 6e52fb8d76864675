/*
 * Shows a customer's demand entries as list rows by reusing the contact row layout: each row puts
 * an entry's title in the name text and its content in the phone text.
 */
package com.torneza.newlink.ui.customer.detail.info;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torneza.newlink.R;
import com.cydetec.sdk.chatui.view.fulllist.BaseFullListAdapter;
import com.torneza.newlink.ui.customer.model.CustomerDemandInfo;

/** The lines of a customer's demand in the customer detail: title and content a row. */
public class CustomerInfoDemandAdapter extends BaseFullListAdapter<CustomerDemandInfo> {

    public CustomerInfoDemandAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is, and a new one is inflated only when there is none.
        // attachToRoot is false because the list adds the row itself.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_contact, parent, false);
        }
        // The same two TextViews are overwritten on every call, so a recycled row keeps none of
        // its earlier entry's text.
        CustomerDemandInfo info = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_contact_name)).setText(info.title);
        ((TextView) convertView.findViewById(R.id.tv_contact_phones)).setText(info.content);
        return convertView;
    }
}
