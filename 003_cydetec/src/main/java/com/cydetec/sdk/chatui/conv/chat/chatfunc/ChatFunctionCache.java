/*
 * Process-wide store of the chat functions received for each conversation key, reached through
 * get(). Reads, writes and clearing hold the instance's lock; put then runs its callback outside
 * the lock on the caller's thread, so the callback can read the new entry back.
 */
package com.cydetec.sdk.chatui.conv.chat.chatfunc;

import android.content.Context;

import com.cydetec.sdk.chatui.net.response.ChatFunctionInfo;

import java.util.HashMap;
import java.util.Map;

/** The chat functions per conversation key, kept for the app's run; putting one tells the callback. */
public class ChatFunctionCache {
    /**
     * Eagerly created, so get() needs no locking.
     */
    private static final ChatFunctionCache INSTANCE = new ChatFunctionCache();
    private final Map<String, ChatFunctionInfo> mCache = new HashMap<>();
    private Context mContext;

    public interface Callback {
        void work();
    }

    public static ChatFunctionCache get() {
        return INSTANCE;
    }

    public void init(Context context) {
        mContext = context;
    }

    public synchronized ChatFunctionInfo get(String key) {
        return mCache.get(key);
    }

    /**
     * Putting the same key again replaces the earlier entry; the callback fires only after the
     * lock is released, so its own cache reads cannot deadlock.
     */
    public void put(String key, ChatFunctionInfo info, Callback callback) {
        synchronized (this) {
            mCache.put(key, info);
        }
        if (callback != null) {
            callback.work();
        }
    }

    public synchronized void clear() {
        mCache.clear();
    }
}
