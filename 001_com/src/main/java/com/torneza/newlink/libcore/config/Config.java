package com.torneza.newlink.libcore.config;

import com.cydetec.common.utils.base.SafeParseUtil;
import com.cydetec.common.utils.system.AppUtil;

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


    /**
     * The client info header of the new-house plug-in: its prefix and the version name with each
     * part padded to three digits, e.g. version "1.2.10" gives "5-2-1002010".
     */
    public static String getClientInfo() {
        return AppConfig.APPINFO_PREX + getInnerVersionCode();
    }

    private static int getInnerVersionCode() {
        StringBuilder code = new StringBuilder();
        for (String item : VERSION_NAME.split("\\.")) {
            StringBuilder part = new StringBuilder(item);
            while (part.length() < 3) {
                part.insert(0, '0');
            }
            code.append(part);
        }
        // A non-digit part or a code beyond int range gives 999999999.
        try {
            return Integer.parseInt(code.toString());
        } catch (NumberFormatException e) {
            return 999999999;
        }
    }
}
