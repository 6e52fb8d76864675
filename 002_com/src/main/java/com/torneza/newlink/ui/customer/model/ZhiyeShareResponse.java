package com.torneza.newlink.ui.customer.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/** Data of the server's answers and of the screens, as the screens read it. */
public class ZhiyeShareResponse implements Serializable {
    public WxBean wx;
    public String url;

    public static class WxBean implements Serializable {
        public String title;
        public String thumbUrl;
        public String accessKey;
        public String page;
    }
}
