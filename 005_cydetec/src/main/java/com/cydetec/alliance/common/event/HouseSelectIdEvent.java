package com.cydetec.alliance.common.event;

import android.text.TextUtils;

import java.util.ArrayList;

/** The ids of the houses picked on the house-select screens. */
public class HouseSelectIdEvent {
    private final ArrayList<String> mHouseIdList;
    /** Which flow picked them: 0 a single pick, 1 the editor's list (the house-select screens set it). */
    private int mType;

    public HouseSelectIdEvent(ArrayList<String> houseIdList) {
        mHouseIdList = houseIdList == null ? new ArrayList<String>() : houseIdList;
    }

    public ArrayList<String> getHouseIddList() {
        return mHouseIdList;
    }

    /** The ids joined with commas, e.g. "101,102". */
    public String getHouseIdStr() {
        return TextUtils.join(",", mHouseIdList);
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }
}
