/*
 * Resolves the chat screen's arguments to one conversation and attaches a presenter to it.
 * handleArguments picks a route: a positive conversation id is fetched; otherwise a peer user id
 * is looked up, and any lookup error leads to creating a single conversation with that user;
 * failing both, a conversation already held in mConvBean is reused. Every success ends in enter,
 * which quits the previous conversation, swaps the presenter and notifies the listener. Every
 * failure hides the progress bar and finishes the view's activity when there is one. The one
 * ChatContext is shared with each presenter made here, so its user id and conversation are set
 * before a presenter is built.
 */
package com.cydetec.sdk.chatui.conv.chat;

import android.os.Bundle;
import android.text.TextUtils;

import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.chat.chatintent.ChatFragmentExtrasBuilder;
import com.cydetec.sdk.chatui.conv.chat.presenter.ChatPresenter;
import com.cydetec.sdk.chatui.conv.chat.presenter.IChatContract;
import com.cydetec.sdk.chatui.dependency.IChatMsgOperationDependency;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.ConvCreateBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Turns the chat screen's arguments into a conversation: by id, or the single chat with a user
 * (created on the IM server when there is none yet); then makes the presenter for it and tells
 * the screen it entered the conversation.
 */
public class ChatConvCreator {
    /**
     * Type number sent with createConv when handleArguments creates the conversation with one peer
     * user.
     */
    private static final int CONV_TYPE_SINGLE = 1;

    /** Makes the presenter of an opened conversation (the app can supply its own). */
    public interface ChatPresenterCreatorCallback {
        IChatContract.IPresenter createPresenter(IChatContract.IView view, ChatContext chatContext);
    }

    private final IChatContract.IView mView;
    private final IChatMsgOperationDependency mMsgOperationDependency;
    private final ChatContext mChatContext = new ChatContext();
    private ConversationChangedListener mConversationChangedListener;
    private ChatPresenterCreatorCallback mCreatorCallback;
    private IChatContract.IPresenter mPresenter;
    private Map<String, String> mSrcMap;
    private Bundle mArguments;
    /**
     * Public, and read by handleArguments as the last fallback when the bundle holds neither a
     * conversation id nor a user id; resetConversation keeps it only when the new bundle asks for
     * the current conversation.
     */
    public ConvBean mConvBean;

    public ChatConvCreator(IChatContract.IView view, IChatMsgOperationDependency msgOperationDependency) {
        mView = view;
        mMsgOperationDependency = msgOperationDependency;
        mChatContext.setMsgOperationDependency(msgOperationDependency);
    }

    public void setConversationChangedListener(ConversationChangedListener listener) {
        mConversationChangedListener = listener;
    }

    public void setCreatorCallback(ChatPresenterCreatorCallback callback) {
        mCreatorCallback = callback;
    }

    public ChatContext getChatContext() {
        return mChatContext;
    }

    public Map<String, String> getSrcMap() {
        return mSrcMap;
    }

