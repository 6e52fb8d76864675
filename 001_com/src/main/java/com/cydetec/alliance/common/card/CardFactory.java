/*
 * Maps CardInfo classes to Card classes and to integer view types, and creates Card instances by
 * reflection. register stores each pair under a newly allocated view type. getViewType and genCard
 * resolve an info class by exact match first and then by walking up its superclasses.
 * genCardByViewType goes from a view type back to a new Card. Cards are built with
 * Class.newInstance, so every registered Card class needs an accessible no-argument constructor. A
 * PatchProxy result reported as supported replaces each method body.
 */
package com.cydetec.alliance.common.card;

import android.util.SparseArray;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;

public class CardFactory {
    public static ChangeQuickRedirect changeQuickRedirect;
    private SparseArray<Class<? extends Card>> mCardViewTypeMap = new SparseArray<>();
    private HashMap<Class<? extends CardInfo>, CardValue> mCardValueMap = new HashMap<>();
    /**
     * Static, so view types are unique across all CardFactory instances and keep increasing. They
     * start at 1, away from EMPTY_CARD_TYPE's value of -100.
     */
    private static int sCardViewTypeGenerator = 1;
    public static final int EMPTY_CARD_TYPE = -100;

    private static class CardValue {
        Class<? extends Card> cardCls;
        int viewType;

        CardValue(Class<? extends Card> cardCls, int type) {
            this.cardCls = cardCls;
            viewType = type;
        }
    }

    /**
     * 注册卡片数据类型与卡片类型的对应关系，并分配ViewType
     */
    public void register(Class<? extends CardInfo> cardInfoCls, Class<? extends Card> cardCls) {
        if (PatchProxy.proxy(new Object[]{cardInfoCls, cardCls}, this, changeQuickRedirect, false, 3513, new Class[]{Class.class, Class.class}, Void.TYPE).isSupported) {
            return;
        }
        // Null arguments are ignored and use up no view type.
        if (cardInfoCls == null || cardCls == null) {
            return;
        }
        CardValue cardValue = new CardValue(cardCls, sCardViewTypeGenerator);
        // Registering the same info class again replaces its entry with a new type, while the
        // earlier type still maps to the old Card class. For example, registering A first gives
        // type 1; registering A again gives type 2, and getViewType(A) then returns 2.
        mCardValueMap.put(cardInfoCls, cardValue);
        mCardViewTypeMap.put(sCardViewTypeGenerator, cardCls);
        sCardViewTypeGenerator++;
    }

    /**
     *从cardInfoClass获取ViewType，获取不到返回EMPTY_CARD_TYPE
     */
    public int getViewType(Class cardInfoCls) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{cardInfoCls}, this, changeQuickRedirect, false, 3514, new Class[]{Class.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        if (cardInfoCls == null) {
            return EMPTY_CARD_TYPE;
        }
        CardValue cardValue = mCardValueMap.get(cardInfoCls);
        if (cardValue != null) {
            return cardValue.viewType;
        }

        // walk up the class hierarchy until CardInfo is reached
        do {
            // Each lookup runs before the loop test, so CardInfo itself is checked as well. For
            // example, if only HouseInfo is registered, a SubInfo that extends HouseInfo resolves
            // to HouseInfo's type on the first pass. A null superclass ends the loop for classes
            // outside the CardInfo tree.
            cardInfoCls = cardInfoCls.getSuperclass();
            cardValue = mCardValueMap.get(cardInfoCls);
            if (cardValue != null) {
                return cardValue.viewType;
            }
        } while (cardInfoCls != null && cardInfoCls != CardInfo.class);

        return EMPTY_CARD_TYPE;
    }

    public Card genCard(Class<? extends CardInfo> cardInfoCls) throws CardTypeNotFoundException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{cardInfoCls}, this, changeQuickRedirect, false, 3515, new Class[]{Class.class}, Card.class);
        if (result.isSupported) {
            return (Card) result.result;
        }
        if (cardInfoCls == null) {
            throw new IllegalArgumentException("CardInfoClass can not be null.");
        }
        try {
            // Uses the same exact-then-superclass search as getViewType.
            CardValue cardValue = mCardValueMap.get(cardInfoCls);
            if (cardValue != null) {
                return newCard(cardValue.cardCls);
            }

            Class superCls = cardInfoCls;
            do {
                superCls = superCls.getSuperclass();
                cardValue = mCardValueMap.get(superCls);
                if (cardValue != null) {
                    return newCard(cardValue.cardCls);
                }
            } while (superCls != CardInfo.class);
        } catch (Exception e) {
            // Any exception from the search or from newCard is wrapped here with its cause. A
            // search that reaches CardInfo without a match throws below, with no cause.
            throw new CardTypeNotFoundException("Can not found Card by [" + cardInfoCls.getSimpleName() + "]", e);
        }
        throw new CardTypeNotFoundException("Can not found Card by [" + cardInfoCls.getSimpleName() + "]");
    }

    private Card newCard(Class<? extends Card> cardCls) throws InstantiationException, IllegalAccessException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{cardCls}, this, changeQuickRedirect, false, 3516, new Class[]{Class.class}, Card.class);
        if (result.isSupported) {
            return (Card) result.result;
        }
        return cardCls.newInstance();
    }


    public Card genCardByViewType(int ViewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(ViewType)}, this, changeQuickRedirect, false, 3517, new Class[]{Integer.TYPE}, Card.class);
        if (result.isSupported) {
            return (Card) result.result;
        }
        // An unregistered type, such as EMPTY_CARD_TYPE, yields a null class. The exception that
        // follows is caught along with any instantiation failure, printed, and null is returned.
        Class<? extends Card> cardClass = mCardViewTypeMap.get(ViewType);
        Card card = null;
        try {
            card = cardClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return card;
    }
}
