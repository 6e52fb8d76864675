// Stand-in for com.ke.live.compose.utils.CommonDialogUtil (the maker's live SDK, not served):
// the width of the live SDK's centred dialogs, 270dp (a portrait phone dialog).
package com.ke.live.compose.utils;

import com.ke.live.basic.utils.UIUtils;

public final class CommonDialogUtil {
    private CommonDialogUtil() {
    }

    public static int getDialogWidth() {
        return UIUtils.getPixel(270f);
    }
}
