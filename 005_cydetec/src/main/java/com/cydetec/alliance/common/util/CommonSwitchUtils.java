package com.cydetec.alliance.common.util;

import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;

/**
 * Feature switches of the logged-in user, read from the switch map of the stored config (served
 * by the login module).
 */
public class CommonSwitchUtils {
    public static final String KEY_IS_PHOTOGRAPHER = "IS_PHOTOGRAPHER";

    /** The user is a photographer: the app opens the photographer's main screen. */
    public static boolean isPhotographer() {
        return CommonMethodRouterUtil.getSwitchValue(KEY_IS_PHOTOGRAPHER);
    }

    public static final String KEY_REDSTAR_TASK_CARD = "REDSTAR_TASK_CARD";

    /** The red-star task card shows on the "my" page. */
    public static boolean isRedstarTaskCardShow() {
        return CommonMethodRouterUtil.getSwitchValue(KEY_REDSTAR_TASK_CARD);
    }
}
