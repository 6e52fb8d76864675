package com.cydetec.link.platform.main.card.cardinfo;

import com.cydetec.link.platform.main.model.EarlyFlightCardBean;

/**
 * Early flight card, variant A.
 */
public class EarlyFlightACardInfo extends MainPageCardInfo<EarlyFlightCardBean> {
}
