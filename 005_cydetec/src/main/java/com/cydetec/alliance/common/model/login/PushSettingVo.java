package com.cydetec.alliance.common.model.login;

import java.io.Serializable;

/**
 * The agent's push settings: sound and shake of notifications, status whether pushes (of the
 * photographer orders) are on; vibrate and notDisturb 1 on, 0 off.
 */
public class PushSettingVo implements Serializable {
    public boolean sound;
    public boolean shake;
    public boolean status;
    public int vibrate;
    public int notDisturb;
}
