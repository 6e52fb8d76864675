/*
 * Fills a main-page async card info from its feed entry by storing the FeedCardsVo reference on
 * it.
 */
package com.cydetec.link.platform.main.card;

import com.cydetec.link.platform.main.card.asynccardinfo.MainPageAsynCardInfo;
import com.cydetec.alliance.common.card.CardInfoConverter;
import com.cydetec.alliance.common.model.FeedCardsVo;

public class MainpageAsynCardInfoConverter implements CardInfoConverter<MainPageAsynCardInfo, FeedCardsVo> {
    @Override
    public void convert(MainPageAsynCardInfo target, FeedCardsVo source) {
        // Shares the reference; nothing is copied.
        target.feedCardsVo = source;
    }
}
