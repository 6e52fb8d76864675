package com.cydetec.alliance.common.card;

/**
 * <p>Description: CardInfo数据转换器，C为CardInfo子类，T为造成CardInfo的数据类型 </p>
 */
public interface CardInfoConverter<C extends CardInfo, T> {
    /**
     * 根据data将其转换为info
     *
     * @param info  待填充转换数据的对象
     * @param data  待转换数据源
     */
    void convert(C info, T data);
}
