/*
 * Shows a ranking as list rows and keeps the last filled data so exposure can be reported later.
 * fillView either stores that data through initContainerViewWithData or clears it through
 * isCardEmpty, and doExpusoreReport posts one statistics event per stored item.
 */
package com.cydetec.link.platform.main.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.dig.PlatformDigStatisticsManager;
import com.cydetec.link.platform.main.model.RankListCardBean;

/**
 * Ranking list card: place, name and figure a row.
 */
public class RankListCardView extends BaseFeedCardView<RankListCardBean> {
    /**
     * The data last shown; it is null before any fill and after an empty fill, so a report never
     * covers rows that are no longer on screen.
     */
    private RankListCardBean mCardBean;

    public RankListCardView(Context context) {
        super(context);
    }

    @Override
    public int getContainerViewLayoutId() {
        return R.layout.m_p_main_card_list;
    }

    @Override
    public boolean isCardEmpty(RankListCardBean cardBean) {
        boolean empty = super.isCardEmpty(cardBean) || CollectionUtil.isEmpty(cardBean.list);
        if (empty) {
            // Clearing here matters because fillView returns early on empty data and never reaches
            // initContainerViewWithData.
            mCardBean = null;
        }
        return empty;
    }

    @Override
    public void initContainerViewWithData(View view, RankListCardBean cardBean) {
        mCardBean = cardBean;
        ViewGroup list = (ViewGroup) view.findViewById(R.id.card_list);
        for (RankListCardBean.CardItem item : cardBean.list) {
            // The row title joins place and name with two spaces, e.g. rank 3 and name "Zone A"
            // give "3  Zone A"; the figure becomes the detail.
            addRow(list, item.rank + "  " + item.name, item.value, item.url);
        }
    }

    /**
     * Reports each shown place of the ranking once the card scrolls into view.
     */
    public void doExpusoreReport() {
        // Before any fill, or after an empty one, nothing is posted.
        if (mCardBean == null || CollectionUtil.isEmpty(mCardBean.list)) {
            return;
        }
        for (RankListCardBean.CardItem item : mCardBean.list) {
            PlatformDigStatisticsManager.postRankCardShow(item.name);
        }
    }
}
