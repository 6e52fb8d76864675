/*
 * Feeds a list of DealNews items to an AdapterView, showing each one as an IncreasedLikeItemView
 * and reusing rows of that type.
 */
package com.torneza.newlink.operation.ui.subscribenews;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.alliance.common.base.BaseListAdapter;
import com.torneza.newlink.operation.model.bean.DealNews;

/** The deal news that got new likes, one IncreasedLikeItemView a row. */
public class IncreasedLikesAdapter extends BaseListAdapter<DealNews> {

    public IncreasedLikesAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only if it already is an IncreasedLikeItemView; update then
        // refills it, so nothing from its earlier item stays on screen.
        IncreasedLikeItemView view = convertView instanceof IncreasedLikeItemView
                ? (IncreasedLikeItemView) convertView : new IncreasedLikeItemView(context);
        view.update(getItem(position));
        return view;
    }
}
