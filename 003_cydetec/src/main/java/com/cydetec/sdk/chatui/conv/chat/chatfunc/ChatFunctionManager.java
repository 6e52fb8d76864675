/*
 * Supplies the two function lists of the chat screen from one cached server list per conversation.
 * onConversationEnter records the conversation, redraws through the callback with whatever the
 * cache already holds, then requests the conversation's list on the IM scheduler and, on a good
 * reply, stores it in ChatFunctionCache on the main thread, which runs the callback again.
 * getInnerFunctionItems and getQuickFunctionItems both read the cache under the current
 * conversation's key, so they reflect the latest stored reply. The inner list always starts with
 * the two built-in picture functions.
 */
package com.cydetec.sdk.chatui.conv.chat.chatfunc;

import android.content.Context;

import com.cydetec.sdk.chatui.dependency.IChatFunctionItemDependency;
import com.cydetec.sdk.chatui.net.api.ChatFunctionInfoApi;
import com.cydetec.sdk.chatui.net.response.ChatFunctionInfo;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.net.IMNetManager;
import com.cydetec.sdk.im.util.IMExecutor;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * The functions a conversation offers: the SDK's own (send picture, take picture) in the "+"
 * panel, and the quick ones above the input that the function cache holds for the conversation;
 * entering a conversation loads its list from the IM server into the cache.
 */
public class ChatFunctionManager {
    private final Context mContext;
    private final IChatFunctionItemDependency mDependency;
    private ConvBean mConvBean;
    private String mMsgAttr;
    private ChatFunctionCache.Callback mCallBack;

    public ChatFunctionManager(Context context, IChatFunctionItemDependency dependency) {
        mContext = context;
        mDependency = dependency;
    }

    public IChatFunctionItemDependency getChatFunctionItemDependency() {
        return mDependency;
    }

    public ConvBean getmConvBean() {
        return mConvBean;
    }

    public void setmCallBack(ChatFunctionCache.Callback callBack) {
        mCallBack = callBack;
    }

    /**
     * convBean must not be null, since its convId goes into the request.
     */
    public void onConversationEnter(ConvBean convBean, String msgAttr) {
        mConvBean = convBean;
        mMsgAttr = msgAttr;
        // Runs before the request so the screen redraws straight away from what the cache holds
        // for the new conversation.
        if (mCallBack != null) {
            mCallBack.work();
        }
        // Taken now, so a reply arriving after another conversation was entered is still stored
        // under the conversation that asked for it.
        final String key = cacheKey();
        IMNetManager.getInstance().createApi(ChatFunctionInfoApi.class).queryChatFunctionInfo(convBean.convId, msgAttr)
                .subscribeOn(IMExecutor.getIMScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Only errno 0 with data is stored; other replies and errors leave the cache
                    // as it was.
                    if (response != null && response.errno == 0 && response.data != null) {
                        ChatFunctionCache.get().put(key, response.data, mCallBack);
                    }
                }, error -> {
                });
    }

    private String cacheKey() {
        // An empty key when no conversation is set, so the lists then hold only built-in
        // functions.
        return mConvBean == null ? "" : String.valueOf(mConvBean.convId);
    }

    /**
     * Example: cached functions A placed above, B placed in-above and C elsewhere give send
     * picture, take picture, B, C.
     */
    public List<ChatFunctionItem> getInnerFunctionItems() {
        List<ChatFunctionItem> items = new ArrayList<>();
        items.add(ChatFunctionItem.buildSendImageFunc(mContext));
        items.add(ChatFunctionItem.buildTakePictureFunc(mContext));
        ChatFunctionInfo info = ChatFunctionCache.get().get(cacheKey());
        if (info != null && info.funcList != null) {
            for (ChatFunctionItem item : info.funcList) {
                // a function placed "above" only floats above the input
                if (!ChatFunctionItem.FUNC_LOCATE_ABOVE.equals(item.place)) {
                    items.add(item);
                }
            }
        }
        return items;
    }

    /**
     * Same example gives A, B: in-above functions show both here and in the panel.
     */
    public List<ChatFunctionItem> getQuickFunctionItems() {
        List<ChatFunctionItem> items = new ArrayList<>();
        ChatFunctionInfo info = ChatFunctionCache.get().get(cacheKey());
        if (info != null && info.funcList != null) {
            for (ChatFunctionItem item : info.funcList) {
                if (ChatFunctionItem.FUNC_LOCATE_ABOVE.equals(item.place) || ChatFunctionItem.FUNC_LOCATE_IN_ABOVE.equals(item.place)) {
                    items.add(item);
                }
            }
        }
        return items;
    }

    /** The function whose panel opens by default (e.g. common phrases), or null. */
    public ChatFunctionItem isShowDefault() {
        for (ChatFunctionItem item : getQuickFunctionItems()) {
            if ("open".equals(item.action)) {
                return item;
            }
        }
        return null;
    }
}
