package com.cydetec.link.house.map.itf;

/**
 * Called once the map has loaded and can take requests.
 */
public interface OnLJMapLoadedCallback {
    void onMapLoaded();
}
