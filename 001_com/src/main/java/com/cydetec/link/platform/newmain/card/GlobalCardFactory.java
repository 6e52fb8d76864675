/*
 * Lazily created singleton card factory that registers card classes for the asynchronous
 * placeholder, loading and debug card info types.
 */
package com.cydetec.link.platform.newmain.card;

public class GlobalCardFactory extends CardFactory {

    private GlobalCardFactory() {
        // Asynchronize
        register(AsynCardInfo.class, AsynPlaceHolderCard.class);

        // Loading
        register(DefalutLoadingCardInfo.class, DefalutLoadingCard.class);

        // Debug
        register(DebugCardInfo.class, DebugCard.class);
    }

    private static class SingletonHolder {
        private static final GlobalCardFactory
                INSTANCE = new GlobalCardFactory();
    }

    /**
     * The holder class is initialised on the first call, so registration runs exactly once.
     */
    public static CardFactory getInstance() {
        return GlobalCardFactory.SingletonHolder.INSTANCE;
    }
}
