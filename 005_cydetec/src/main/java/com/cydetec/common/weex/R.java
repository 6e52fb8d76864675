package com.cydetec.common.weex;

public final class R {

    public static final class dimen {
        public static final int lib_weex_right_button_size = 2131099704;
        public static final int lib_weex_title_bar_height = 2131099705;
    }

    public static final class drawable {
        public static final int lib_weex_back_normal = 2131165866;
        public static final int lib_weex_close_normal = 2131165867;
        public static final int lib_weex_divider_titlebar = 2131165868;
    }

    public static final class id {
        public static final int btn_back = 2131230792;
        public static final int btn_close = 2131230808;
        public static final int container = 2131231039;
        public static final int right_container = 2131232632;
        public static final int title_bar = 2131232906;
        public static final int tv_title = 2131233712;
        public static final int weex_container = 2131233821;
        public static final int weex_progress_bar = 2131233822;
    }

    public static final class layout {
        public static final int activity_lib_weex = 2131296289;
        public static final int fragment_lib_weex = 2131296598;
        public static final int lib_weex_with_titlebar_fragment = 2131296845;
    }

    public static final class string {
        public static final int app_name = 2131492880;
    }
}
