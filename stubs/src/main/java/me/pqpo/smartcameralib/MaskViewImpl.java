// Stand-in for the SmartCamera library (me.pqpo.smartcameralib, not served here): the mask drawn over
// the preview, whose frame is the part of the picture that is kept.
package me.pqpo.smartcameralib;

import android.graphics.RectF;

public interface MaskViewImpl {
    RectF getMaskRect();
}
