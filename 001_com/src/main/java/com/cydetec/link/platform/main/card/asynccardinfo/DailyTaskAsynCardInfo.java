/*
 * Fetches the daily-task bean from the feed card's URL and hands doResp a fresh DailyTaskCardInfo
 * to hold it.
 */
package com.cydetec.link.platform.main.card.asynccardinfo;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.main.MainApi;
import com.cydetec.link.platform.main.card.cardinfo.DailyTaskCardInfo;
import com.cydetec.link.platform.main.model.DailyTaskCardBean;

public class DailyTaskAsynCardInfo extends MainPageAsynCardInfo<DailyTaskCardInfo, DailyTaskCardBean> {

    @Override
    public HttpCall<Result<DailyTaskCardBean>> getHttpCall() {
        // Besides the URL, the request always carries the same empty second argument.
        return ServiceGenerator.createService(MainApi.class).getDailyTask(feedCardsVo.url, "");
    }

    @Override
    public DailyTaskCardInfo loadCompletedCard() {
        return new DailyTaskCardInfo();
    }
}
