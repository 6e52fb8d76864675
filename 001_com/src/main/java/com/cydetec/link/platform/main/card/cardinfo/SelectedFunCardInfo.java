package com.cydetec.link.platform.main.card.cardinfo;

import com.cydetec.alliance.common.card.CardInfo;
import com.cydetec.alliance.common.model.ConfigItemVo;

import java.util.List;

/**
 * The rest of the treasure box: the small function entries the agent selected.
 */
public class SelectedFunCardInfo extends CardInfo {
    public List<ConfigItemVo> mSelectedItems;
}
