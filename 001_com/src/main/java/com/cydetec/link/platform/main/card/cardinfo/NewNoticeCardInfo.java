package com.cydetec.link.platform.main.card.cardinfo;

import com.cydetec.link.platform.main.model.NewNoticeCardBean;

/**
 * New notice card.
 */
public class NewNoticeCardInfo extends MainPageCardInfo<NewNoticeCardBean> {
}
