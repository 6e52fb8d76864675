/*
 * Plain Serializable field holders: entityList carries one EntityInfo card per recommended house.
 */
package com.ke.common.live.entity;

import java.io.Serializable;
import java.util.List;

/** What the host sees when a live ends: the houses recommended in it. */
public class LiveHostEndInfo implements Serializable {
    public List<EntityInfo> entityList;

    public static class EntityInfo implements Serializable {
        public String coverPic;
        public String name;
        public String houseType;
        public String desc;
        /**
         * Refers to the nested ColorTag below, which shadows com.ke.common.live.entity.ColorTag in
         * the same package; the two have the same fields but are distinct types.
         */
        public List<ColorTag> colorTags;
        public RecommendReason recommendReason;
        public String avgPrice;
        public String avgPriceUnit;
    }

    public static class ColorTag implements Serializable {
        public String desc;
        public String color;
        public String bgColor;
    }

    public static class RecommendReason implements Serializable {
        public String title;
        public String details;
    }
}
