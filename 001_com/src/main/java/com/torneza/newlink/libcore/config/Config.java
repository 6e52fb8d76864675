package com.torneza.newlink.libcore.config;

import com.cydetec.common.utils.base.SafeParseUtil;
import com.cydetec.common.utils.system.AppUtil;
import com.torneza.newlink.libcore.util.LogUtil;

/**
 * Every field is computed once at class load from LibConfig's context. LibConfig must be ready
 * before first use, and later changes to LibConfig.sIsLogEnable are not reflected in
 * IS_LOG_ENABLE.
 */
public class Config {

    /**
     * scheme
     */
    public static final String SCHEME = "lianjiaatom";

    /**
     * ua
     */
    public static final String UA = "lianjiaatom";

    /**
     * 包名
     */
    public static final String PACKAGE_NAME = AppUtil.getPackageName(LibConfig.getContext().getApplicationContext());

    /**
     * 是否打印日志
     */
    public static final boolean IS_LOG_ENABLE = LibConfig.sIsLogEnable;

    /**
     * 版本名称
     */
    public static final String VERSION_NAME = AppUtil.getVersionName(LibConfig.getContext().getApplicationContext());

    /**
     * 版本号
     */
    public static final int VERSION_CODE = SafeParseUtil.parseInt(AppUtil.getVersionCode(LibConfig.getContext().getApplicationContext()));

    /**
     * 是否是线上包
     *
     * @return
     */
    public static boolean isRelease() {
        return UriConfig.isRelease();
    }

    public static String getUserAgent() {
        // AppUtil builds the user agent with "lianjiaatom/" as the app prefix.
        return AppUtil.getUserAgent(LibConfig.getContext().getApplicationContext(), UA + "/");
    }

    // Members of the 002_com copy of this class, which callers there use.

    /**
     * For example, version "1.2.10" gives "5-2-1002010".
     */
    public static String getClientInfo() {
        return AppConfig.APPINFO_PREX + getInnerVersionCode();
    }

    /**
     * 版本名每段补零到三位后拼接成数字
     */
    private static int getInnerVersionCode() {
        String codes[] = VERSION_NAME.split("\\.");
        String newCode = "";
        int lenght = 3;
        for (String item : codes) {
            String newItem = item;
            while (newItem.length() < lenght) {
                newItem = "0" + newItem;
            }
            newCode += newItem;
        }

        // Example: "1.2.10" becomes "001002010", which parses to 1002010. A fourth segment makes
        // 12 digits, beyond int range. That, or any non-digit part, fails the parse, and 999999999
        // is returned.
        int ret = 999999999;
        try {
            ret = Integer.parseInt(newCode);
        } catch (NumberFormatException e) {
            LogUtil.e("getInnerVersionCode", e.getMessage());
        }
        return ret;
    }
}
