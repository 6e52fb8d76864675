/*
 * Stand-in for FlycoTabLayout (refused by the registries here): tab selection callbacks.
 */
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
