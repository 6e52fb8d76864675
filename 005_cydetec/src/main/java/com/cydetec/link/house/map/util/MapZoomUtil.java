package com.cydetec.link.house.map.util;

import com.cydetec.link.house.map.api.MapRequestFields;

/**
 * Zoom levels of the map and the bubble grouping each shows: districts when far out, business
 * circles in between, communities when close.
 */
public class MapZoomUtil {
    /** From this level in, bubbles are business circles. */
    public static final float BIZCIRCLE_LEVEL = 13.0f;
    /** From this level in, bubbles are communities. */
    public static final float COMMUNITY_LEVEL = 15.0f;

    /** The zoom that shows bubbles of a grouping ("district", "bizcircle", "community"); a tap on a bubble moves there. */
    public static float getLJSedClickZoomLevel(String groupType) {
        if (MapRequestFields.TYPE_DISTRICT.equals(groupType)) {
            return 12.0f;
        } else if (MapRequestFields.TYPE_BIZCIRCLE.equals(groupType)) {
            return 14.0f;
        }
        return 16.0f;
    }

    /** The grouping a zoom level shows. */
    public static String getLJSecondGroupType(float level) {
        if (level >= COMMUNITY_LEVEL) {
            return MapRequestFields.TYPE_COMMUNITY;
        } else if (level >= BIZCIRCLE_LEVEL) {
            return MapRequestFields.TYPE_BIZCIRCLE;
        }
        return MapRequestFields.TYPE_DISTRICT;
    }

    /** Community bubbles show price and count; the larger areas show the count only. */
    public static String getLJSecondBubbleType(String groupType) {
        if (MapRequestFields.TYPE_COMMUNITY.equals(groupType)) {
            return MapRequestFields.BUBBLE_TYPE_ALL;
        }
        return MapRequestFields.BUBBLE_TYPE_COUNT;
    }

    /** An area can be drawn round only where the map shows communities. */
    public static boolean isCanPaintGroupType(float level) {
        return MapRequestFields.TYPE_COMMUNITY.equals(getLJSecondGroupType(level));
    }
}
