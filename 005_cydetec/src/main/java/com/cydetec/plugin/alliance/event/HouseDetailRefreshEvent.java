package com.cydetec.plugin.alliance.event;

/** The house detail screen is to reload. */
public class HouseDetailRefreshEvent {
}
