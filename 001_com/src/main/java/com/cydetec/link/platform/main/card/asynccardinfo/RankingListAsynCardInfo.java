/*
 * Fetches a RankListCardBean from the feed card's URL and wraps it in a RankingListCardInfo.
 */
package com.cydetec.link.platform.main.card.asynccardinfo;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.main.MainApi;
import com.cydetec.link.platform.main.card.cardinfo.RankingListCardInfo;
import com.cydetec.link.platform.main.model.RankListCardBean;

public class RankingListAsynCardInfo extends MainPageAsynCardInfo<RankingListCardInfo, RankListCardBean> {

    @Override
    public HttpCall<Result<RankListCardBean>> getHttpCall() {
        // A fixed argument of 4 goes with the URL, as in the notice request.
        return ServiceGenerator.createService(MainApi.class).getRankList(feedCardsVo.url, 4);
    }

    @Override
    public RankingListCardInfo loadCompletedCard() {
        return new RankingListCardInfo();
    }
}
