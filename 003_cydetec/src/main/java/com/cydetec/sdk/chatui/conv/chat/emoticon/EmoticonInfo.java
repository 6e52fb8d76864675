package com.cydetec.sdk.chatui.conv.chat.emoticon;

import com.cydetec.sdk.chatui.conv.bean.GifEmoticonManageBean;
import com.cydetec.sdk.chatui.net.response.EmoticonBagInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** What the emoticon panel shows: emoji, the user's own stickers, sticker bags and their stickers. */
public class EmoticonInfo {
    public final List<GifEmoticonManageBean> emojiList = new ArrayList<>();
    public final List<GifEmoticonManageBean> customList = new ArrayList<>();
    public final List<EmoticonBagInfo> emoticonBagList = new ArrayList<>();
    public final Map<Integer, List<GifEmoticonManageBean>> stickerMap = new HashMap<>();
}
