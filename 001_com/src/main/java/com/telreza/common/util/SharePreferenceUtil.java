/*
 * Keeps one private SharedPreferences file and exposes typed getter and setter pairs for the
 * settings, account data and flags stored in it. The caller either names the file or gets the
 * default "push_msg_sp". Every setter writes through the single shared editor and commits at once,
 * so each value is on disk before the setter returns. Every getter returns a fixed default when
 * its key has never been written. A few values are derived rather than stored as given: per-phone
 * and per-download keys are built by string concatenation, the password is passed through
 * VsckManager, timestamps are formatted by TimeUtil, and coordinates are joined into one
 * "latitude:longitude" string.
 */
package com.telreza.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lib.security.VsckManager;

/***
 * 本地缓存
 * */
public class SharePreferenceUtil {

	/**
	 * Backing preferences for every getter. Instances opened on the same file name read and write
	 * the same data.
	 */
	private SharedPreferences sp;
	/**
	 * The one editor reused by all setters. Puts accumulate in it until a commit, and every setter
	 * here commits right after its put.
	 */
	private SharedPreferences.Editor editor;

	public static final String MESSAGE_NOTIFY_KEY = "message_notify";
	public static final String MESSAGE_SOUND_KEY = "message_sound";
	public static final String PULLREFRESH_SOUND_KEY = "pullrefresh_sound";
	public static final String SHOW_HEAD_KEY = "show_head";
	public static final String DOWNLOAD_ID_FILE = "download_id_sp";

	/**
	 * The file is opened in private mode. Passing the same name as another instance shares its
	 * keys.
	 */
	public SharePreferenceUtil(Context context, String file) {
		sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
		editor = sp.edit();
	}
	
	/**
	 * 默认
	 * @param context
	 */
	public SharePreferenceUtil(Context context) {
		// Default file used when no name is given. It is the same file as new
		// SharePreferenceUtil(ctx, "push_msg_sp").
		sp = context.getSharedPreferences("push_msg_sp", Context.MODE_PRIVATE);
		editor = sp.edit();
	}

    /**
     * @param appid
     *            应用id
     */
    public void setAppId(String appid) {
        editor.putString("appid", appid);
        // commit writes synchronously on the calling thread. Its boolean result is ignored.
        editor.commit();
    }

    /**
     * @return 应用id
     */
    public String getAppId() {
        // Returns "" rather than null when no id was saved. The other string getters here follow
        // the same rule.
        return sp.getString("appid", "");
    }

    /**
     * @param userId
     *            百度push唯一用户id
     */
    public void setUserId(String userId) {
        editor.putString("userId", userId);
        editor.commit();
    }

    /**
     * @return 百度push唯一用户id
     */
    public String getUserId() {
        return sp.getString("userId", "");
    }

    /**
     * @param ChannelId
     *            百度push通信渠道id
     */
    public void setChannelId(String ChannelId) {
        editor.putString("channelId", ChannelId);
        editor.commit();
    }

    /**
     * @return 百度push 通信渠道id
     */
    public String getChannelId() {
        return sp.getString("channelId", "");
    }

    /**
     * @param id
     *            用户id
     */
    public void setId(String id) {
        editor.putString("id", id);
        editor.commit();
    }

    /**
     * @return 用户id
     */
    public String getId() {
        return sp.getString("id", "");
    }
	
	
    /**
     * @param isHadShow
     *            托客新功能提示的显示状态
     */
    public void setIsTuokeFCShow(boolean isHadShow) {
    	editor.putBoolean("isTuokeFCShow", isHadShow);
    	editor.commit();
    }

