package com.cydetec.link.platform.main.card.cardinfo;

import com.cydetec.link.platform.main.model.HouseInfoBean;

/**
 * House info card.
 */
public class HouseCardInfo extends MainPageCardInfo<HouseInfoBean> {
}
