package com.cydetec.link.customer.detail.listener;

/** Reloads the customer track list for the picked action type (the track page's tabs). */
public interface CustomerTrackListRefreshListener {
    void onRefreshActionWithConfig(int flag);
}
