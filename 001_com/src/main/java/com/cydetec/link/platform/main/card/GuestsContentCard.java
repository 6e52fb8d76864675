/*
 * Turns the guest articles into rows, each built from an item's title and url, for
 * MainPageListCard to show under the card title.
 */
package com.cydetec.link.platform.main.card;

import com.cydetec.link.platform.main.card.cardinfo.GuestsContentCardInfo;
import com.cydetec.link.platform.main.model.GuestsContent;
import com.cydetec.link.platform.main.view.RowListCardView;

import java.util.ArrayList;
import java.util.List;

/**
 * Content for guests: one article a row.
 */
public class GuestsContentCard extends MainPageListCard<GuestsContentCardInfo> {

    @Override
    protected List<RowListCardView.Row> rows(GuestsContentCardInfo info) {
        List<RowListCardView.Row> rows = new ArrayList<>();
        if (info.data.list != null) {
            for (GuestsContent.CardItem item : info.data.list) {
                // No second text is passed, so each row shows only the article title.
                rows.add(new RowListCardView.Row(item.title, null, item.url));
            }
        }
        return rows;
    }
}
