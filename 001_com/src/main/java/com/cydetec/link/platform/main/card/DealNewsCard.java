/*
 * Turns the deal broadcast items into rows, each built from an item's content, time and url, for
 * MainPageListCard to show.
 */
package com.cydetec.link.platform.main.card;

import com.cydetec.link.platform.main.card.cardinfo.DealNewsCardInfo;
import com.cydetec.link.platform.main.model.BroadcastCardBean;
import com.cydetec.link.platform.main.view.RowListCardView;

import java.util.ArrayList;
import java.util.List;

/**
 * Deal news: one deal a row with its time.
 */
public class DealNewsCard extends MainPageListCard<DealNewsCardInfo> {

    @Override
    protected List<RowListCardView.Row> rows(DealNewsCardInfo info) {
        List<RowListCardView.Row> rows = new ArrayList<>();
        if (info.data.list != null) {
            for (BroadcastCardBean.CardItem item : info.data.list) {
                // The time is passed in the second slot, where other cards pass a value or a
                // description.
                rows.add(new RowListCardView.Row(item.content, item.time, item.url));
            }
        }
        return rows;
    }
}
