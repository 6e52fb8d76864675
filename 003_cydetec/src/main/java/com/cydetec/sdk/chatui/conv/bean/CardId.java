/*
 * Source-only annotation whose constants name ten card kinds by the ints 1 through 10.
 */
package com.cydetec.sdk.chatui.conv.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface CardId {
    int CARD_ONE = 1;
    int CARD_TWO = 2;
    int CARD_THREE = 3;
    int CARD_FOUR = 4;
    int CARD_FIVE = 5;
    int CARD_SIX = 6;
    int CARD_SEVEN = 7;
    int CARD_EIGHT = 8;
    int CARD_NINE = 9;
    int CARD_TEN = 10;
}
