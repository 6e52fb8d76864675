package com.cydetec.alliance.common.card;

import android.util.SparseArray;

import com.cydetec.alliance.common.util.CustomerErrorUtil;

/**
 * <p>Description:CardInfo实例简单工厂，可以根据一个TypeId批量的产生CardInfo实例 </p>
 */
public class CardInfoFactory {

    private SparseArray<CardInfoValue> mCardInfoMap = new SparseArray<>();

    /**
     * 注册一个 Card Info Typeid 和 CardInfo 对应关系, 后续会通过这个关系查找 CardInfo 的Class 和用于填充 CardInfo 信息的 InfoConverter 类对象，然后
     * 通过 newInstance 生成CardInfo
     *
     * @param typeId         CardInfo 对应的 类 ID
     * @param cardInfoClass  CardInfo 的类对象
     * @param infoConverter  用于填充 CardInfo 的对象的类对象
     * @param <C>            CardInfo 类型
     * @param <T>            填充 CardInfo 的原数据类型
     */
    public <C extends CardInfo, T> void register(int typeId, Class<? extends C> cardInfoClass, CardInfoConverter<C, T> infoConverter) {
        // Ids of zero or below and a null class are ignored silently. A second registration for
        // the same id replaces the first.
        if (typeId <= 0 || cardInfoClass == null) {
            return;
        }
        CardInfoValue value = new CardInfoValue(cardInfoClass, infoConverter);
        mCardInfoMap.put(typeId, value);
    }

    /**
     * 根据 Card Info Typeid 构造一个CardInfo，前提条件是上游已经调用 register 注册过 CardInfo 的对应类型信息
     *
     * @param typeId  Card Info Typeid
     * @param data    用户填充 CardInfo 的原数据
     */
    public CardInfo genCardInfo(int typeId, Object data) {
        // Returns null for a non-positive id, null data, an unregistered id, or a class that
        // cannot be instantiated.
        if (typeId <= 0 || data == null) {
            return null;
        }
        CardInfoValue infoValue = mCardInfoMap.get(typeId);
        if (infoValue != null) {
            CardInfo cardInfo = newCardInfo(infoValue.cardInfoClass);
            if (cardInfo != null) {
                // The converter is held as a raw type, so data is passed without a compile-time
                // check against the registered T.
                infoValue.infoConverter.convert(cardInfo, data);
                return cardInfo;
            }
        }
        return null;
    }

    /**
     * Needs an accessible no-argument constructor. Any failure is reported and turned into null
     * instead of being thrown.
     */
    private CardInfo newCardInfo(Class<? extends CardInfo> cardInfoClass) {
        try {
            return cardInfoClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            CustomerErrorUtil.simpleUpload("newCardInfoError", "KeCard", "newCardInfoError", e);
        }
        return null;
    }


    /**
     * Keeps a registered CardInfo class together with the converter that fills it.
     */
    private static class CardInfoValue {
        private Class<? extends CardInfo> cardInfoClass;
        private CardInfoConverter infoConverter;

        CardInfoValue(Class<? extends CardInfo> cardInfoClass, CardInfoConverter infoConverter) {
            this.cardInfoClass = cardInfoClass;
            this.infoConverter = infoConverter;
        }
    }
}
