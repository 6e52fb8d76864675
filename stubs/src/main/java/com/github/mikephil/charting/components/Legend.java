// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting, not served by the registries here).
package com.github.mikephil.charting.components;

/** The chart's legend; only whether it shows. */
public class Legend {
    private boolean mEnabled = true;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }
}
