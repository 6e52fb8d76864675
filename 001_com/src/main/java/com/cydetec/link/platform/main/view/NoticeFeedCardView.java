/*
 * Shows the notice card as a list, one row per notice with its title, its time as detail, and its
 * url opened on tap.
 */
package com.cydetec.link.platform.main.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.main.model.NoticeFeedCardBean;

/**
 * Notice card: notices with their time.
 */
public class NoticeFeedCardView extends BaseFeedCardView<NoticeFeedCardBean> {

    public NoticeFeedCardView(Context context) {
        super(context);
    }

    @Override
    public int getContainerViewLayoutId() {
        return R.layout.m_p_main_card_list;
    }

    @Override
    public boolean isCardEmpty(NoticeFeedCardBean cardBean) {
        // A null bean or an empty list shows the empty layout instead, so the loop below only runs
        // over a non-empty list.
        return super.isCardEmpty(cardBean) || CollectionUtil.isEmpty(cardBean.list);
    }

    @Override
    public void initContainerViewWithData(View view, NoticeFeedCardBean cardBean) {
        ViewGroup list = (ViewGroup) view.findViewById(R.id.card_list);
        for (NoticeFeedCardBean.CardItem item : cardBean.list) {
            // An empty time hides the detail line; an empty url leaves the row untappable.
            addRow(list, item.title, item.time, item.url);
        }
    }
}
