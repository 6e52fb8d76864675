/*
 * Checked exception raised when no card can be produced for a requested CardInfo class; it can
 * wrap a cause.
 */
package com.cydetec.alliance.common.card;

/**
 * <p>Description: 找不到CardType的异常类型</p>
 */
public class CardTypeNotFoundException extends Exception {

    public CardTypeNotFoundException(String message, Exception e) {
        super(message, e);
    }

    public CardTypeNotFoundException(String message) {
        this(message, null);
    }

}
