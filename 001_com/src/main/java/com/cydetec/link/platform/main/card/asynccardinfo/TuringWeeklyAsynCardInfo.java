/*
 * Fetches the bean that TuringWeeklyCard renders and wraps it in a TuringWeeklyCardInfo. If the
 * response has no data, no card info is made, so the card is never set up.
 */
package com.cydetec.link.platform.main.card.asynccardinfo;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.main.MainApi;
import com.cydetec.link.platform.main.card.cardinfo.TuringWeeklyCardInfo;
import com.cydetec.link.platform.main.model.TuringWeeklyCardBean;

/**
 * 测评周榜
 */
public class TuringWeeklyAsynCardInfo extends MainPageAsynCardInfo<TuringWeeklyCardInfo, TuringWeeklyCardBean> {

    @Override
    public HttpCall<Result<TuringWeeklyCardBean>> getHttpCall() {
        // The URL comes from the feed card and must be set before the call is built.
        return ServiceGenerator.createService(MainApi.class).getTuringWeekly(feedCardsVo.url);
    }

    @Override
    public TuringWeeklyCardInfo loadCompletedCard() {
        return new TuringWeeklyCardInfo();
    }
}
