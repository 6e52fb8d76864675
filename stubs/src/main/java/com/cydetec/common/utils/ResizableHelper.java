// Stand-in for the maker's com.cydetec.common.utils.ResizableHelper: the project's own
// com.torneza.newlink.libcore.util.ResizableHelper (the content shrinks to the visible frame when the
// soft keyboard opens).
package com.cydetec.common.utils;

import android.app.Activity;

public class ResizableHelper {

    public static void assistActivity(Activity activity) {
        com.torneza.newlink.libcore.util.ResizableHelper.assistActivity(activity);
    }
}
