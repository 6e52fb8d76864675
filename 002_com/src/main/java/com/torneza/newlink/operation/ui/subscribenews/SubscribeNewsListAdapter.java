/*
 * Feeds DealNews items to a list, showing each one as a SubscribeListItemView and reusing rows of
 * that type.
 */
package com.torneza.newlink.operation.ui.subscribenews;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.alliance.common.base.BaseListAdapter;
import com.torneza.newlink.operation.model.bean.DealNews;

/** The deal news, one SubscribeListItemView a row. */
public class SubscribeNewsListAdapter extends BaseListAdapter<DealNews> {

    public SubscribeNewsListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any other kind of convertView is ignored and a new row is built; update runs for reused
        // and new rows alike, so each row shows the item at position.
        SubscribeListItemView view = convertView instanceof SubscribeListItemView
                ? (SubscribeListItemView) convertView : new SubscribeListItemView(context);
        view.update(getItem(position));
        return view;
    }
}