    @SuppressWarnings("unchecked")
    public void handleArguments(Bundle arguments) {
        // A null bundle becomes an empty one, so the lookups below give 0 or null and the call
        // falls through to mConvBean or the error branch; the stored bundle is later handed to the
        // default ChatPresenter.
        mArguments = arguments == null ? new Bundle() : arguments;
        mChatContext.setMyUserId(ConvUiHelper.getMyUserId());
        String source = mArguments.getString(ChatFragmentExtrasBuilder.KEY_SOURCE);
        // The source is JSON parsed into a raw HashMap, hence the unchecked warning being
        // suppressed; an empty or missing source gives a fresh empty map.
        mSrcMap = TextUtils.isEmpty(source) ? new HashMap<>() : JsonTools.fromJson(source, HashMap.class);
        long convId = mArguments.getLong(ChatFragmentExtrasBuilder.KEY_CONV_ID);
        String userId = mArguments.getString(ChatFragmentExtrasBuilder.KEY_USER_ID);
        // Shared by the id route and by both failure paths of the user route, so every failure
        // hides the progress bar and closes the screen the same way.
        CallBackListener<ConvBean> opened = new CallBackListener<ConvBean>() {
            @Override
            public void onResponse(ConvBean convBean) {
                enter(convBean);
            }

            @Override
            public void onError(IMException e) {
                mView.hideProgressBar();
                if (mView.getActivity() != null) {
                    mView.getActivity().finish();
                }
            }
        };
        // Shown before any route starts; enter hides it on success and opened.onError hides it on
        // failure.
        mView.showProgressBar();
        // Example: convId 0 with userId "u1" skips this branch; if the lookup for "u1" fails,
        // createConv gets the list ["u1"] with the single type, and a reply carrying data enters
        // that new conversation.
        if (convId > 0) {
            IM.getInstance().fetchConvDetail(convId, opened);
        } else if (!TextUtils.isEmpty(userId)) {
            final String peer = userId;
            IM.getInstance().queryConvByUserId(peer, new CallBackListener<ConvBean>() {
                @Override
                public void onResponse(ConvBean convBean) {
                    enter(convBean);
                }

                @Override
                public void onError(IMException e) {
                    // Any lookup error, not only a missing conversation, leads to this create
                    // attempt.
                    IM.getInstance().createConv(Collections.singletonList(peer), CONV_TYPE_SINGLE,
                            new CallBackListener<ConvCreateBean>() {
                                @Override
                                public void onResponse(ConvCreateBean bean) {
                                    // A reply without a bean or without its data is sent down the
                                    // same failure path as a network error.
                                    if (bean != null && bean.data != null) {
                                        enter(bean.data);
                                    } else {
                                        opened.onError(new IMException(-1, "no conversation"));
                                    }
                                }

                                @Override
                                public void onError(IMException e) {
                                    opened.onError(e);
                                }
                            });
                }
            });
        } else if (mConvBean != null) {
            enter(mConvBean);
        } else {
            // Neither an id, a user nor a held conversation: nothing can be opened, so the screen
            // closes.
            opened.onError(new IMException(-1, "no conversation given"));
        }
    }

    /**
     * Order matters: the listener hears quit for the old mConvBean before it is replaced, and the
     * old presenter releases its resources before the new one is attached to the view.
     */
    private void enter(ConvBean convBean) {
        mView.hideProgressBar();
        callConversationQuit();
        mConvBean = convBean;
        mChatContext.setConvBean(convBean);
        if (mPresenter != null) {
            mPresenter.releaseResources();
        }
        // The app's creator wins when set; otherwise ChatPresenter also receives the raw arguments
        // that handleArguments stored.
        mPresenter = mCreatorCallback != null ? mCreatorCallback.createPresenter(mView, mChatContext)
                : new ChatPresenter(mView, mChatContext, mArguments);
        mView.setPresenter(mPresenter);
        if (mConversationChangedListener != null) {
            mConversationChangedListener.onConversationEnter(convBean);
        }
    }

    /** Opens another conversation in the same screen. */
    public void resetConversation(Bundle bundle) {
        // Announces leaving the current conversation before the arguments are read again.
        callConversationQuit();
        // a message for the current conversation (sendToCurrentConv) stays in it
        if (bundle == null || !bundle.getBoolean(ChatFragmentExtrasBuilder.KEY_CURRENT_CONV)) {
            mConvBean = null;
        }
        handleArguments(bundle);
    }

    public void callConversationQuit() {
        if (mConvBean != null && mConversationChangedListener != null) {
            mConversationChangedListener.onConversationQuit(mConvBean);
        }
    }

    /**
     * Nulling the presenter means a later enter does not release it a second time.
     */
    public void releaseResources() {
        if (mPresenter != null) {
            mPresenter.releaseResources();
            mPresenter = null;
        }
    }
}
