/*
 * Keeps IM settings in one private SharedPreferences file through a process-wide singleton. The
 * user id is stored under a fixed key, and every other setting's key gets "_" plus that id
 * appended. The stored values are the latest sequence number, the message config, the server time
 * difference, the official-account config and the conversation update time. Config objects are
 * stored as JSON strings. Writes go through one shared Editor with apply, and a setter or getter
 * on a missing preference or editor silently does nothing or returns its default.
 */
package com.cydetec.sdk.im.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.sdk.im.net.response.AccountConfigInfo;
import com.cydetec.sdk.im.net.response.UserConfigInfo;

public class UserConfigSP {

    public interface IUserConfigKey {
        String USER_CONFIG = "userconfig";
        String USER_ID = "userID";//用户ID Key
        String LATEST_SEQ = "latestSeq";//seq Key
        String MSG_CONFIG = "msgConfig";//im消息配置信息
        String SERVER_TIME_DIFFERENCE= "serverTimeDifference";//服务器时差
        String OFFICIAL_ACCOUNT_CONFIG = "im.officialAccountConfig";//客服配置
        String OFFICIAL_ACCOUNT_LIST = "im.officialAccountList";//客服列表
        String CONV_UPDATE_TIME = "im.convUpdateTime";
    }

    private static final String TAG = "UserConfigSP";

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile UserConfigSP mInstance;

    /**
     * Only the context from the first call is used, and later contexts are ignored.
     */
    public static UserConfigSP getInstance(Context context) {
        if (mInstance == null) {
            synchronized (UserConfigSP.class) {
                if (mInstance == null) {
                    mInstance = new UserConfigSP(context);
                }
            }
        }
        return mInstance;
    }

    private SharedPreferences mPreferences;
    /**
     * A single Editor is reused by every setter, and each apply updates the in-memory values at
     * once and writes to disk asynchronously.
     */
    private SharedPreferences.Editor mEditor;

    private UserConfigSP(Context context) {
        this.mPreferences = context.getSharedPreferences(IUserConfigKey.USER_CONFIG, Context.MODE_PRIVATE);
        if (mPreferences != null) {
            this.mEditor = mPreferences.edit();
        }
    }


    /**
     * Stored under the plain key because every other key is derived from this value.
     */
    public void setUserID(String userID) {
        if (mEditor != null) {
            mEditor.putString(IUserConfigKey.USER_ID, userID);
            mEditor.apply();
        }
    }

    public String getUserID() {
        String userID = null;
        if (mPreferences != null) {
            userID = this.mPreferences.getString(IUserConfigKey.USER_ID, null);
        }
        return userID;
    }

    /**
     * Stored per user: with user id "42" the key is "latestSeq_42".
     */
    public void setLastestSeq(int seq) {
        if (mEditor != null) {
            mEditor.putInt(getUserConfigKey(IUserConfigKey.LATEST_SEQ), seq);
            mEditor.apply();
        }
    }

    public int getLastestSeq() {
        int seq = 0;
        if (mPreferences != null) {
            seq = mPreferences.getInt(getUserConfigKey(IUserConfigKey.LATEST_SEQ), 0);
        }
        return seq;
    }

    public void setMsgConfig(UserConfigInfo configInfo) {
        if (configInfo == null) {
            return;
        }
        if (mEditor != null) {
            mEditor.putString(getUserConfigKey(IUserConfigKey.MSG_CONFIG), JsonTools.toJson(configInfo));
            mEditor.apply();
        }
    }

    /**
     * Unlike getOfficialAccountConfig, this method does not catch an exception thrown while
     * parsing the JSON.
     */
    public UserConfigInfo getMsgConfig() {
        UserConfigInfo messageConfigInfo = null;
        if (mPreferences != null) {
            String msgConfigData = mPreferences.getString(getUserConfigKey(IUserConfigKey.MSG_CONFIG), null);
            messageConfigInfo = JsonTools.fromJson(msgConfigData, UserConfigInfo.class);
        }
        return messageConfigInfo;
    }

    public void setServerTimeDifference(long serverTimeDifference) {
        if (mEditor != null) {
            mEditor.putLong(getUserConfigKey(IUserConfigKey.SERVER_TIME_DIFFERENCE), serverTimeDifference);
            mEditor.apply();
        }
    }

    /**
     * Returns 0 when no value has been stored for the current user.
     */
    public long getServerTimeDifference() {
        long serverTimeDifference = 0;
        if (mPreferences != null) {
            serverTimeDifference = mPreferences.getLong(getUserConfigKey(IUserConfigKey.SERVER_TIME_DIFFERENCE), 0);
        }
        return serverTimeDifference;
    }

    public void setOfficialAccountConfig(AccountConfigInfo accountConfigInfo) {
        if (accountConfigInfo == null) {
            return;
        }
        if (mEditor != null) {
            mEditor.putString(getUserConfigKey(IUserConfigKey.OFFICIAL_ACCOUNT_CONFIG), JsonTools.toJson(accountConfigInfo));
            mEditor.apply();
        }
    }

    public AccountConfigInfo getOfficialAccountConfig() {
        AccountConfigInfo officalAccountConfig = null;
        if (mPreferences != null) {
            String officalAccountConfigData = mPreferences.getString(getUserConfigKey(IUserConfigKey.OFFICIAL_ACCOUNT_CONFIG), null);
            try {
                officalAccountConfig = JsonTools.fromJson(officalAccountConfigData, AccountConfigInfo.class);
            } catch (Exception e) {
                Logg.e(TAG, "getOfficialAccountConfig error,officalAccountConfigData[" + officalAccountConfigData + "]", e);
            }

        }
        return officalAccountConfig;
    }

    public void setConvUpdateTime(long convUpdateTime) {
        if (mEditor != null) {
            mEditor.putLong(getUserConfigKey(IUserConfigKey.CONV_UPDATE_TIME), convUpdateTime);
            mEditor.apply();
        }
    }

    public long getConvUpdateTime() {
        if (mPreferences != null) {
            return mPreferences.getLong(getUserConfigKey(IUserConfigKey.CONV_UPDATE_TIME), 0);
        }
        return 0;
    }

    /**
     * When no user id is stored, getUserID returns null and StringBuilder appends the text "null",
     * giving keys such as "msgConfig_null". Changing the user id points every per-user getter at a
     * different set of keys, and the old entries are not deleted.
     */
    private String getUserConfigKey(String key) {
        return new StringBuilder(key).append("_").append(getUserID()).toString();
    }
}
