package com.cydetec.link.house.niceHouse.bean;

/** The user's vote coins for a house: coins left and coins already given to it. */
public class VoteCoinInfo {
    public int remainingCoin;
    public int hadVoteCoin;

    public VoteCoinInfo() {
    }

    public VoteCoinInfo(int remainingCoin, int hadVoteCoin) {
        this.remainingCoin = remainingCoin;
        this.hadVoteCoin = hadVoteCoin;
    }
}
