package com.cydetec.alliance.common.model.login;

import java.io.Serializable;

/**
 * The agent's push settings: 1 on, 0 off.
 */
public class PushSettingVo implements Serializable {
    public int sound;
    public int shake;
    public int vibrate;
    public int notDisturb;
}
