package com.cydetec.link.platform.main.card.cardinfo;

import com.cydetec.alliance.common.card.CardInfo;
import com.cydetec.alliance.common.model.ConfigItemVo;

import java.util.List;

/**
 * The first row of the treasure box: the five big function entries.
 */
public class TopFiveFunCardInfo extends CardInfo {
    public List<ConfigItemVo> mTopFiveItems;
}
