/*
 * Names the app variant this build runs as. getCurrentApp always returns LINK, so isLinkApp
 * returns true and the other three checks return false.
 */
package com.torneza.newlink.libcore.config;

public class CurrentAppConfig {

    public static CurrentApp getCurrentApp() {
        return CurrentApp.LINK;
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
