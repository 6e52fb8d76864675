package com.cydetec.link.customer.matchhouse.model;

import com.cydetec.alliance.common.model.house.HouseSourceListVo;

import java.io.Serializable;

/** A house matched to (or kept for) a customer: the house card, why it matches, and whether it is a favourite. */
public class MatchHouseInfo implements Serializable {
    public HouseSourceListVo houseInfo;
    public String reason;
    public boolean isFavorite;
}
