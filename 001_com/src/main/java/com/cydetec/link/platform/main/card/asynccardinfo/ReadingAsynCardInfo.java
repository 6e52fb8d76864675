/*
 * Fetches a ReadingCardBean from the feed card's URL and hands doResp a new ReadingCardInfo to
 * store it.
 */
package com.cydetec.link.platform.main.card.asynccardinfo;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.main.MainApi;
import com.cydetec.link.platform.main.card.cardinfo.ReadingCardInfo;
import com.cydetec.link.platform.main.model.ReadingCardBean;

/**
 * 精品阅读
 */
public class ReadingAsynCardInfo extends MainPageAsynCardInfo<ReadingCardInfo, ReadingCardBean> {

    @Override
    public HttpCall<Result<ReadingCardBean>> getHttpCall() {
        // The endpoint is taken wholly from feedCardsVo.url, which must be set first.
        return ServiceGenerator.createService(MainApi.class).getReadingCardList(feedCardsVo.url);
    }

    @Override
    public ReadingCardInfo loadCompletedCard() {
        return new ReadingCardInfo();
    }
}
