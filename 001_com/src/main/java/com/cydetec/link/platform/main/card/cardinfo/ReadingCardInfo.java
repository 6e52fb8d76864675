package com.cydetec.link.platform.main.card.cardinfo;

import com.cydetec.link.platform.main.model.ReadingCardBean;

/**
 * Recommended reading card.
 */
public class ReadingCardInfo extends MainPageCardInfo<ReadingCardBean> {
}
