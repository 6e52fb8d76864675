/*
 * Renders a tabbed content card through a model and presenter built around the card info's data.
 */
package com.cydetec.link.platform.main.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.link.platform.main.card.cardinfo.MarkingContentCardInfo;
import com.cydetec.link.platform.main.model.ContentCardModel;
import com.cydetec.link.platform.main.model.ContentCardTabListVo;
import com.cydetec.link.platform.main.presenter.ContentCardPresenter;
import com.cydetec.link.platform.main.view.ContentCardView;
import com.cydetec.alliance.common.card.CardViewHolder;
import com.cydetec.alliance.common.card.SimpleVHCard;

public class MarkingContentCard extends SimpleVHCard<MarkingContentCardInfo> {

    @Override
    protected View createCardView(Context context, ViewGroup viewGroup) {
        return new ContentCardView(context);
    }

    @Override
    protected boolean onlySetupViewOnce() {
        return true;
    }

    @Override
    public void setupCard(CardViewHolder holder, MarkingContentCardInfo cardInfo) {
        ContentCardView contentCardView = (ContentCardView) holder.itemView;
        // data is passed on without a null check, and this card does not override
        // validateCardInfo.
        ContentCardTabListVo data = cardInfo.data;
        ContentCardModel<ContentCardTabListVo> model = new ContentCardModel<>(data);
        // Every setupCard call builds a new model and presenter and calls init on the presenter;
        // neither is kept in a field.
        ContentCardPresenter<ContentCardTabListVo> presenter = new ContentCardPresenter<>(getContext(), contentCardView, model);
        presenter.init();
    }
}
