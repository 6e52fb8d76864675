/*
 * Draws each row as a plain TextView built in code, reusing a recycled row only when it is a
 * TextView. setSelected stores the highlighted position and redraws the list; the starting value
 * -1 highlights no row.
 */
package com.cydetec.alliance.common.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.alliance.common.base.BaseListAdapter;

/**
 * The rows of a {@link BaseDialog}: one centred text per item, from getItemData; the selected row
 * is drawn in the accent colour.
 */
public abstract class BaseDialogListAdapter<T> extends BaseListAdapter<T> {
    private int mSelected = -1;

    public BaseDialogListAdapter(Context context) {
        super(context);
    }

    protected abstract String getItemData(T data);

    public void setSelected(int selected) {
        mSelected = selected;
        notifyDataSetChanged();
    }

    public int getSelected() {
        return mSelected;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // 14dp in pixels; at density 2 this is 28.
        int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(pad, pad, pad, pad);
        tv.setTextSize(16);
        T item = getItem(position);
        // A null item shows as empty text, and getItemData is not called for it.
        tv.setText(item == null ? "" : getItemData(item));
        // Only the row at mSelected gets the accent colour; every other row gets the dark text
        // colour.
        tv.setTextColor(position == mSelected ? Color.parseColor("#39AC6A") : Color.parseColor("#222222"));
        return tv;
    }
}
