package com.cydetec.alliance.common.card;

/**
 * <p>Description:默认的CardLoading占位的数据实体 </p>
 */
public class DefalutLoadingCardInfo extends CardInfo {
    // just a label  info
}
