/*
 * Loads the data-board bean for a feed card from the card's own URL, and yields a
 * CadeskDataBoardCardInfo for doResp to fill.
 */
package com.cydetec.link.platform.main.card.asynccardinfo;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.main.MainApi;
import com.cydetec.link.platform.main.card.cardinfo.CadeskDataBoardCardInfo;
import com.cydetec.link.platform.main.model.DataBoardCardBean;

public class CadeskDataBoardAsynCardInfo extends MainPageAsynCardInfo<CadeskDataBoardCardInfo, DataBoardCardBean> {

    @Override
    public HttpCall<Result<DataBoardCardBean>> getHttpCall() {
        // The request address comes entirely from feedCardsVo.url, so the feed configuration
        // decides which endpoint is hit.
        return ServiceGenerator.createService(MainApi.class).getDataBoardCardList(feedCardsVo.url);
    }

    @Override
    public CadeskDataBoardCardInfo loadCompletedCard() {
        return new CadeskDataBoardCardInfo();
    }
}
