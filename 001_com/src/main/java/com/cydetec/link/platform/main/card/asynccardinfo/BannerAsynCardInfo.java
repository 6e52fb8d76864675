/*
 * Requests the banner list for a feed card from feedCardsVo.url, and has doResp wrap the ListVo of
 * BannerCardBean in a new BannerCardInfo.
 */
package com.cydetec.link.platform.main.card.asynccardinfo;

import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.main.MainApi;
import com.cydetec.alliance.common.model.platform.BannerCardBean;
import com.cydetec.link.platform.main.card.cardinfo.BannerCardInfo;

public class BannerAsynCardInfo extends MainPageAsynCardInfo<BannerCardInfo, ListVo<BannerCardBean>> {

    @Override
    public HttpCall<Result<ListVo<BannerCardBean>>> getHttpCall() {
        // feedCardsVo is read when the call is built, so it must already be set.
        return ServiceGenerator.createService(MainApi.class).getBanner(feedCardsVo.url);
    }

    @Override
    public BannerCardInfo loadCompletedCard() {
        return new BannerCardInfo();
    }
}
