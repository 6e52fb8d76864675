/*
 * Stores chat UI settings and small caches in one private SharedPreferences file, reached through
 * a lazily created singleton. Each getter supplies its own default when the key is absent, and
 * every setter writes with apply(), which updates the in-memory values at once and persists to
 * disk in the background. Per-message media caches use keys built from the message and quote ids,
 * and the video entry is saved as JSON and parsed back through JsonTools.
 */
package com.cydetec.sdk.chatui.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.sdk.chatui.init.ContextHolder;
import com.cydetec.sdk.im.bean.VideoLocalCacheBean;

public class ChatUiSp {

    private SharedPreferences mPreferences;
    private static final String CHATUI_PREFERENCE_FILE_NAME = "chatui_ui_settings";
    private static final String KEY_FIRST_TIME_SHOW_AUTO_REPLY_HINT = "ui.firstTimeShowAutoReplyHint";
    private static final String CACHE_ACCOUNT_MENU_PREFIX = "ui.accountMenuId.";
    private static final String KEY_CHECK_NOTIFY_PERMISSION_TIME = "ui.checkNotifyPermissionTime.";
    private static final String KEY_VIDEO_POLICY = "ui.video_policy.";
    private static final String KEY_CUSTOM_EMOTICON_POLICY = "ui.customEmoticonPolicy.";
    private static final String KEY_VIDEO_LOCAL_CACHE = "ui.video.localCache.";
    private static final String KEY_IMAGE_LOCAL_CACHE = "ui.image.localCache";
    private static final String KEY_ALLOW_EDIT_COMMON_LANGUAGE = "ui.chat.edit.common.language";

    /**
     * ContextHolder must already hold the application context when getInstance is first called,
     * because the preferences are opened here.
     */
    private ChatUiSp() {
        mPreferences = ContextHolder.appContext().getSharedPreferences(CHATUI_PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The holder class is loaded only on the first getInstance call, and class initialization
     * guarantees a single instance across threads.
     */
    private static class InstanceHolder {
        static ChatUiSp sInstance = new ChatUiSp();
    }

    public static ChatUiSp getInstance() {
        return InstanceHolder.sInstance;
    }

    public boolean isFirstTimeShowAutoReplyHint() {
        // Defaults to true, so the hint counts as first-time until a caller stores false.
        return mPreferences.getBoolean(KEY_FIRST_TIME_SHOW_AUTO_REPLY_HINT, true);
    }

    public void setFirstTimeShowAutoReplyHint(boolean firstTime) {
        mPreferences.edit().putBoolean(KEY_FIRST_TIME_SHOW_AUTO_REPLY_HINT, firstTime).apply();
    }

    public void cacheAccountMenuResult(String accountId, String menuJson) {
        mPreferences.edit().putString(CACHE_ACCOUNT_MENU_PREFIX + accountId, menuJson).apply();
    }

    public String getCachedAccountMenuResultJson(String accountId) {
        // Returns an empty string, not null, when nothing has been cached for this account.
        return mPreferences.getString(CACHE_ACCOUNT_MENU_PREFIX + accountId, "");
    }

    public long getCheckNotifyPermissionTime() {
        return mPreferences.getLong(KEY_CHECK_NOTIFY_PERMISSION_TIME, 0L);
    }

    public void setCheckNotifyPermissionTime(long time) {
        mPreferences.edit().putLong(KEY_CHECK_NOTIFY_PERMISSION_TIME, time).apply();
    }

    public void setVideoPolicy(String policy) {
        mPreferences.edit().putString(KEY_VIDEO_POLICY, policy).apply();
    }

    public String getVideoPolicy() {
        return mPreferences.getString(KEY_VIDEO_POLICY, "disable");//默认不允许发视频
    }

    public void setCustomEmoticonPolicy(String policy) {
        mPreferences.edit().putString(KEY_CUSTOM_EMOTICON_POLICY, policy).apply();
    }

    public String getCustomEmoticonPolicy() {
        return mPreferences.getString(KEY_CUSTOM_EMOTICON_POLICY, "disable");//默认显示表情不显示自定义表情
    }

    public void setImageLocalCache(long msgId, long quoteId, String cachePath) {
        mPreferences.edit().putString(buildImageLocalCacheKey(msgId, quoteId), cachePath).apply();
    }

    public String getImageLocalCache(long msgId, long quoteId) {
        // Returns null when no path has been stored for this message and quote pair.
        return mPreferences.getString(buildImageLocalCacheKey(msgId, quoteId), null);
    }

    public void setVideoLocalCache(long msgId, long quoteId, VideoLocalCacheBean videoLocalCacheBean) {
        mPreferences.edit().putString(buildVideoLocalCacheKey(msgId, quoteId), JsonTools.toJson(videoLocalCacheBean)).apply();
    }

    public boolean isAllowEditCommonLanguage() {
        return mPreferences.getBoolean(KEY_ALLOW_EDIT_COMMON_LANGUAGE, true);
    }

    public void setAllowEditCommonLanguage(boolean allowEdit) {
        mPreferences.edit().putBoolean(KEY_ALLOW_EDIT_COMMON_LANGUAGE, allowEdit).apply();
    }

    /**
     * Returns null when nothing is stored; otherwise the stored JSON is parsed back into a bean.
     */
    public VideoLocalCacheBean getVideoLocalCache(long msgId, long quoteId) {
        String videoLocalCacheJson = mPreferences.getString(buildVideoLocalCacheKey(msgId, quoteId), null);
        if (videoLocalCacheJson != null) {
            return JsonTools.fromJson(videoLocalCacheJson, VideoLocalCacheBean.class);
        }
        return null;
    }

    private String buildVideoLocalCacheKey(long msgId, long quoteId) {
        // For message 12 and quote 0 this gives "ui.video.localCache.12.0".
        return KEY_VIDEO_LOCAL_CACHE + msgId + "." + quoteId;
    }

    private String buildImageLocalCacheKey(long msgId, long quoteId) {
        // The image prefix has no trailing dot, so message 12 and quote 0 give
        // "ui.image.localCache12.0"; changing this format would stop entries already saved from
        // being found.
        return KEY_IMAGE_LOCAL_CACHE + msgId + "." + quoteId;
    }


}
