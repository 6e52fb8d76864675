package com.cydetec.link.platform.newmain.card.asynccardinfo;

import com.cydetec.link.platform.main.card.asynccardinfo.MainPageAsynCardInfo;
import com.cydetec.link.platform.main.card.cardinfo.MainPageCardInfo;

/**
 * An async card of the new home page: loads like the card page's async cards from the url of its
 * card description (feedCardsVo).
 */
public abstract class NewMainPageAsynCardInfo<C extends MainPageCardInfo, R> extends MainPageAsynCardInfo<C, R> {
}
