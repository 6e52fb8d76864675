// Stand-in for the SmartCamera library (me.pqpo.smartcameralib, not served here): the edge scanner's
// settings.
package me.pqpo.smartcameralib;

public class SmartScanner {
    private boolean mPreview;

    public void setPreview(boolean preview) {
        mPreview = preview;
    }

    public boolean isPreview() {
        return mPreview;
    }
}
