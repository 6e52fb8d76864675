package com.cydetec.common.android.lib_webview.model;

import java.io.Serializable;

/** What a web page asks to share: title, text, link and picture, as the page's JSON names them. */
public class SharePublicEntity implements Serializable {
    public String title;
    public String desc;
    public String url;
    public String imageUrl;
    public String type;
}
