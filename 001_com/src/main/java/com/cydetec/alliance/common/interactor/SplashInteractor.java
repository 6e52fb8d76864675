/*
 * Defines the splash screen's two actions: enter the main page or show an advertisement.
 */
package com.cydetec.alliance.common.interactor;

/**
 * Description : 闪屏页的行为
 * <p>
 */

public interface SplashInteractor {
    void mainPageEntry();

    void showAdvertisement();
}
