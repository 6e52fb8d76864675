package com.torneza.newlink.libcore.bus;

import android.content.Context;
import android.os.Bundle;

import com.cydetec.router2.Router;

/** Opens a route of the program (the pages of the FJH lists open their search pages this way). */
public final class RouterUtil {

    private RouterUtil() {
    }

    public static boolean startActivity(Context context, String uri) {
        return startActivity(context, uri, null);
    }

    public static boolean startActivity(Context context, String uri, Bundle extras) {
        return Router.create(uri).with(extras).navigate(context);
    }
}
