/*
 * Static wrappers that read and write app preferences through SPManager, each pairing a setter and
 * getter on a fixed key. The stored values are the loan rate list, patch file path, authenticator
 * values, agent info update time, ad show time, identification state and enter permission. Most go
 * to the default preference instance. The enter permission lives in an instance obtained with the
 * current user code, and the ad show time key is derived from the logged-in user id, so both are
 * kept per user. It also offers two lookups not backed by its own keys: the logged-in user id and
 * whether the agent has any of three businesses.
 */
package com.cydetec.link.platform.utils;

import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.storage.BaseSharedPreferences;
import com.cydetec.alliance.common.storage.SPManager;
import com.cydetec.alliance.common.util.ManagerPredictor;
import com.cydetec.link.platform.calculator.model.LoanRateInfoList;
import com.sina.weibo.sdk.utils.MD5;

public class SpInfoUtils {

    public static final String AUTHENTICATOR_SECRET = "authenticator_secret";
    public static final String AUTHENTICATOR_TIMEDIFF = "authenticator_time_diff";
    private static final String KEY_INFO_LAST_UPDATE = "info_last_update";
    private static final String KEY_INFO_SHOW_AD_TIME = "info_show_ad_time";
    private static final String ENTER_PERMISSION = "enter_permission";
    /**
     * 贷款利率列表
     */
    public static final String LOANRATELIST = "loanRateList";

    /**
     * The list object is saved under one key, and getLoanRateList reads it back under the same key
     * as a LoanRateInfoList instance.
     */
    public static void setLoanRateList(LoanRateInfoList rateList) {
        SPManager.getInstance().save(LOANRATELIST, rateList);
    }

    public static LoanRateInfoList getLoanRateList() {
        return SPManager.getInstance().getObject(LOANRATELIST, LoanRateInfoList.class);
    }

    public static final String PATCH_FILE = "patchFile";

    public static void setPatchFile(String patchFile) {
        SPManager.getInstance().save(PATCH_FILE, patchFile);
    }

    public static String getPatchFile() {
        // Returns an empty string when no patch file path has been saved.
        return SPManager.getInstance().getString(PATCH_FILE, "");
    }

    /**
     * 判断是否开通了买卖、租赁或新房中任一业务
     */
    public static boolean isLinkAgent() {
        // True if at least one of the three checks passes; evaluation stops at the first true.
        return ManagerPredictor.hasBuy() || ManagerPredictor.hasRent() || ManagerPredictor.hasNewHouse();
    }

    public static void setAuthenticatorSecret(String secret) {
        SPManager.getInstance().save(AUTHENTICATOR_SECRET, secret);
    }

    public static String getAuthenticatorSecret() {
        return SPManager.getInstance().getString(AUTHENTICATOR_SECRET, "");
    }

    /**
     * The long saved here under AUTHENTICATOR_TIMEDIFF is what getAuthenticatorTimeDiff reads
     * back; despite the parameter name, it is a time difference.
     */
    public static void setAuthenticatorTimeDiff(long secret) {
        SPManager.getInstance().save(AUTHENTICATOR_TIMEDIFF, secret);
    }

    public static long getAuthenticatorTimeDiff() {
        return SPManager.getInstance().getLong(AUTHENTICATOR_TIMEDIFF);
    }

    public interface IMAGE_SIZE_POSTFIX {
        String IMG_POSTFIX_HOUSECARD = ".400x200.jpg";
    }

    public static String getUserId() {
        // Login info comes from BaseSharedPreferences; an empty string is returned when none is
        // stored.
        AgentInfoVo agentInfo = BaseSharedPreferences.getLoginResultInfo();
        if (agentInfo != null) {
            return agentInfo.id;
        }
        return "";
    }

    /**
     * 保存当前用户是否有进入权限
     */
    public static void setEnterPermission(boolean enter) {
        // Uses an SPManager instance obtained with the current user code, so each user keeps a
        // separate flag; getEnterPermission must resolve the same user code to see it.
        SPManager.getInstance(CommonMethodRouterUtil.getUserCode())
                .save(ENTER_PERMISSION, enter);
    }

    public static boolean getEnterPermission() {
        // Defaults to false when the current user has no saved value.
        return SPManager
                .getInstance(CommonMethodRouterUtil.getUserCode())
                .getBoolean(ENTER_PERMISSION, false);
    }

    public static void setUpdateAgentInfoTime(long time) {
        SPManager.getInstance()
                .save(KEY_INFO_LAST_UPDATE, time);
    }

    public static long getUpdateAgentInfoTime() {
        return SPManager.getInstance()
                .getLong(KEY_INFO_LAST_UPDATE);
    }

    /**
     * 记录广告展示时间
     */
    public static void setAdShowtime(long time) {
        // The key is the MD5 hex digest of the logged-in user id followed by
        // KEY_INFO_SHOW_AD_TIME, giving each user a distinct key. The getter rebuilds the same
        // key, so both calls need login info to be present.
        SPManager.getInstance()
                .save(MD5.hexdigest(BaseSharedPreferences.getLoginResultInfo().id + KEY_INFO_SHOW_AD_TIME), time);
    }

    public static long getAdInfoShowTime() {
        return SPManager.getInstance()
                .getLong(MD5.hexdigest(BaseSharedPreferences.getLoginResultInfo().id + KEY_INFO_SHOW_AD_TIME));
    }

    private static final String KEY_IS_IDENTIFIED = "is_identified";

    /**
     *  保存用户认证状态
     */
    public static void setIdentifyState(boolean isIdentefied) {
        // Stored in the default instance, not per user, unlike the enter permission.
        SPManager.getInstance()
                .save(KEY_IS_IDENTIFIED, isIdentefied);
    }

    public static boolean getIdentifyState() {
        return SPManager.getInstance()
                .getBoolean(KEY_IS_IDENTIFIED,false);
    }
}
