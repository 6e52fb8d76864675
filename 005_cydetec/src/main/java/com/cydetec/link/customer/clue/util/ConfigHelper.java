/*
 * Stores, for each clue list, the wall-clock time it was last viewed, in a private
 * SharedPreferences file, so callers can compare other timestamps against it. Each setter stamps
 * System.currentTimeMillis() and writes it synchronously with commit(). Each getter returns 0 when
 * that list has never been stamped.
 */
package com.cydetec.link.customer.clue.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.cydetec.alliance.common.LibConfig;

/**
 * 线索配置助手类，记录各列表最近一次查看的时间
 */
public class ConfigHelper {
    private static final String PREFERENCES_NAME = "customer_clue_config";

    private static final String KEY_POTENTIAL_CLUE_TIME = "potential_clue_time";
    private static final String KEY_WEB_CAPTURE_TIME = "web_capture_time";
    private static final String KEY_SHARE_POOL_TIME = "share_pool_time";

    /**
     * The file is opened when the object is constructed, through LibConfig.getContext(), so that
     * context must be set up before any instance is created.
     */
    private SharedPreferences mPreferences = LibConfig.getContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);

    public Long getPotentialClueTime(){
        return mPreferences.getLong(KEY_POTENTIAL_CLUE_TIME, 0L);
    }
    public void setPotentialClueTime(){
        // commit() writes to disk on the calling thread before returning, so the new time is
        // visible to the next getter call.
        mPreferences.edit().putLong(KEY_POTENTIAL_CLUE_TIME, System.currentTimeMillis()).commit();
    }


    public Long getWebCaptureTime(){
        return mPreferences.getLong(KEY_WEB_CAPTURE_TIME, 0L);
    }
    public void setWebCaptureTime(){
        mPreferences.edit().putLong(KEY_WEB_CAPTURE_TIME, System.currentTimeMillis()).commit();
    }

    public Long getSharePoolTime(){
        return mPreferences.getLong(KEY_SHARE_POOL_TIME, 0L);
    }
    public void setSharePoolTime(){
        mPreferences.edit().putLong(KEY_SHARE_POOL_TIME, System.currentTimeMillis()).commit();
    }

}
