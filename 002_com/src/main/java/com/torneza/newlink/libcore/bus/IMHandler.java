package com.torneza.newlink.libcore.bus;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.plugin.fjhim.IMProxy;
import com.torneza.newlink.libcore.config.LibConfig;

/**
 * The new-house code's way into the IM plug-in: opens chats and the forward screen through the
 * host's IMProxy, on the application context. type codes of goToChooseChatUserActivity are those
 * of the chat page: 99 link card, -1 text, -2 image/file path, -6 file card.
 */
public class IMHandler {

    /** A link card to forward or send (title, summary, cover, link). */
    public static class UrlCardBean {
        public String title;
        public String content;
        public String coverUrl;
        public String url;
    }

    private static Context context() {
        return LibConfig.getContext();
    }

    public static void goToChat(String ucid) {
        goToChat(ucid, null);
    }

    /** Opens the single chat with ucid; sendData (msg_type, msg_content) is sent on entry. */
    public static void goToChat(String ucid, Bundle sendData) {
        if (TextUtils.isEmpty(ucid) || context() == null) {
            return;
        }
        IMProxy.goToChat(context(), ucid, sendData);
    }

    public static void goToChatWithText(String ucid, String text) {
        if (context() != null) {
            IMProxy.goToChatWithText(context(), ucid, text);
        }
    }

    public static void goToChooseChatUserActivity(int type, String data) {
        if (context() != null) {
            IMProxy.goToChooseChatUserActivity(context(), type, data);
        }
    }

    /**
     * Sends a share (shareModel: the link card as JSON) to the agent. The chat page sends it; with
     * jumpToConversation false the user is still taken there, since only the chat page sends.
     */
    public static void sendMsgDirectly(String agentId, String shareModel, boolean jumpToConversation) {
        if (TextUtils.isEmpty(agentId) || context() == null) {
            return;
        }
        UrlCardBean card = JsonTools.fromJson(shareModel, UrlCardBean.class);
        if (card == null) {
            IMProxy.goToChatWithText(context(), agentId, shareModel);
            return;
        }
        com.cydetec.sdk.im.bean.msg.UrlCardBean bean = new com.cydetec.sdk.im.bean.msg.UrlCardBean();
        bean.title = card.title;
        bean.content = card.content;
        bean.coverUrl = card.coverUrl;
        bean.url = card.url;
        IMProxy.goToChatWithUrlCard(context(), agentId, bean);
    }
}
