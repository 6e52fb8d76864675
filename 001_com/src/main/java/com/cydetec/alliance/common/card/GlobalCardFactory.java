/*
 * Singleton factory that maps the built-in CardInfo types to their cards: async placeholders,
 * default loading items and debug items. The holder class defers construction until the first
 * getInstance call.
 */
package com.cydetec.alliance.common.card;

/**
 * <p>Description: 全局Card,同构的CardType对象的构造入口;
 * 这里全局Card包括如下内容：<br> 1.框架层传递进来的Card实例.<br> 2.异步使用的Card @see {@link AsynCardInfo }实例. <p/>
 */
public class GlobalCardFactory extends CardFactory {

    private GlobalCardFactory() {
        register(AsynCardInfo.class, AsynPlaceHolderCard.class);
        register(DefalutLoadingCardInfo.class, DefalutLoadingCard.class);
        register(DebugCardInfo.class, DebugCard.class);
    }

    public static CardFactory getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final GlobalCardFactory INSTANCE = new GlobalCardFactory();
    }
}
