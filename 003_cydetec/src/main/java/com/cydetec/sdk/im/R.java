package com.cydetec.sdk.im;

public final class R {

    public static final class string {
        public static final int app_name = 2131361795;
    }

    public static final class id{
        public static final int left = 2131165488;
        public static final int right = 2131165584;
    }

}
