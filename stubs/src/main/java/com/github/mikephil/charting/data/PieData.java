// Stand-in for MPAndroidChart 2.x (refused here): x labels plus one PieDataSet, with value text settings.
package com.github.mikephil.charting.data;

import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

public class PieData {
    private final List<String> xVals;
    private final PieDataSet dataSet;
    private float valueTextSize = 10f;
    private Typeface valueTypeface;
    private List<Integer> valueTextColors = new ArrayList<>();

    public PieData(List<String> xVals, PieDataSet dataSet) {
        this.xVals = xVals == null ? new ArrayList<String>() : xVals;
        this.dataSet = dataSet;
    }

    public List<String> getXVals() { return xVals; }
    public PieDataSet getDataSet() { return dataSet; }
    /**
     * These value-text setters only store here; the library's PieData passes them to its data set.
     */
    public void setValueTextSize(float size) { this.valueTextSize = size; }
    public float getValueTextSize() { return valueTextSize; }
    public void setValueTypeface(Typeface tf) { this.valueTypeface = tf; }
    public void setValueTextColors(List<Integer> colors) { this.valueTextColors = colors; }
}
