/*
 * Shows the new-notice card. validateCardInfo admits only info whose data holds a non-empty list.
 * setupCard takes the title from the feed entry, fills the view and posts a show statistic.
 */
package com.cydetec.link.platform.main.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.platform.dig.PlatformDigStatisticsManager;
import com.cydetec.link.platform.main.card.cardinfo.NewNoticeCardInfo;
import com.cydetec.link.platform.main.model.NewNoticeCardBean;
import com.cydetec.link.platform.main.view.NewNoticeCardView;
import com.cydetec.alliance.common.card.CardViewHolder;
import com.cydetec.alliance.common.card.SimpleVHCard;

public class NewNoticeCard extends SimpleVHCard<NewNoticeCardInfo> {
    @Override
    public View createCardView(Context context, ViewGroup parent) {
        return new NewNoticeCardView(context);
    }

    @Override
    protected boolean onlySetupViewOnce() {
        return true;
    }

    @Override
    public void setupCard(CardViewHolder holder, NewNoticeCardInfo cardInfo) {
        NewNoticeCardView noticeView = (NewNoticeCardView) holder.itemView;

        noticeView.setTopDividerVisible(true);

        noticeView.setTitle(cardInfo.feedCardsVo.name);
        // The cast requires data to be a NewNoticeCardBean at runtime.
        noticeView.fillView((NewNoticeCardBean) cardInfo.data);
        // Posted with an empty string on every setupCard call, so a repeated setup posts again.
        PlatformDigStatisticsManager.postNewNoticeCardShow("");
    }

    @Override
    public boolean validateCardInfo(NewNoticeCardInfo info) {
        // Null data or an empty list rejects the card.
        return info.data != null && !CollectionUtil.isEmpty(info.data.list);
    }

}
