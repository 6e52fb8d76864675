/*
 * Keeps the signed-in agent and a font scale in a private SharedPreferences file. The singleton is
 * built lazily from the host's application context, so it does not hold on to any activity. The
 * agent is stored as JSON text and is decoded again on every getUserInfo or getUserId call.
 */
package com.cydetec.link.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.link.bean.AgentInfoVo;
import com.ke.lanvanix.LanvaNix;

/** The IM plug-in's saved settings: the signed-in agent and the font scale of its screens. */
public class SPManager {
    private static final String NAME = "link_im_sp";
    private static final String KEY_USER_INFO = "user_info";
    private static final String KEY_FONT_SCALE = "font_scale";
    private static SPManager sInstance;
    private final SharedPreferences mSp;

    private SPManager(Context context) {
        mSp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SPManager getInstance() {
        if (sInstance == null) {
            sInstance = new SPManager(LanvaNix.getHostContext().getApplicationContext());
        }
        return sInstance;
    }

    public void setUserInfo(AgentInfoVo userInfo) {
        // Storing null for a key removes it, so after setUserInfo(null), getUserInfo and getUserId
        // return null.
        mSp.edit().putString(KEY_USER_INFO, userInfo == null ? null : JsonTools.toJson(userInfo)).apply();
    }

    public AgentInfoVo getUserInfo() {
        String json = mSp.getString(KEY_USER_INFO, null);
        return json == null ? null : JsonTools.fromJson(json, AgentInfoVo.class);
    }

    public String getUserId() {
        AgentInfoVo info = getUserInfo();
        return info == null ? null : info.id;
    }

    public void setFontScale(float scale) {
        mSp.edit().putFloat(KEY_FONT_SCALE, scale).apply();
    }

    public float getFontScale() {
        // Returns 1f when no scale has been saved, which means the text is unscaled.
        return mSp.getFloat(KEY_FONT_SCALE, 1f);
    }
}
