package com.cydetec.sdk.chatui.conv.chat.chatfunc;

import android.support.annotation.NonNull;

/** The chat screen hears which function of the "+" panel was tapped. */
public interface ChatFunctionInteractions {
    void onFunctionClicked(@NonNull ChatFunctionItem item);
}
