package com.cydetec.link.platform.main.card.cardinfo;

import com.cydetec.link.platform.main.model.TuringWeeklyCardBean;

/**
 * Evaluation weekly ranking card.
 */
public class TuringWeeklyCardInfo extends MainPageCardInfo<TuringWeeklyCardBean> {
}
