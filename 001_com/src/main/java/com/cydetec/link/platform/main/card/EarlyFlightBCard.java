/*
 * Builds rows from the same EarlyFlightCardBean items as the A card, with the same fields: title,
 * content and url.
 */
package com.cydetec.link.platform.main.card;

import com.cydetec.link.platform.main.card.cardinfo.EarlyFlightBCardInfo;
import com.cydetec.link.platform.main.model.EarlyFlightCardBean;
import com.cydetec.link.platform.main.view.RowListCardView;

import java.util.ArrayList;
import java.util.List;

/**
 * 早起航班B: the morning items of the shop.
 */
public class EarlyFlightBCard extends MainPageListCard<EarlyFlightBCardInfo> {

    @Override
    protected List<RowListCardView.Row> rows(EarlyFlightBCardInfo info) {
        List<RowListCardView.Row> rows = new ArrayList<>();
        // A null list gives an empty row list, so only the title shows.
        if (info.data.list != null) {
            for (EarlyFlightCardBean.CardItem item : info.data.list) {
                rows.add(new RowListCardView.Row(item.title, item.content, item.url));
            }
        }
        return rows;
    }
}
