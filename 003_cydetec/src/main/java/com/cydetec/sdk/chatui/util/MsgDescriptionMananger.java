package com.cydetec.sdk.chatui.util;

import android.util.SparseArray;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Finds the description handler of a message type: every MsgDescriptionHandler constant, by
 * the type it was made for; UNKNOWN for any other type.
 */
public class MsgDescriptionMananger {
    private static final MsgDescriptionMananger INSTANCE = new MsgDescriptionMananger();
    private final SparseArray<MsgDescriptionHandler> mHandlers = new SparseArray<>();

    private MsgDescriptionMananger() {
        for (Field field : MsgDescriptionHandler.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == MsgDescriptionHandler.class) {
                try {
                    field.setAccessible(true);
                    MsgDescriptionHandler handler = (MsgDescriptionHandler) field.get(null);
                    if (handler != null) {
                        mHandlers.put(handler.getMsgType(), handler);
                    }
                } catch (IllegalAccessException ignored) {
                    // not readable: that type falls back to UNKNOWN
                }
            }
        }
    }

    public static MsgDescriptionMananger getInstance() {
        return INSTANCE;
    }

    public MsgDescriptionHandler of(int msgType) {
        MsgDescriptionHandler handler = mHandlers.get(msgType);
        return handler != null ? handler : MsgDescriptionHandler.UNKNOWN;
    }
}
