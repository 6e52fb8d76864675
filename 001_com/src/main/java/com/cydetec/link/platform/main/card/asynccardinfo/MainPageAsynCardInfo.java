/*
 * Base class for the home page's async card infos. A subclass builds its HTTP call from
 * feedCardsVo.url, and doResp fills the card info that the subclass's loadCompletedCard creates.
 * feedCardsVo must be set before either step runs, and every subclass must override
 * loadCompletedCard, because doResp writes into its result.
 */
package com.cydetec.link.platform.main.card.asynccardinfo;

import com.cydetec.lib.network.model.Result;
import com.cydetec.link.platform.main.card.cardinfo.MainPageCardInfo;
import com.cydetec.alliance.common.card.HttpCallAsynCardInfo;
import com.cydetec.alliance.common.model.FeedCardsVo;

import retrofit2.Response;

public abstract class MainPageAsynCardInfo<C extends MainPageCardInfo, R> extends HttpCallAsynCardInfo<C, R> {

    public FeedCardsVo feedCardsVo;

    @Override
    public C doResp(Response<Result<R>> response) {
        C cardInfo = null;
        // A missing body or missing data yields null instead of a card; otherwise the new card
        // gets this feed card and the response data.
        if (response.body() != null && response.body().data != null) {
            cardInfo = loadCompletedCard();
            cardInfo.feedCardsVo = feedCardsVo;
            cardInfo.data = response.body().data;
        }
        return cardInfo;
    }

    /**
     * create 约等于 C cardInfo = new C();
     * kotlin中可以使用reified@inline泛型实化    如： fun <reified C> create(): C = C()
     *
     * @return cardInfo实例
     */
    public C loadCompletedCard() {
        return null;
    }
}
