package com.torneza.newlink.ui.house.album;

/** Told when a picture of a frame list is tapped to show it or to (un)select it. */
public interface OnSelectPicListener {
    void onPicSelect(int fromwhere, int position, boolean isDelete);
}
