package com.cydetec.link.platform.main.card.cardinfo;

import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.model.platform.BannerCardBean;

/**
 * Banner card: the banner list of the card's url.
 */
public class BannerCardInfo extends MainPageCardInfo<ListVo<BannerCardBean>> {
}
