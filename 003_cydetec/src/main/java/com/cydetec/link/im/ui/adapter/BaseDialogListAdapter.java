package com.cydetec.link.im.ui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** The rows of a choice dialog: one text per item, from getItemData. */
public abstract class BaseDialogListAdapter<T> extends BaseListAdapter<T> {

    public BaseDialogListAdapter(Context context) {
        super(context);
    }

    protected abstract String getItemData(T item);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, 32, 0, 32);
        tv.setText(getItemData(getItem(position)));
        return tv;
    }
}
