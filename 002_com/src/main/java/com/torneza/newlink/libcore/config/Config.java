/*
 * Builds app identity values: package name, version name and code, log flag and a client-info
 * string. The static fields are filled when the class loads, so LibConfig must already hold a
 * context by then. getClientInfo joins AppConfig's prefix with a number built from the version
 * name.
 */
package com.torneza.newlink.libcore.config;

import com.torneza.newlink.libcore.util.LogUtil;
import com.cydetec.common.utils.base.SafeParseUtil;
import com.cydetec.common.utils.system.AppUtil;

public class Config {
    public static boolean isRelease() {
        return UriConfig.isRelease();
    }

    public static final String PACKAGE_NAME = AppUtil.getPackageName(LibConfig.getContext().getApplicationContext());
    /**
     * 是否输出日志
     */
    public static final boolean IS_LOG_ENABLE = LibConfig.sIsLogEnable;

    public static final String VERSION_NAME = AppUtil.getVersionName(LibConfig.getContext().getApplicationContext());
    /**
     * The version code comes back from AppUtil as text and is parsed with SafeParseUtil.
     */
    public static final int VERSION_CODE = SafeParseUtil.parseInt(AppUtil.getVersionCode(LibConfig.getContext().getApplicationContext()));

    public static String getClientInfo() {
        // For version name "2.10.3" the result is "5-2-2010003".
        return AppConfig.APPINFO_PREX + getInnerVersionCode();
    }

    /**
     * 版本名每段补零到三位后拼接成数字
     */
    private static int getInnerVersionCode() {
        // Each dot-separated part is left-padded with zeros to three digits: "2.10.3" gives "002",
        // "010" and "003", which join to "002010003" and parse to 2010003. A part longer than
        // three digits is kept whole.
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

        // Returned when parsing fails, for example with a non-digit part or with four parts, whose
        // twelve digits exceed int range.
        int ret = 999999999;
        try {
            ret = Integer.parseInt(newCode);
        } catch (NumberFormatException e) {
            LogUtil.e("getInnerVersionCode", e.getMessage());
        }
        return ret;
    }
}
