/*
 * Maps the build's AppConfig.PACKAGE_CHANNEL to one of the CurrentApp values and offers one
 * boolean check per app. With the channel set to "fjh", getCurrentApp resolves to FJH.
 */
package com.torneza.newlink.libcore.config;

/**
 * Description : 当前app 配置
 */
public class CurrentAppConfig {

    public static CurrentApp getCurrentApp() {
        // "newlink" gives LINK, "fjh" gives FJH, and any other channel falls through to DEYOU.
        if (AppConfig.PACKAGE_CHANNEL.equals("newlink")) {
            return CurrentApp.LINK;
        } else if (AppConfig.PACKAGE_CHANNEL.equals("fjh")) {
            return CurrentApp.FJH;
        } else {
            return CurrentApp.DEYOU;
        }
    }

    public static boolean isLinkApp() {
        return getCurrentApp() == CurrentApp.LINK;
    }

    public static boolean isDeYouApp() {
        return getCurrentApp() == CurrentApp.DEYOU;
    }

    public static boolean isBaiChuanApp() {
        return getCurrentApp() == CurrentApp.BAICHUAN;
    }

    public static boolean isFjhApp() {
        return getCurrentApp() == CurrentApp.FJH;
    }

    public enum CurrentApp {
        LINK, DEYOU, BAICHUAN, FJH
    }
}
