/*
 * Callback that receives a single boolean selected flag when a mode is switched.
 */
package com.cydetec.link.customer.search.listener;

public interface IModeChangeListener {
    void change(boolean selected);
}
