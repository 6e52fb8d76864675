package com.cydetec.link.platform.main.card.cardinfo;

import com.cydetec.link.platform.main.model.EarlyFlightCardBean;

/**
 * Early flight card, variant B.
 */
public class EarlyFlightBCardInfo extends MainPageCardInfo<EarlyFlightCardBean> {
}
