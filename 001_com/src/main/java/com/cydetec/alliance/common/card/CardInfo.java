package com.cydetec.alliance.common.card;

/**
 * <p>Description: 卡片数据实体的基类; CardFactorySet 按其运行时类找到对应的 Card </p>
 */
public abstract class CardInfo {
}
