package com.cydetec.sdk.chatui.conv.chat.listitem;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.cydetec.sdk.chatui.conv.chat.ChatContext;

/**
 * What a message row's handler is made with: the context it inflates and starts screens with, the
 * chat it is shown in (conversation and user), and the list it will be a row of (may be null).
 */
public class MsgHandlerParam {
    public final Context context;
    public final ChatContext chatContext;
    public final ViewGroup parent;

    public MsgHandlerParam(@NonNull Context context, @NonNull ChatContext chatContext, @Nullable ViewGroup parent) {
        this.context = context;
        this.chatContext = chatContext;
        this.parent = parent;
    }
}