    /**
     * @return 托客新功能提示的显示状态
     */
    public boolean getIsTuokeFCShow() {
    	// False until setIsTuokeFCShow(true) has been called.
    	return sp.getBoolean("isTuokeFCShow", false);
    }
    /**
     * @param isHadShow
     *            楼盘新功能提示的显示状态
     */
    public void setIsBuildingFCShow(boolean isHadShow) {
    	editor.putBoolean("isBuildingFCShow", isHadShow);
    	editor.commit();
    }
    /**
     * @return 版本检测
     */
    public int getIsUpDate() {
    	// Returns 0 when setIsUpDate was never called.
    	return sp.getInt("isUpDate", 0);
    }
    
    /**
     * @param isUpDate 版本检测
     */
    public void setIsUpDate(int isUpDate) {
    	editor.putInt("isUpDate",isUpDate);
    	editor.commit();
    }
	/**
	 * @return 楼盘新功能提示的显示状态
	 */
	public boolean getIsBuildingFCShow() {
		return sp.getBoolean("isBuildingFCShow", false);
	}

    /**
     * @param id
     *            消息中心下顶用户id
     */
    public void setMsgUserId(String id) {
        editor.putString("msgUserId", id);
        editor.commit();
    }

    /**
     * @return 消息中心下顶用户id
     */
    public String getMsgUserId() {
        return sp.getString("msgUserId", "");
    }

    /**
     * @param name
     *            用户名
     */
    public void setName(String name) {
        editor.putString("name", name);
        editor.commit();
    }

    /**
     * @return 用户名
     */
    public String getName() {
        return sp.getString("name", "");
    }

    /**
     * @param userId
     *            clientid（“getuiUserid”）
     */
    public void setClientId(String userId) {
        editor.putString("clientId", userId);
        editor.commit();
    }

    /**
     * @return clientid（“getuiUserid”）
     */
    public String getClientId() {
        return sp.getString("clientId", "");
    }

    /**
     * @param bForcedLogout
     *            被强制注销标识
     */

    public void setIsForcedLogout(boolean bForcedLogout) {
        editor.putBoolean("bForcedLogout", bForcedLogout);
        editor.commit();
    }

    /**
     * @return 被强制注销标识
     */
    public boolean getIsForcedLogout() {
        return sp.getBoolean("bForcedLogout", false);
    }

    /**
     * @param nick
     *            昵称
     */

    public void setNick(String nick) {
        editor.putString("nick", nick);
        editor.commit();
    }

    /**
     * @return 昵称
     */
    public String getNick() {
        return sp.getString("nick", "");
    }

    /**
     * @return 头像标志
     */
    public int getHeadIcon() {
        return sp.getInt("headIcon", 0);
    }

    /**
     * @param icon
     *            头像标志
     */
    public void setHeadIcon(int icon) {
        editor.putInt("headIcon", icon);
        editor.commit();
    }

    /**
     * @param tag
     *            找房条件
     */
    public void setTag(String tag) {
        editor.putString("tag", tag);
        editor.commit();
    }

    /**
     * @return 找房条件
     */
    public String getTag() {
        return sp.getString("tag", "");
    }

    /**
     * @return 消息通知开关
     */
    public boolean getMsgNotify() {
        // Defaults to true, so notifications count as on until the user turns them off. The sound,
        // pull-refresh and show-head switches below also default to true.
        return sp.getBoolean(MESSAGE_NOTIFY_KEY, true);
    }

    /**
     * @param 消息通知开关
     */
    public void setMsgNotify(boolean isChecked) {
        editor.putBoolean(MESSAGE_NOTIFY_KEY, isChecked);
        editor.commit();
    }

    /**
     * @return 消息音效开关
     */
    public boolean getMsgSound() {
        return sp.getBoolean(MESSAGE_SOUND_KEY, true);
    }

    /**
     * @param 消息音效开关
     */
    public void setMsgSound(boolean isChecked) {
        editor.putBoolean(MESSAGE_SOUND_KEY, isChecked);
        editor.commit();
    }

    /**
     * @return 列表刷新音效开关
     */
    public boolean getPullRefreshSound() {
        return sp.getBoolean(PULLREFRESH_SOUND_KEY, true);
    }

