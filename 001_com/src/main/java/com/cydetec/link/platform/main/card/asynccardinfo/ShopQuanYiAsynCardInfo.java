/*
 * Fetches a ShopQuanYiCardBean from the feed card's URL and wraps it in a ShopQuanYiCardInfo for
 * display.
 */
package com.cydetec.link.platform.main.card.asynccardinfo;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.main.MainApi;
import com.cydetec.link.platform.main.card.cardinfo.ShopQuanYiCardInfo;
import com.cydetec.link.platform.main.model.ShopQuanYiCardBean;

/**
 * 门店权益
 */
public class ShopQuanYiAsynCardInfo extends MainPageAsynCardInfo<ShopQuanYiCardInfo, ShopQuanYiCardBean> {

    @Override
    public HttpCall<Result<ShopQuanYiCardBean>> getHttpCall() {
        // Built from feedCardsVo.url; the feed card must be assigned before this call.
        return ServiceGenerator.createService(MainApi.class).getShopQuanYi(feedCardsVo.url);
    }

    @Override
    public ShopQuanYiCardInfo loadCompletedCard() {
        return new ShopQuanYiCardInfo();
    }
}
