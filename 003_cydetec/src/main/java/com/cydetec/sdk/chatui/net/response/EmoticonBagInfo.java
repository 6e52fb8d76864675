/*
 * One sticker bag returned by EmotionApi.queryEmotionBagList: id, name and cover.
 */
package com.cydetec.sdk.chatui.net.response;

public class EmoticonBagInfo {
    public int id;
    public String name;
    public String cover;
}
