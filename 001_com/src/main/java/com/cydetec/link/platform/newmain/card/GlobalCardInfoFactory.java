/*
 * Lazily created singleton CardInfoFactory adding nothing of its own; the holder class delays
 * creation until getInstance is first called.
 */
package com.cydetec.link.platform.newmain.card;

public class GlobalCardInfoFactory extends CardInfoFactory {
    private GlobalCardInfoFactory() {
    }

    private static class SingletonHolder {
        private static final GlobalCardInfoFactory
                INSTANCE = new GlobalCardInfoFactory();
    }

    public static GlobalCardInfoFactory getInstance() {
        return GlobalCardInfoFactory.SingletonHolder.INSTANCE;
    }
}
