/*
 * A plain holder for one tab of the emoticon panel: the set it shows, its page range and page
 * size, its cover image URL and its sticker list. The constructor sets every field once, and the
 * fields stay public and writable.
 */
package com.cydetec.sdk.chatui.conv.chat.emoticon;

import com.cydetec.sdk.chatui.conv.bean.GifEmoticonManageBean;

import java.util.List;

/** One tab of the emoticon panel (-1 emoji, 0 own stickers, else a bag id) and its pages. */
public class EmoticonTabBean {
    public int emotionType;
    public int pageStartIndex;
    public int pageCount;
    public int perPageSize;
    public String coverUrl;
    /**
     * The constructor keeps the caller's list reference, so later changes to that list show up
     * here.
     */
    public List<GifEmoticonManageBean> lianStickerList;

    public EmoticonTabBean(int emotionType, int pageStartIndex, int pageCount, int perPageSize, String coverUrl,
                           List<GifEmoticonManageBean> lianStickerList) {
        this.emotionType = emotionType;
        this.pageStartIndex = pageStartIndex;
        this.pageCount = pageCount;
        this.perPageSize = perPageSize;
        this.coverUrl = coverUrl;
        this.lianStickerList = lianStickerList;
    }
}
