package com.cydetec.link.platform.main.card.cardinfo;

import com.cydetec.link.platform.main.model.ShopQuanYiCardBean;

/**
 * Shop benefits card.
 */
public class ShopQuanYiCardInfo extends MainPageCardInfo<ShopQuanYiCardBean> {
}
