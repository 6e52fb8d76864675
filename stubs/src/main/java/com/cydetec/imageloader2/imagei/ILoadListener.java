// Stand-in for the maker's image loader (com.cydetec.imageloader2, not served): result of a load
// without a view (ConfigBuilder.listener + preload). The return values are not used.
package com.cydetec.imageloader2.imagei;

import android.graphics.drawable.Drawable;

public interface ILoadListener {
    boolean onException(Exception e, String model);

    boolean onResourceReady(Drawable resource, String model);
}
