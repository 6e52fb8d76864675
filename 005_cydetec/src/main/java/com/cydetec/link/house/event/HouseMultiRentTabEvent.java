package com.cydetec.link.house.event;

/** The rent tab of the house list changed: the deal type it shows (2 rent, 6 hosted rent). */
public class HouseMultiRentTabEvent {
    private final int type;

    public HouseMultiRentTabEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
