package com.cydetec.link.customer.common.utils;

import com.cydetec.alliance.common.soundplay.SoundPlayerView;

/** Whether the agent may listen to a call record: without the right the player is shown greyed and does not play. */
public class SoundPermissionHelper {
    private SoundPermissionHelper() {
    }

    public static void setPermissionControl(SoundPlayerView playerView, boolean listenPermission) {
        if (playerView == null) {
            return;
        }
        playerView.setListenPermission(listenPermission);
    }
}
