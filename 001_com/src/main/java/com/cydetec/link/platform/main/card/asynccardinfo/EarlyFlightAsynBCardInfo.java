/*
 * Fetches the early-flight bean from the feed card's URL for the B variant of the card.
 */
package com.cydetec.link.platform.main.card.asynccardinfo;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.main.MainApi;
import com.cydetec.link.platform.main.card.cardinfo.EarlyFlightBCardInfo;
import com.cydetec.link.platform.main.model.EarlyFlightCardBean;

/**
 * 早起航班B
 */
public class EarlyFlightAsynBCardInfo extends MainPageAsynCardInfo<EarlyFlightBCardInfo, EarlyFlightCardBean>{

    @Override
    public HttpCall<Result<EarlyFlightCardBean>> getHttpCall() {
        // Uses the same request as the A variant; the EarlyFlightBCardInfo returned below is what
        // tells the two apart.
        return ServiceGenerator.createService(MainApi.class).getEarlyFight(feedCardsVo.url);
    }

    @Override
    public EarlyFlightBCardInfo loadCompletedCard() {
        return new EarlyFlightBCardInfo();
    }

}
