// Stand-in for the maker's image loader listener (com.cydetec.imageloader2.imagei.ILoadListener): told when a
// load fails or its drawable is ready; the boolean answers say whether the call was handled.
package com.cydetec.imageloader2.imagei;

import android.graphics.drawable.Drawable;

public interface ILoadListener {
    boolean onException(Exception e, String model);

    boolean onResourceReady(Drawable resource, String model);
}
