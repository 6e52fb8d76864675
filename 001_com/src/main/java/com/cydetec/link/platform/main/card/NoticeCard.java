/*
 * Renders the picture-and-text notice card, only for info whose data carries a non-empty list;
 * unlike the new-notice card, it sets no title from the feed entry.
 */
package com.cydetec.link.platform.main.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.platform.main.card.cardinfo.NoticeCardInfo;
import com.cydetec.link.platform.main.model.NoticeFeedCardBean;
import com.cydetec.link.platform.main.view.NoticeFeedCardView;
import com.cydetec.alliance.common.card.CardViewHolder;
import com.cydetec.alliance.common.card.SimpleVHCard;

/**
 * 图文文稿卡片
 */
public class NoticeCard extends SimpleVHCard<NoticeCardInfo> {
    @Override
    public View createCardView(Context context, ViewGroup parent) {
        return new NoticeFeedCardView(context);
    }

    @Override
    protected boolean onlySetupViewOnce() {
        return true;
    }

    @Override
    public void setupCard(CardViewHolder holder, NoticeCardInfo cardInfo) {
        NoticeFeedCardView noticeView = (NoticeFeedCardView) holder.itemView;

        noticeView.setTopDividerVisible(true);
        // The cast requires data to be a NoticeFeedCardBean at runtime; otherwise a
        // ClassCastException is thrown.
        noticeView.fillView((NoticeFeedCardBean) cardInfo.data);
    }

    @Override
    public boolean validateCardInfo(NoticeCardInfo info) {
        // Rejects null data and an empty list.
        return info.data != null && !CollectionUtil.isEmpty(info.data.list);
    }

}
