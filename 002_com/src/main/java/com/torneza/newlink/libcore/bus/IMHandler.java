package com.torneza.newlink.libcore.bus;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.plugin.fjhim.IMProxy;
import com.cydetec.sdk.chatui.conv.chat.presenter.ChatPresenter;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.im.bean.ConvCreateBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;
import com.torneza.newlink.libcore.config.LibConfig;

import java.util.Collections;

/**
 * The new-house code's way into the IM plug-in: opens chats and the forward screen through the
 * host's IMProxy, on the application context, and sends a share in a single chat without opening
 * it, through the IM SDK as the chat page sends (ChatPresenter.newMsg). type codes of
 * goToChooseChatUserActivity are those of the chat page: 99 link card, -1 text, -2 image/file
 * path, -6 file card.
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
     * Sends a share (shareModel: the link card as JSON) to the agent: with jumpToConversation the
     * chat page opens and sends it, else it is sent in the single chat without opening it.
     */
    public static void sendMsgDirectly(String agentId, String shareModel, boolean jumpToConversation) {
        if (TextUtils.isEmpty(agentId) || context() == null) {
            return;
        }
        UrlCardBean card = JsonTools.fromJson(shareModel, UrlCardBean.class);
        if (card == null) {
            if (jumpToConversation) {
                IMProxy.goToChatWithText(context(), agentId, shareModel);
            } else {
                send(agentId, -1, shareModel);
            }
            return;
        }
        com.cydetec.sdk.im.bean.msg.UrlCardBean bean = new com.cydetec.sdk.im.bean.msg.UrlCardBean();
        bean.title = card.title;
        bean.content = card.content;
        bean.coverUrl = card.coverUrl;
        bean.url = card.url;
        if (jumpToConversation) {
            IMProxy.goToChatWithUrlCard(context(), agentId, bean);
        } else {
            send(agentId, 99, JsonTools.toJson(bean));
        }
    }

    /** Sends a message of the chat page's type to the single chat with ucid, made if new, as the chat sends it. */
    private static void send(String ucid, final int type, final String content) {
        ChatUiSdk.createConv(Collections.singletonList(ucid), 1, new CallBackListener<ConvCreateBean>() {
            @Override
            public void onResponse(ConvCreateBean created) {
                if (created != null && created.data != null) {
                    ChatUiSdk.sendMsg(created.data.convId, ChatPresenter.newMsg(created.data, type, content, null), null);
                }
            }

            @Override
            public void onError(IMException e) {
            }
        });
    }
}
