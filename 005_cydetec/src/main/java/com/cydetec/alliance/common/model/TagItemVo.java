/*
 * Serializable tag style, holding a name and three colours, with value equality over all four
 * string fields.
 */
package com.cydetec.alliance.common.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Arrays;

public class TagItemVo implements Serializable {
    public String name;
    public String color;
    public String borderColor;
    public String backgroundColor;

    /**
     * TextUtils.equals treats two null fields as equal, and isInstance also accepts subclasses of
     * TagItemVo.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null || !TagItemVo.class.isInstance(obj)) {
            return false;
        }
        TagItemVo target = (TagItemVo) obj;
        return TextUtils.equals(target.name, name) &&
                TextUtils.equals(target.color, color) &&
                TextUtils.equals(target.borderColor, borderColor) &&
                TextUtils.equals(target.backgroundColor, backgroundColor);
    }

    /**
     * Hashes the same four fields as equals, so equal tags get equal hashes, and a null field
     * hashes as 0. The fields are public and mutable, so changing one after adding the tag to a
     * HashSet changes its hash.
     */
    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{name, color, borderColor, backgroundColor});
    }

    @Override
    public String toString() {
        return "TagItemVo{" +
                "name='" + name + '\'' +
                ", color='" + color + '\'' +
                ", borderColor='" + borderColor + '\'' +
                ", backgroundColor='" + backgroundColor + '\'' +
                '}';
    }
}
