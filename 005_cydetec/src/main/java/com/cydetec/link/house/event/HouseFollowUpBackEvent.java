package com.cydetec.link.house.event;

/** The user came back from writing a follow-up of a house. */
public class HouseFollowUpBackEvent {
}
