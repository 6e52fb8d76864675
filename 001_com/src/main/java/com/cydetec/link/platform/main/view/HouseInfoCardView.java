/*
 * Shows the house info card as a list, one row per house with its title, its description as
 * detail, and its url opened on tap.
 */
package com.cydetec.link.platform.main.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.main.model.HouseInfoBean;

/**
 * House info card: one house a row, tapping opens it.
 */
public class HouseInfoCardView extends BaseFeedCardView<HouseInfoBean> {

    public HouseInfoCardView(Context context) {
        super(context);
    }

    @Override
    public int getContainerViewLayoutId() {
        return R.layout.m_p_main_card_list;
    }

    @Override
    public boolean isCardEmpty(HouseInfoBean cardBean) {
        // A null bean or an empty list shows the empty layout instead, so the loop below only runs
        // over a non-empty list.
        return super.isCardEmpty(cardBean) || CollectionUtil.isEmpty(cardBean.list);
    }

    @Override
    public void initContainerViewWithData(View view, HouseInfoBean cardBean) {
        ViewGroup list = (ViewGroup) view.findViewById(R.id.card_list);
        for (HouseInfoBean.CardItem item : cardBean.list) {
            // An empty desc hides the detail line; an empty url leaves the row untappable.
            addRow(list, item.title, item.desc, item.url);
        }
    }
}
