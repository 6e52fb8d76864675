// Stand-in for MPAndroidChart 2.x (refused here): the chart's drawing area, handed to value formatters.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
