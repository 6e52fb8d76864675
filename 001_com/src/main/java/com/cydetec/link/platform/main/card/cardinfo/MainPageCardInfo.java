package com.cydetec.link.platform.main.card.cardinfo;

import com.cydetec.alliance.common.card.CardInfo;
import com.cydetec.alliance.common.model.FeedCardsVo;

/**
 * A home page card built from the server's card description (name, url, type) and the data its
 * url answered.
 */
public class MainPageCardInfo<T> extends CardInfo {
    public FeedCardsVo feedCardsVo;
    public T data;
}
