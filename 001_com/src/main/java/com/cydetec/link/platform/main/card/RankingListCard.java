/*
 * Renders the ranking-list card, which is accepted only with a non-empty list and is titled from
 * the feed entry. It reports twice: a show statistic on each setup and an exposure report from the
 * view each time the card scrolls into sight.
 */
package com.cydetec.link.platform.main.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.platform.dig.PlatformDigStatisticsManager;
import com.cydetec.link.platform.main.card.cardinfo.RankingListCardInfo;
import com.cydetec.link.platform.main.model.RankListCardBean;
import com.cydetec.link.platform.main.view.RankListCardView;
import com.cydetec.alliance.common.card.CardViewHolder;
import com.cydetec.alliance.common.card.SimpleVHCard;

/**
 * 排行榜卡片
 */
public class RankingListCard extends SimpleVHCard<RankingListCardInfo> {

    @Override
    protected View createCardView(Context context, ViewGroup parent) {
        return new RankListCardView(context);
    }

    @Override
    protected boolean onlySetupViewOnce() {
        return true;
    }

    @Override
    public void setupCard(CardViewHolder holder, RankingListCardInfo cardInfo) {
        RankListCardView view = (RankListCardView) holder.itemView;

        view.setTopDividerVisible(true);
        view.setTitle(cardInfo.feedCardsVo.name);
        view.fillView((RankListCardBean) cardInfo.data);
        // Fires on every setupCard call with an empty argument.
        PlatformDigStatisticsManager.postRankCardShow("");
    }

    @Override
    public void onScrollDisplayChanged(boolean displayed, CardViewHolder holder) {
        // The base handling runs first; the exposure report is added only when displayed is true,
        // and nothing extra happens when the card scrolls out.
        super.onScrollDisplayChanged(displayed, holder);
        if (displayed) {
            ((RankListCardView) holder.itemView).doExpusoreReport();
        }
    }

    @Override
    public boolean validateCardInfo(RankingListCardInfo info) {
        return info.data != null && !CollectionUtil.isEmpty(info.data.list);
    }
}