    /**
     * @param 列表刷新音效开关
     */
    public void setPullRefreshSound(boolean isChecked) {
        editor.putBoolean(PULLREFRESH_SOUND_KEY, isChecked);
        editor.commit();
    }

    /**
     * @return 屏幕顶部显示消息开关
     */
    public boolean getShowHead() {
        return sp.getBoolean(SHOW_HEAD_KEY, true);
    }

    /**
     * @param 屏幕顶部显示消息开关
     */
    public void setShowHead(boolean isChecked) {
        editor.putBoolean(SHOW_HEAD_KEY, isChecked);
        editor.commit();
    }

    /**
     * 消息界面显示特效
     */
    public int getFaceEffect() {
        // Default 3 matches the value that setFaceEffect substitutes for out-of-range input.
        return sp.getInt("face_effects", 3);
    }

    /**
     * 设置消息界面显示特效，超出0~11时使用3
     */
    public void setFaceEffect(int effect) {
        // Only 0 to 11 inclusive is stored as given. For example, 11 stays 11, while 12 or -1 is
        // saved as 3.
        if (effect < 0 || effect > 11) {
            effect = 3;
        }

        editor.putInt("face_effects", effect);
        editor.commit();
    }

    /**
     * 消息推送时间功能开关
     */
    public boolean getPushToggle() {
        // False when never set, so the push-time window is off by default.
        return sp.getBoolean("set_time", false);
    }

    public String getPushStartTime() {
        // With no saved window, the range "00:00" to "24:00" spans the whole day.
        return sp.getString("start_time", "00:00");
    }

    public String getPushEndTime() {
        return sp.getString("end_time", "24:00");
    }

    /**
     * @param bSetTime
     *            用户拒绝消息推送时间开关
     * @param start_time
     *            用户拒绝消息推送时间开始
     * @param end_time
     *            用户拒绝消息推送时间结束
     */
    public void setPushTimeAndToggle(boolean bSetTime, String start_time,
                                     String end_time) {
        // All three keys go into one commit, so the switch and both times are written together.
        editor.putBoolean("set_time", bSetTime);
        editor.putString("start_time", start_time);
        editor.putString("end_time", end_time);
        editor.commit();
    }

    /**
     * @param path
     *            图片缓存路径
     */
    public void setPictureCachePath(String path) {
        editor.putString("PicPath", path);
        editor.commit();
    }

    /**
     * @return 图片缓存路径
     */
    public String getPictureCachePath() {
        return sp.getString("PicPath", "");
    }

    /**
     * @param bShow
     *            设置引导界面显示
     */
    public void setGuideTag(boolean bShow) {
        editor.putBoolean("bGuideShow2.0", bShow);
        editor.commit();
    }

    /**
     * @return 取引导界面显示标志
     */
    public boolean getGuideTag() {
        // False when the key is absent.
        return sp.getBoolean("bGuideShow2.0", false);
    }

    /**
     * @param index
     *            首页选择标志
     */
    public void setStartPageIndex(int index) {
        editor.putInt("startPageIndex", index);
        editor.commit();
    }

    /**
     * @return 首页选择标志
     */
    public int getStartPageIndex() {
        // The default is 1, while the main-screen index below defaults to 0.
        return sp.getInt("startPageIndex", 1);
    }

    /**
     * @param index
     *            主界面页面选择标志
     */
    public void setMainIndex(int index) {
        editor.putInt("mainStartIndex", index);
        editor.commit();
    }

    /**
     * @return 主界面页面选择标志
     */
    public int getMainIndex() {
        return sp.getInt("mainStartIndex", 0);
    }

    /**
     * @param phone
     *            电话号码
     * @param time
     *            号码上次联系时间
     */
    public void setTelTime(final String phone, final long time) {
        // The key is built per number, e.g. "123" gives "123_tel_time". A null phone concatenates
        // to "null_tel_time".
        editor.putLong(phone + "_tel_time", time);
        editor.commit();
    }

