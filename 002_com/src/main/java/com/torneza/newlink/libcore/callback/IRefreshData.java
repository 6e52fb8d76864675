package com.torneza.newlink.libcore.callback;

import android.support.annotation.NonNull;

/** A block of a screen that shows its part of a response when the response holds it. */
public interface IRefreshData<T> {
    boolean checkValid(@NonNull T response);

    void refresh(@NonNull T response);

    /** The response lacks this block's part: the block hides or shows its empty state. */
    default void onFailed() {
    }
}
