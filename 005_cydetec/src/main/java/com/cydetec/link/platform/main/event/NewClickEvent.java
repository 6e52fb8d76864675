package com.cydetec.link.platform.main.event;

import com.cydetec.alliance.common.model.ConfigItemVo;

/** Posted when a box function marked new was opened, so every list clears its new mark. */
public class NewClickEvent {
    public ConfigItemVo item;

    public NewClickEvent(ConfigItemVo item) {
        this.item = item;
    }
}
