/*
 * Turns the day's tasks into rows, each built from an item's title, description and url, for
 * MainPageListCard to show under the card title.
 */
package com.cydetec.link.platform.main.card;

import com.cydetec.link.platform.main.card.cardinfo.DailyTaskCardInfo;
import com.cydetec.link.platform.main.model.DailyTaskCardBean;
import com.cydetec.link.platform.main.view.RowListCardView;

import java.util.ArrayList;
import java.util.List;

/**
 * The agent's tasks of the day.
 */
public class DailyTaskCard extends MainPageListCard<DailyTaskCardInfo> {

    @Override
    protected List<RowListCardView.Row> rows(DailyTaskCardInfo info) {
        List<RowListCardView.Row> rows = new ArrayList<>();
        // A null list gives no rows and leaves a card with only its title.
        if (info.data.list != null) {
            for (DailyTaskCardBean.CardItem item : info.data.list) {
                rows.add(new RowListCardView.Row(item.title, item.desc, item.url));
            }
        }
        return rows;
    }
}
