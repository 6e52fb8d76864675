/*
 * Supplies MainPageAsynCardInfo with the request for the second-style ranking and with the card
 * info type to create for it.
 */
package com.cydetec.link.platform.main.card.asynccardinfo;

import com.cydetec.link.platform.main.model.RankListCardBean;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.main.MainApi;
import com.cydetec.link.platform.main.card.cardinfo.RankingListV2CardInfo;

/**
 * Fetches the top four of the second ranking style from the feed card's url.
 */
public class RankingListV2AsyncCardInfo extends MainPageAsynCardInfo<RankingListV2CardInfo, RankListCardBean> {
    @Override
    public HttpCall<Result<RankListCardBean>> getHttpCall() {
        // The 4 passed with the url is the number of entries asked for. feedCardsVo must be set
        // first, because its url is read directly.
        return ServiceGenerator.createService(MainApi.class).getRankList(feedCardsVo.url, 4);
    }

    @Override
    public RankingListV2CardInfo loadCompletedCard() {
        // Each call returns a new, empty RankingListV2CardInfo, which is shown through
        // RankingListV2Card like the first ranking style.
        return new RankingListV2CardInfo();
    }
}
