/*
 * Supplies MainPageAsynCardInfo with the request for the second-style notices and with the card
 * info type to create for them.
 */
package com.cydetec.link.platform.main.card.asynccardinfo;

import com.cydetec.link.platform.main.model.NewNoticeCardBean;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.main.MainApi;
import com.cydetec.link.platform.main.card.cardinfo.NewNoticeV2CardInfo;

/**
 * Fetches the notices of the second notice style from the feed card's url.
 */
public class NewNoticeV2AsyncCardInfo extends MainPageAsynCardInfo<NewNoticeV2CardInfo, NewNoticeCardBean> {
    @Override
    public HttpCall<Result<NewNoticeCardBean>> getHttpCall() {
        // feedCardsVo must be set before this runs, because its url is read without a null check.
        return ServiceGenerator.createService(MainApi.class).getNewNotice(feedCardsVo.url);
    }

    @Override
    public NewNoticeV2CardInfo loadCompletedCard() {
        // Each call returns a new, empty NewNoticeV2CardInfo, which is shown through
        // NewNoticeV2Card like the first notice style.
        return new NewNoticeV2CardInfo();
    }
}
