package com.cydetec.sdk.chatui.util;

import com.cydetec.sdk.chatui.R;

/** Colours of the chat UI's theme. */
public class UiConstant {
    public static int getMainColor() {
        return R.color.chatui_override_main_bg_color;
    }
}
