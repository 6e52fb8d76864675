/*
 * Supplies a CommonNavigator's title count, title views and indicator. The navigator registers
 * itself as observer in setAdapter, and notifyDataSetChanged triggers its rebuild; before any
 * navigator has taken this adapter, the call does nothing.
 */
package com.ke.common.live.widget.tabs.core;

import android.content.Context;

/** Makes the title views and the indicator of a CommonNavigator. */
public abstract class CommonNavigatorAdapter {
    private Runnable observer;

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);

    void setObserver(Runnable observer) {
        this.observer = observer;
    }

    public final void notifyDataSetChanged() {
        if (observer != null) {
            observer.run();
        }
    }
}
