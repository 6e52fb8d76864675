/*
 * Body of EmotionApi.queryEmotionBagList, holding the sticker bags as a list.
 */
package com.cydetec.sdk.chatui.net.response;

import java.util.List;

public class EmoticonBagList {
    public List<EmoticonBagInfo> list;
}
