/*
 * Holds a recommendation answer: a list of similar projects, the project itself in self (name,
 * price, area), and the tips, source and feedback link that come with the list.
 */
package com.torneza.newlink.ui.house.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/** Data of the server's answers and of the screens, as the screens read it. */
public class NewHouseRecommendResblockInfo implements Serializable {
    public List<NewHouseRecommendResblockInfo.ResblockRecommendationItem> list;
    public String feedbackUrl;
    public String tips;
    public String source;
    public SelfBean self;

    /**
     * One recommended project, with its name, type, price, area, distance, ranking and highlight
     * lines, as the server words them.
     */
    public static class ResblockRecommendationItem implements Serializable {
        public String projectId;
        public String areaType;
        public int similarity;
        public String resblockName;
        public String propertyType;
        public String ranking;
        public String price;
        public String area;
        public String distance;
        public List<String> highlights;
        public boolean isNew;
        public String value;
    }

    /**
     * The project the recommendations are compared against.
     */
    public static class SelfBean implements Serializable {
        public String resblockName;
        public String price;
        public String area;
    }
}
