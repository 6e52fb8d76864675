/*
 * Holds one search-suggestion result. Two results count as equal when their text and coordinates
 * match, which supports de-duplicating suggestions. Level, communityId and alias are ignored in
 * that comparison.
 */
package com.cydetec.link.house.map.bean.map;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Objects;

public class MapSearchSugResultVo implements Serializable {
    public double longitude;
    public double latitude;
    public String text;
    public String level;
    public String communityId;
    public String alias;

    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (this == object) {
            return true;
        }
        if (object instanceof MapSearchSugResultVo) {
            MapSearchSugResultVo addition = (MapSearchSugResultVo) object;
            boolean isChineseEqual = false;
            // Null or empty text never matches, so two distinct instances without text are unequal
            // even when their positions match.
            if (!TextUtils.isEmpty(this.text) && this.text.equals(addition.text)) {
                isChineseEqual = true;
            }
            boolean isPositionEqual = false;
            // Double == treats 0.0 and -0.0 as equal and never matches NaN, so a suggestion with a
            // NaN coordinate equals only itself.
            if (this.longitude == addition.longitude && this.latitude == addition.latitude) {
                isPositionEqual = true;
            }
            if (isChineseEqual && isPositionEqual) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Adding 0.0 maps -0.0 to 0.0, which equals() treats as the same coordinate.
        return Objects.hash(text, longitude + 0.0, latitude + 0.0);
    }
}
