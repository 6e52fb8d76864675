/*
 * Holds one house and whether it is now ticked, both fixed at construction; the item is stored as
 * given, so a null item stays null.
 */
package com.cydetec.alliance.common.event;

import com.cydetec.alliance.common.model.house.HouseSourceListVo;

/** A house checked or unchecked in a house-select list. */
public class HouseSelectVoEvent {
    private final HouseSourceListVo mItem;
    private final boolean mChecked;

    public HouseSelectVoEvent(HouseSourceListVo item, boolean checked) {
        mItem = item;
        mChecked = checked;
    }

    public HouseSourceListVo getItem() {
        return mItem;
    }

    public boolean isChecked() {
        return mChecked;
    }
}
