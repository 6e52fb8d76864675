// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting, not served by the registries here):
// the members the calculator calls.
package com.github.mikephil.charting.data;

import java.util.List;

/** The x labels and the one data set of a pie chart. */
public class PieData {
    private final List<String> mXVals;
    private final PieDataSet mDataSet;

    public PieData(List<String> xVals, PieDataSet dataSet) {
        mXVals = xVals;
        mDataSet = dataSet;
    }

    public List<String> getXVals() {
        return mXVals;
    }

    public PieDataSet getDataSet() {
        return mDataSet;
    }
}