    /**
     * @return 上次联系的时间
     */
    public String getTelTime(final String phone) {
        // A number never saved yields 0, and 0 is what gets passed to TimeUtil.getDate.
        long time = sp.getLong(phone + "_tel_time", 0l);
        return TimeUtil.getDate(time);
    }

    /**
     * @param phone
     *            电话号码
     * @param time
     *            号码上次联系时间
     */
    public void setSmsTime(final String phone, final long time) {
        // Same per-number scheme as the call time, with the "_sms_time" suffix, e.g.
        // "123_sms_time".
        editor.putLong(phone + "_sms_time", time);
        editor.commit();
    }

    /**
     * @return 上次联系的时间
     */
    public String getSmsTime(final String phone) {
        // Reads the raw millisecond value, or 0 if absent, and returns it formatted by
        // TimeUtil.getDate.
        long time = sp.getLong(phone + "_sms_time", 0l);
        return TimeUtil.getDate(time);
    }

    /**
     * @param city
     *            百度定位城市id
     */
    public void setBaiduLocTag(String city) {
        editor.putString("baidu_loc_city", city);
        editor.commit();
    }

    /**
     * @return 百度定位城市id
     */
    public String getBaiduLocTag() {
        return sp.getString("baidu_loc_city", "");
    }


    /**
     * @param latitude
     *            百度定位纬度
     * @param longitude
     *            百度定位经度
     */
    public void setBaiduGpsTag(double latitude, double longitude) {
        // Both numbers are stored in one string. For example, 31.2 and 121.5 become "31.2:121.5".
        editor.putString("baidu_gps",
                String.valueOf(latitude) + ":" + String.valueOf(longitude));
        editor.commit();
    }

    /**
     * @return 百度定位纬度:经度
     */
    public String getBaiduGpsTag() {
        // Callers must split on ':' to recover the two numbers. Returns "" when nothing was saved.
        return sp.getString("baidu_gps", "");
    }

    /**
     * @param 用户手动选择城市id
     */
    public void setSelectedCityTag(String city) {
        editor.putString("select_city", city);
        editor.commit();
    }

    /**
     * @return用户手动选择城市id
     */
    public String getSelectedCityTag() {
        return sp.getString("select_city", "");
    }

    /**
     * @param 用户手动选择里今天的城市id
     */
    public void setSelectedLjtCityTag(String city) {
        editor.putString("select_ljt_city", city);
        editor.commit();
    }

    /**
     * @return用户手动选择城市城市id
     */
    public String getSelectedLjtCityTag() {
        return sp.getString("select_ljt_city", "");
    }

    public void setBaiduCityTag(String city) {
        editor.putString("baidu_city", city);
        editor.commit();
    }

    public String getBaiduCityTag() {
        return sp.getString("baidu_city", "");
    }

    public void setDDCityTag(String city) {
        editor.putString("dd_city", city);
        editor.commit();
    }

    public String getDDCityTag() {
        return sp.getString("dd_city", "");
    }

    public void setUserPhone(String phone) {
        editor.putString("user_phone", phone);
        editor.commit();
    }

    public String getUserPhone() {
        return sp.getString("user_phone", "");
    }

    public void setUserPwd(String pwd) {
        // Null or empty input is stored as "" without calling the encoder. Anything else is stored
        // in the form returned by VsckManager.encP2local.
        editor.putString("user_pwd", TextUtils.isEmpty(pwd) ? "" : VsckManager.encP2local(pwd));
        editor.commit();
    }

    public String getUserPwd() {
        String pwd = sp.getString("user_pwd", "");
        // The decoder only runs on a non-empty stored value. A missing password comes back as "".
        return TextUtils.isEmpty(pwd) ? "" : VsckManager.decLocal2P(pwd);
    }

    public void setIsBaiduUpdatad(boolean isUpdated) {
        editor.putBoolean("IsBaiduUpdated", isUpdated);
        editor.commit();
    }

