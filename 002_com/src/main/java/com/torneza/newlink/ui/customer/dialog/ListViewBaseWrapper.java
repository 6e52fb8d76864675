package com.torneza.newlink.ui.customer.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The row of a list that builds its own view: the adapter keeps one wrapper per row view (in the
 * view's tag), asks it once for the view and then to fill it for each item.
 */
public abstract class ListViewBaseWrapper {

    protected Context context;
    protected View convertView;

    public ListViewBaseWrapper(Context context) {
        this.context = context;
    }

    public abstract View inflateConvertView(LayoutInflater layoutInflater, int type, ViewGroup parent);

    public abstract void fillDataToView(Object datas, int position, int type);
}
