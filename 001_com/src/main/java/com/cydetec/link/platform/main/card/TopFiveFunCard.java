package com.cydetec.link.platform.main.card;

import com.cydetec.alliance.common.model.ConfigItemVo;
import com.cydetec.link.platform.main.card.cardinfo.TopFiveFunCardInfo;

import java.util.List;

/**
 * The first row of the treasure box: five big entries.
 */
public class TopFiveFunCard extends FunBoxCard<TopFiveFunCardInfo> {
    @Override
    protected List<ConfigItemVo> items(TopFiveFunCardInfo info) {
        return info.mTopFiveItems;
    }

    @Override
    protected int spanCount() {
        return 5;
    }
}
