package com.cydetec.link.customer.demand.model;

import java.io.Serializable;
import java.util.List;

/** One card of a demand's detail page: an optional title and its lines of one or two label/value pairs. */
public class DemandCardListVo implements Serializable {
    public String title;
    public List<LineListVo> lineList;

    public static class LineListVo implements Serializable {
        /** 1: only the left pair is shown; 2: both pairs. */
        public int itemCount;
        public String leftKey;
        public String leftValue;
        public String rightKey;
        public String rightValue;

        public LineListVo(String leftKey, String leftValue) {
            this.itemCount = 1;
            this.leftKey = leftKey;
            this.leftValue = leftValue;
        }

        public LineListVo(String leftKey, String leftValue, String rightKey, String rightValue) {
            this.itemCount = 2;
            this.leftKey = leftKey;
            this.leftValue = leftValue;
            this.rightKey = rightKey;
            this.rightValue = rightValue;
        }
    }
}
