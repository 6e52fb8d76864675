// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting, refused here): easing options of the chart animations.
package com.github.mikephil.charting.animation;

public class Easing {
    public enum EasingOption { Linear, EaseInQuad, EaseOutQuad, EaseInOutQuad }
}
