package com.cydetec.link.house.business.listener;

/** Told the address of the page that explains the business function. */
public interface HouseBusinessUrlListener {
    void getHousesBusinessUrl(String url);
}
