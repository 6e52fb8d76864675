package com.cydetec.link.platform.puzzle.model;

import java.io.Serializable;

/** A picture-stitching template. */
public class Template implements Serializable {

    /** One template choice: its icon drawables (normal and selected) and whether it is chosen. */
    public static class Temp implements Serializable {
        public int normalDrawable;
        public int selectedDrawable;
        public boolean isSelected;

        public Temp(int normalDrawable, int selectedDrawable) {
            this.normalDrawable = normalDrawable;
            this.selectedDrawable = selectedDrawable;
        }
    }
}
