package com.torneza.newlink.libcore.model.bean;

import java.io.Serializable;

/** The agent's push switches as the server stores them. */
public class PushSettingVo implements Serializable {
    public int sound;
    public int vibrate;
    public int notDisturb;
}
