package com.cydetec.link.platform.main.card.cardinfo;

import com.cydetec.link.platform.main.model.TenantDemandCardBean;

/**
 * 新房客
 */
public class NewTenantCardInfo extends MainPageCardInfo<TenantDemandCardBean> {
}
