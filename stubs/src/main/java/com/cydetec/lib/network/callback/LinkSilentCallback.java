// Stand-in for the maker's network library (com.cydetec.lib.network.callback.LinkSilentCallback):
// a LinkCallbackAdapter that shows no error toasts (for background requests).
package com.cydetec.lib.network.callback;

import android.content.Context;

import com.cydetec.lib.network.model.Result;

public class LinkSilentCallback<T extends Result> extends LinkCallbackAdapter<T> {
    public LinkSilentCallback(Context context) {
        super(context, false);
    }
}
