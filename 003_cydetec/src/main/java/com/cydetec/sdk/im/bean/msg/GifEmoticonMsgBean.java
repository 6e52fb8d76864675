/*
 * Sticker payload in public fields: two int ids, a name and two URLs.
 */
package com.cydetec.sdk.im.bean.msg;

/** A sticker message: the sticker, its bag and where its images are. */
public class GifEmoticonMsgBean {
    public int emoticonId;
    public int emoticonBagId;
    public String emoticonName;
    public String emoticonPreviewUrl;
    public String emoticonRemoteUrl;

    public GifEmoticonMsgBean() {
    }

    /**
     * Arguments come in the order id, name, bag id, URL, which differs from the field order. The
     * one URL fills both the remote and the preview URL, so the two start out equal.
     */
    public GifEmoticonMsgBean(int emoticonId, String emoticonName, int emoticonBagId, String emoticonRemoteUrl) {
        this.emoticonId = emoticonId;
        this.emoticonName = emoticonName;
        this.emoticonBagId = emoticonBagId;
        this.emoticonRemoteUrl = emoticonRemoteUrl;
        this.emoticonPreviewUrl = emoticonRemoteUrl;
    }
}
