/*
 * Fetches a HouseInfoBean from the feed card's URL and hands doResp a new HouseCardInfo to hold
 * it.
 */
package com.cydetec.link.platform.main.card.asynccardinfo;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.main.MainApi;
import com.cydetec.link.platform.main.card.cardinfo.HouseCardInfo;
import com.cydetec.link.platform.main.model.HouseInfoBean;

public class HouseListAsynCardInfo extends MainPageAsynCardInfo<HouseCardInfo, HouseInfoBean> {

    @Override
    public HttpCall<Result<HouseInfoBean>> getHttpCall() {
        // feedCardsVo must be assigned before this runs.
        return ServiceGenerator.createService(MainApi.class).getHouseInfo(feedCardsVo.url);
    }

    @Override
    public HouseCardInfo loadCompletedCard() {
        return new HouseCardInfo();
    }
}
