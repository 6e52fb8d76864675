package com.cydetec.link.platform.rushi.model;

import java.io.Serializable;

/** The photographer's rest setting: on or off, all day or from startTime to endTime (ms). */
public class RuShiRestSwitchStatus implements Serializable {
    public boolean status;
    public boolean isAllDay;
    public long startTime;
    public long endTime;
}
