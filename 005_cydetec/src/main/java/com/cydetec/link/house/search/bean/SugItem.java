/*
 * Holds one search suggestion or history entry, with district, business-circle and community
 * identifiers and names. Equality and hashing depend only on the name, so two entries with the
 * same name count as equal.
 */
package com.cydetec.link.house.search.bean;

import android.text.TextUtils;

/**
 * 搜索结果类
 */

public class SugItem {
    public String districtId;
    public String districtName;
    public String bizcircleId;
    public String bizcircleName;
    public String communityId;
    public String name;
    public String houseCount;
    public String resblockName;

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (this == obj) {
            return true;
        }

        if (obj instanceof SugItem) {
            SugItem sug = (SugItem) obj;
            // An empty or null name is never equal to another instance, even one whose name is
            // also empty.
            if (!TextUtils.isEmpty(name) && name.equals(sug.name)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        return name != null ? name.hashCode() : 0;
    }
}
