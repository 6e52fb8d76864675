package com.ke.common.live.widget.tabs.core;

import android.graphics.RectF;

import java.util.List;

/** The mark under the selected tab: it gets the titles' bounds and the selected position. */
public interface IPagerIndicator {
    void onPositionDataProvide(List<RectF> titleBounds);

    void onPageSelected(int position);

    void setYOffset(float yOffset);
}
