/*
 * Fetches a NewNoticeCardBean from the feed card's URL and wraps it in a NewNoticeCardInfo.
 */
package com.cydetec.link.platform.main.card.asynccardinfo;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.main.MainApi;
import com.cydetec.link.platform.main.card.cardinfo.NewNoticeCardInfo;
import com.cydetec.link.platform.main.model.NewNoticeCardBean;

public class NewNoticeAsynCardInfo extends MainPageAsynCardInfo<NewNoticeCardInfo, NewNoticeCardBean> {

    @Override
    public HttpCall<Result<NewNoticeCardBean>> getHttpCall() {
        // This endpoint is separate from the one NoticeAsynCardInfo uses, though both take the
        // feed card's URL.
        return ServiceGenerator.createService(MainApi.class).getNewNotice(feedCardsVo.url);
    }

    @Override
    public NewNoticeCardInfo loadCompletedCard() {
        return new NewNoticeCardInfo();
    }
}
