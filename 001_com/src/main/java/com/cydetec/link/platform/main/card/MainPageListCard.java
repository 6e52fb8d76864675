package com.cydetec.link.platform.main.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.alliance.common.card.CardViewHolder;
import com.cydetec.alliance.common.card.SimpleVHCard;
import com.cydetec.link.platform.main.card.cardinfo.MainPageCardInfo;
import com.cydetec.link.platform.main.view.RowListCardView;

import java.util.List;

/**
 * A home card whose data shows as rows: the card's name from its description as title, then one
 * row per item. Cards with no data are left out of the list.
 */
public abstract class MainPageListCard<T extends MainPageCardInfo> extends SimpleVHCard<T> {

    @Override
    protected View createCardView(Context context, ViewGroup parent) {
        return new RowListCardView(context);
    }

    @Override
    protected void setupCard(CardViewHolder holder, T info) {
        RowListCardView view = (RowListCardView) holder.itemView;
        view.setTopDividerVisible(true);
        view.setTitle(info.feedCardsVo == null ? null : info.feedCardsVo.name);
        view.setMore(null, null);
        setupMore(view, info);
        view.fillView(rows(info));
    }

    /**
     * Cards with a "more" link set it here.
     */
    protected void setupMore(RowListCardView view, T info) {
    }

    @Override
    public boolean validateCardInfo(T info) {
        return info.data != null;
    }

    protected abstract List<RowListCardView.Row> rows(T info);
}
