// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting, not served by the registries here):
// the members the calculator calls.
package com.github.mikephil.charting.data;

/** A value at an x index. */
public class Entry {
    private final float mVal;
    private final int mXIndex;

    public Entry(float val, int xIndex) {
        mVal = val;
        mXIndex = xIndex;
    }

    public float getVal() {
        return mVal;
    }

    public int getXIndex() {
        return mXIndex;
    }
}
