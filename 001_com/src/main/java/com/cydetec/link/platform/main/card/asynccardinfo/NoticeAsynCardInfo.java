/*
 * Fetches a NoticeFeedCardBean from the feed card's URL and wraps it in a NoticeCardInfo.
 */
package com.cydetec.link.platform.main.card.asynccardinfo;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.main.MainApi;
import com.cydetec.link.platform.main.card.cardinfo.NoticeCardInfo;
import com.cydetec.link.platform.main.model.NoticeFeedCardBean;

/**
 * APP需求通知 公告通知
 */
public class NoticeAsynCardInfo extends MainPageAsynCardInfo<NoticeCardInfo, NoticeFeedCardBean> {


    @Override
    public HttpCall getHttpCall() {
        // Declared with the raw HttpCall type. The request sends the feed URL together with a
        // fixed argument of 4.
        return ServiceGenerator.createService(MainApi.class).getNotice(feedCardsVo.url, 4);
    }

    @Override
    public NoticeCardInfo loadCompletedCard() {
        return new NoticeCardInfo();
    }
}
