/*
 * Turns the data board list into rows, each built from an item's name, value and url, for
 * MainPageListCard to show under the card title.
 */
package com.cydetec.link.platform.main.card;

import com.cydetec.link.platform.main.card.cardinfo.CadeskDataBoardCardInfo;
import com.cydetec.link.platform.main.model.DataBoardCardBean;
import com.cydetec.link.platform.main.view.RowListCardView;

import java.util.ArrayList;
import java.util.List;

/**
 * Work desk data board: one figure a row.
 */
public class CadeskDataBoardCard extends MainPageListCard<CadeskDataBoardCardInfo> {

    @Override
    protected List<RowListCardView.Row> rows(CadeskDataBoardCardInfo info) {
        List<RowListCardView.Row> rows = new ArrayList<>();
        // A null list gives an empty row list, so the card shows only its title.
        if (info.data.list != null) {
            for (DataBoardCardBean.CardItem item : info.data.list) {
                rows.add(new RowListCardView.Row(item.name, item.value, item.url));
            }
        }
        return rows;
    }
}
