package com.cydetec.link.platform.main.card.cardinfo;

import com.cydetec.link.platform.main.model.BroadcastCardBean;

/**
 * Deal news card.
 */
public class DealNewsCardInfo extends MainPageCardInfo<BroadcastCardBean> {
}
