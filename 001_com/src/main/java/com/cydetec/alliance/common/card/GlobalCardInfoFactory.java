/*
 * Process-wide CardInfoFactory singleton that registers no types itself; callers register type ids
 * on the shared instance, which is built on the first getInstance call.
 */
package com.cydetec.alliance.common.card;

/**
 * <p>Description: 全局CardInfo,同构的CardType对象的构造入口, 这里全局Card包括如下内容：<br> 1.框架层传递进来的CardInfo实例. <p/>
 */
public class GlobalCardInfoFactory extends CardInfoFactory {

    private GlobalCardInfoFactory() {
    }

    public static GlobalCardInfoFactory getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final GlobalCardInfoFactory INSTANCE = new GlobalCardInfoFactory();
    }
}
