package com.cydetec.link.house.niceHouse.bean;

import java.io.Serializable;

/** Server data of the house plug-in (fields as the screens read them). */
public class VoteCoinInfo implements Serializable {
    public String remainingCoin;
    public int hadVoteCoin;
}
