/*
 * Renders the recommended-reading card, handing it the feed entry before filling it; the card is
 * shown only while its unread order count is not zero.
 */
package com.cydetec.link.platform.main.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.link.platform.main.card.cardinfo.ReadingCardInfo;
import com.cydetec.link.platform.main.model.ReadingCardBean;
import com.cydetec.link.platform.main.view.ReadingCardView;
import com.cydetec.alliance.common.card.CardViewHolder;
import com.cydetec.alliance.common.card.SimpleVHCard;

/**
 * 推荐阅读
 */
public class ReadingCard extends SimpleVHCard<ReadingCardInfo> {
    @Override
    public View createCardView(Context context, ViewGroup parent) {
        return new ReadingCardView(context);
    }

    @Override
    protected boolean onlySetupViewOnce() {
        return true;
    }

    @Override
    public void setupCard(CardViewHolder holder, ReadingCardInfo cardInfo) {
        ReadingCardView readingCardView = (ReadingCardView) holder.itemView;
        // The feed entry is set ahead of the title and the data.
        readingCardView.setFeedCardsVo(cardInfo.feedCardsVo);
        readingCardView.setTopDividerVisible(true);
        readingCardView.setTitle(cardInfo.feedCardsVo.name);
        readingCardView.fillView((ReadingCardBean) cardInfo.data);
    }

    @Override
    public boolean validateCardInfo(ReadingCardInfo info) {
        // Any non-zero count passes, negative ones too: 3 or -1 shows the card, while 0 rejects
        // it, as does null data.
        return info.data != null && ((ReadingCardBean) info.data).orderUnreadCount != 0;
    }
}
