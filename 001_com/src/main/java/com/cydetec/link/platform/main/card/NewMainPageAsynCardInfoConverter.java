/*
 * Does the same for new main-page async card infos: the FeedCardsVo from the feed is stored on the
 * target by reference, not copied.
 */
package com.cydetec.link.platform.main.card;

import com.cydetec.alliance.common.card.CardInfoConverter;
import com.cydetec.link.platform.newmain.card.asynccardinfo.NewMainPageAsynCardInfo;
import com.cydetec.alliance.common.model.FeedCardsVo;

public class NewMainPageAsynCardInfoConverter implements CardInfoConverter<NewMainPageAsynCardInfo, FeedCardsVo> {
    @Override
    public void convert(NewMainPageAsynCardInfo target, FeedCardsVo source) {
        target.feedCardsVo =source;
    }
}
