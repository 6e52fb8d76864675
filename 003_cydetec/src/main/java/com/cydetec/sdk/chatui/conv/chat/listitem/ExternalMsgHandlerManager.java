/*
 * Keeps one process-wide map from message type to the app's handler, its two visibility flags and
 * its priority. Every method is synchronized, so registration and lookup share one lock. A
 * registration keeps the entry with the higher priority, and on a tie the newer one wins. The
 * visibility queries treat a type with no entry as shown.
 */
package com.cydetec.sdk.chatui.conv.chat.listitem;

import java.util.HashMap;
import java.util.Map;

/**
 * Message handlers the app registered per message type. A later registration of a type replaces
 * an earlier one only with an equal or higher priority.
 */
public class ExternalMsgHandlerManager {
    private static final ExternalMsgHandlerManager INSTANCE = new ExternalMsgHandlerManager();

    public static final class Entry {
        public final IExternalMsgHandler handler;
        public final boolean showInConvList;
        public final boolean chatVisibility;
        public final int priority;

        Entry(IExternalMsgHandler handler, boolean showInConvList, boolean chatVisibility, int priority) {
            this.handler = handler;
            this.showInConvList = showInConvList;
            this.chatVisibility = chatVisibility;
            this.priority = priority;
        }
    }

    /**
     * Keyed by message type, so there is at most one entry per type.
     */
    private final Map<Integer, Entry> mEntries = new HashMap<>();

    public static ExternalMsgHandlerManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerHandler(int msgType, boolean showInConvList, boolean chatVisibility,
                                             IExternalMsgHandler handler, int priority) {
        Entry old = mEntries.get(msgType);
        // Example: a type registered at priority 5 is replaced by a registration at 5 or 7, but
        // not by one at 3.
        if (old == null || priority >= old.priority) {
            mEntries.put(msgType, new Entry(handler, showInConvList, chatVisibility, priority));
        }
    }

    public synchronized Entry getEntry(int msgType) {
        return mEntries.get(msgType);
    }

    public synchronized boolean isShowInConvList(int msgType) {
        Entry e = mEntries.get(msgType);
        return e == null || e.showInConvList;
    }

    public synchronized boolean isChatVisible(int msgType) {
        Entry e = mEntries.get(msgType);
        return e == null || e.chatVisibility;
    }
}
