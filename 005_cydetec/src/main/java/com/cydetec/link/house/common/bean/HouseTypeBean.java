package com.cydetec.link.house.common.bean;

import java.io.Serializable;

/**
 * A house's layout: counts of bedrooms, living rooms, kitchens and bathrooms, as the texts the
 * wheels show.
 */
public class HouseTypeBean implements Serializable {
    private final String room;
    private final String living;
    private final String kitchen;
    private final String toilet;

    public HouseTypeBean(String room, String living, String kitchen, String toilet) {
        this.room = room;
        this.living = living;
        this.kitchen = kitchen;
        this.toilet = toilet;
    }

    public String getRoomString() {
        return room;
    }

    public String getLivingString() {
        return living;
    }

    public String getKitchenString() {
        return kitchen;
    }

    public String getToiletString() {
        return toilet;
    }
}
