/*
 * Fetches a BroadcastCardBean from the feed card's URL and wraps it in a DealNewsCardInfo, so the
 * card info type differs from the bean's name.
 */
package com.cydetec.link.platform.main.card.asynccardinfo;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.main.MainApi;
import com.cydetec.link.platform.main.card.cardinfo.DealNewsCardInfo;
import com.cydetec.link.platform.main.model.BroadcastCardBean;

public class DealNewsAsynCardInfo extends MainPageAsynCardInfo<DealNewsCardInfo, BroadcastCardBean> {

    @Override
    public DealNewsCardInfo loadCompletedCard() {
        return new DealNewsCardInfo();
    }

    @Override
    public HttpCall<Result<BroadcastCardBean>> getHttpCall() {
        // Built on each call from feedCardsVo.url, which must be set first.
        return ServiceGenerator.createService(MainApi.class).getDealNews(feedCardsVo.url);
    }

}
