/*
 * Integer type codes 1 through 5 for the categories named below.
 */
package com.cydetec.alliance.common.model;

public interface BuyOrRent {
    int BUY = 1;
    int RENT = 2;
    int NEW_HOUSE = 3;
    int APARTMENT = 4;// 乐屋
    int XIN_XUAN = 5; //新选页面入口type
}
