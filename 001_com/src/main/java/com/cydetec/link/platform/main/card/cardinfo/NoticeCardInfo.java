package com.cydetec.link.platform.main.card.cardinfo;

import com.cydetec.link.platform.main.model.NoticeFeedCardBean;

/**
 * Notice card (pictures and text).
 */
public class NoticeCardInfo extends MainPageCardInfo<NoticeFeedCardBean> {
}
