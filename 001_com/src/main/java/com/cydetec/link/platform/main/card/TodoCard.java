package com.cydetec.link.platform.main.card;

import com.cydetec.link.platform.main.card.cardinfo.TodoCardInfo;
import com.cydetec.link.platform.main.model.TodoCardBean;
import com.cydetec.link.platform.main.view.RowListCardView;

import java.util.ArrayList;
import java.util.List;

/**
 * The agent's to-dos; the more link shows how many there are.
 */
public class TodoCard extends MainPageListCard<TodoCardInfo> {

    @Override
    protected List<RowListCardView.Row> rows(TodoCardInfo info) {
        List<RowListCardView.Row> rows = new ArrayList<>();
        if (info.data.list != null) {
            for (TodoCardBean.CardItem item : info.data.list) {
                rows.add(new RowListCardView.Row(item.todoTitle, null, item.actionUrl));
            }
        }
        return rows;
    }

    @Override
    protected void setupMore(RowListCardView view, TodoCardInfo info) {
        // The string is formatted with data.totalNum, which can be larger than the number of rows
        // shown. The link is null when the card has no feedCardsVo.
        view.setMore(view.getContext().getString(com.cydetec.link.platform.R.string.m_p_main_card_todo_more, info.data.totalNum), info.feedCardsVo == null ? null : info.feedCardsVo.url);
    }
}
