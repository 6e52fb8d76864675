package com.cydetec.link.house.event;

/** Another city was picked in the house list's city tab: its position in the city list. */
public class CitySwitchEvent {
    public final int position;

    public CitySwitchEvent(int position) {
        this.position = position;
    }
}
