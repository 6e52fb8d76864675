/*
 * Builds a new list of the conversations that count toward the unread total, leaving the input
 * list unchanged. A null input gives an empty list.
 */
package com.cydetec.sdk.chatui.init;

import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.function.OfficialAccountConfigManager;
import com.cydetec.sdk.im.itf.ConvMsgUnreadFilter;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The unread total leaves out subscription accounts' conversations (they show their own dot,
 * not a count) and conversations set to do-not-disturb.
 */
public class OfficialAccountConvMsgUnreadFilter implements ConvMsgUnreadFilter {
    @Override
    public List<ConvBean> filterUnreadMsgConv(List<ConvBean> convList) {
        List<ConvBean> out = new ArrayList<>();
        if (convList == null) {
            return out;
        }
        // Fetched once for the whole pass; only its keys are used.
        Map<String, ?> subscriptions = OfficialAccountConfigManager.getInstance().getSubscriptionUserIdMap();
        for (ConvBean conv : convList) {
            // A disturbStatus of 1 drops the conversation whoever its members are.
            if (conv.disturbStatus == 1) {
                continue;
            }
            boolean subscription = false;
            // One matching member is enough to drop the conversation: members [u1, s1], with s1 a
            // key of the map, means it is left out, and the loop stops at s1.
            for (ShortUserInfo member : conv.members) {
                if (subscriptions.containsKey(member.ucid)) {
                    subscription = true;
                    break;
                }
            }
            if (!subscription) {
                out.add(conv);
            }
        }
        return out;
    }
}
