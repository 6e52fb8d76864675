package com.cydetec.link.platform.main.card;

import com.cydetec.alliance.common.model.ConfigItemVo;
import com.cydetec.link.platform.main.card.cardinfo.SelectedFunCardInfo;

import java.util.List;

/**
 * The other treasure box entries the agent selected, four a row.
 */
public class SelectedFunCard extends FunBoxCard<SelectedFunCardInfo> {
    @Override
    protected List<ConfigItemVo> items(SelectedFunCardInfo info) {
        return info.mSelectedItems;
    }

    @Override
    protected int spanCount() {
        return 4;
    }
}
