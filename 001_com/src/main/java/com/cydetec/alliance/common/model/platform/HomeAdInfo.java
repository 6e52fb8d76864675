/*
 * Serializable record of an ad's image URL, web page URL, stage number and integer show flag.
 */
package com.cydetec.alliance.common.model.platform;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class HomeAdInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 5306010362871070996L;
    public int isShow;
    public int activityStage;
    public String imageUrl;
    public String h5Url;

    /**
     * Only a flag of exactly 1 counts as shown; 0, negative or any other value hides the ad.
     */
    public boolean isShowAd() {
        return isShow == 1;
    }
}
