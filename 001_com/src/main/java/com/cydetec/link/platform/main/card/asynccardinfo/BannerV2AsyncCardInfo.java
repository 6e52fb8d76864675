/*
 * Supplies MainPageAsynCardInfo with the request for the second-style banner list and with the
 * card info type to create for it.
 */
package com.cydetec.link.platform.main.card.asynccardinfo;

import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.model.platform.BannerCardBean;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.main.MainApi;
import com.cydetec.link.platform.main.card.cardinfo.BannerV2CardInfo;

/**
 * Fetches the banner list of the second banner style from the feed card's url.
 */
public class BannerV2AsyncCardInfo extends MainPageAsynCardInfo<BannerV2CardInfo, ListVo<BannerCardBean>> {
    @Override
    public HttpCall<Result<ListVo<BannerCardBean>>> getHttpCall() {
        // feedCardsVo must be set before this is called, because its url is read without a null
        // check.
        return ServiceGenerator.createService(MainApi.class).getBanner(feedCardsVo.url);
    }

    @Override
    public BannerV2CardInfo loadCompletedCard() {
        // Each call returns a new, empty BannerV2CardInfo, which BannerV2Card shows the same way
        // as the first banner style.
        return new BannerV2CardInfo();
    }
}
