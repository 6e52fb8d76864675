/*
 * Turns the shop benefit items into rows, each built from an item's name, value and url, for
 * MainPageListCard to show under the card title.
 */
package com.cydetec.link.platform.main.card;

import com.cydetec.link.platform.main.card.cardinfo.ShopQuanYiCardInfo;
import com.cydetec.link.platform.main.model.ShopQuanYiCardBean;
import com.cydetec.link.platform.main.view.RowListCardView;

import java.util.ArrayList;
import java.util.List;

/**
 * 门店权益: the shop's benefits, one a row.
 */
public class ShopQuanYiCard extends MainPageListCard<ShopQuanYiCardInfo> {

    @Override
    protected List<RowListCardView.Row> rows(ShopQuanYiCardInfo info) {
        List<RowListCardView.Row> rows = new ArrayList<>();
        // A null list gives an empty row list, so only the title shows.
        if (info.data.list != null) {
            for (ShopQuanYiCardBean.CardItem item : info.data.list) {
                rows.add(new RowListCardView.Row(item.name, item.value, item.url));
            }
        }
        return rows;
    }
}
