/*
 * Stickers returned by the custom-list and bag-detail EmotionApi requests.
 */
package com.cydetec.sdk.chatui.net.response;

import java.util.List;

public class EmotionList {
    public List<com.cydetec.sdk.im.bean.msg.GifEmoticonMsgBean> list;
}
