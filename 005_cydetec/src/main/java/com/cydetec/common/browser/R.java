package com.cydetec.common.browser;

public final class R {

    public static final class layout {
        public static final int lib_cwb_webview = 0x7f090243;
        public static final int lib_cwb_with_titlebar_webview = 0x7f090244;

    }

    public static final class dimen {
        public static final int lib_cwb_right_button_size = 0x7f060036;
        public static final int lib_cwb_title_bar_height = 0x7f060037;
    }

    public static final class color {
        public static final int lib_cwb_color_progressbar = 0x7f05010a;
        public static final int lib_cwb_title_bg = 0x7f05010b;
    }

    public static final class drawable {
        public static final int lib_cwb__close_normal = 0x7f07029a;
        public static final int lib_cwb_back_normal = 0x7f07029b;
        public static final int lib_cwb_bg_progressbar = 0x7f07029c;
        public static final int lib_cwb_cwb_title = 0x7f07029d;
        public static final int lib_cwb_divider_titlebar = 0x7f07029e;
    }

    public static final class id {
        public static final int lib_cwb_tv_back = 0x7f080562;
        public static final int divider_titlebar_bottom = 0x7f0801c2;
        public static final int title_bar = 0x7f08088a;
        public static final int state_layout = 0x7f080825;


        public static final int btn_back = 0x7f080048;
        public static final int tv_title = 0x7f080bb0;
        public static final int right_container = 0x7f080778;
        public static final int btn_close = 0x7f080058;
        public static final int lib_cwb_progressbar = 0x7f080561;
        public static final int lib_cwb_webview = 0x7f080563;
    }

    public static final class string {
        public static final int app_name = 0x7f0c0010;

        public static final int lib_cwb_local_button = 0x7f0c0590;
        public static final int lib_cwb_action_back = 0x7f0c058e;
        public static final int lib_cwb_action_close = 0x7f0c058f;


    }

}
