package com.cydetec.link.platform.main.card.cardinfo;

import com.cydetec.link.platform.main.model.DailyTaskCardBean;

/**
 * Daily task card.
 */
public class DailyTaskCardInfo extends MainPageCardInfo<DailyTaskCardBean> {
}