    public boolean getIsBaiduUpdatad() {
        return sp.getBoolean("IsBaiduUpdated", false);
    }

    public void setIsGetuiUpdatad(boolean isUpdated) {
        editor.putBoolean("IsGetuiUpdated", isUpdated);
        editor.commit();
    }

    public boolean getIsGetuiUpdatad() {
        return sp.getBoolean("IsGetuiUpdated", false);
    }

    public void setBuildingUpdateTime(long time) {
        editor.putLong("buildingUpdateTime", time);
        editor.commit();
    }

    public String getBuildingUpdateTime() {
        // When no time was ever saved, the current time is formatted instead of 0.
        long time = sp.getLong("buildingUpdateTime", System.currentTimeMillis());
        return TimeUtil.getTimeToMinute(time);
    }

    public void addBuildingListZipId(long downloadId, String zipName) {
        // One entry per download, keyed by id. For example, id 42 is stored under "downloadId_42"
        // with the zip name as its value.
        editor.putString("downloadId_" + downloadId, zipName);
        editor.commit();
    }

    public String getBuildingListZipId(long downloadId) {
        // Returns "" for an id that was never added.
        String zipName = sp.getString("downloadId_" + downloadId, "");
        return zipName;
    }

    public void setScreenWidthHeight(float width, float height) {
        // Width and height share one commit, so they are written together.
        editor.putFloat("screen_width", width);
        editor.putFloat("screen_height", height);
        editor.commit();
    }

    public float getScreenWidth() {
        // Falls back to 480 wide by 800 high when no size has been saved.
        return sp.getFloat("screen_width", 480);
    }

    public float getScreenHeight() {
        return sp.getFloat("screen_height", 800);
    }

    public void setUpdatePrompt(long bPrompt) {
        editor.putLong("update_prompt_time", bPrompt);
        editor.commit();
    }

    public long getUpdatePrompt() {
        // Returns 0 when nothing has been saved.
        return sp.getLong("update_prompt_time", 0L);
    }

    public void setFeedbackText(String text) {
        editor.putString("feedback_text", text);
        editor.commit();
    }

    public String getFeedbackText() {
        return sp.getString("feedback_text", "");
    }

    public void setFeedbackVoicePath(String voicePath) {
        editor.putString("feedback_voice_path", voicePath);
        editor.commit();
    }

    public String getFeedbackVoicePath() {
        return sp.getString("feedback_voice_path", "");
    }

    public void setFeedbackPicturePath(String picPath) {
        editor.putString("feedback_picture_path", picPath);
        editor.commit();
    }

    public String getFeedbackPicturePath() {
        return sp.getString("feedback_picture_path", "");
    }

    public void SetDeletedGetuiLibs(boolean bDeleteGetuiLibs) {
        editor.putBoolean("delete_getui_lib", bDeleteGetuiLibs);
        editor.commit();
    }

    public boolean GetDeletedGetuiLibs() {
        return sp.getBoolean("delete_getui_lib", false);
    }

    public void setIsShowDmMakeGuide(boolean isShow) {
        editor.putBoolean("isShowDmMakeGuide", isShow);
        editor.commit();
    }

    public boolean getIsShowDmMakeGuide() {
        // Unlike most flags here, this one defaults to true, so the guide shows until it is turned
        // off.
        return sp.getBoolean("isShowDmMakeGuide", true);
    }
    /**
     * 缓存手机号码
     * @param phoneNum
     */
    public void setPhoneNum(String phoneNum) {
        editor.putString("phoneNum", phoneNum);
        editor.commit();
    }
    public String getPhoneNum() {
        return sp.getString("phoneNum", "");
    }
    
    public void setdmFodderID(String dmFodderID) {
        editor.putString("dmFodderID", dmFodderID);
        editor.commit();
    }
    public String getdmFodderID() {
        return sp.getString("dmFodderID", "");
    }
}
