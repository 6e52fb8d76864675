/*
 * Event subclass for click tracking; it only fixes the event type to "AppClick", while the event
 * id and params come through the constructors.
 */
package com.cydetec.alliance.common.newdig.event.impl;

import android.support.annotation.NonNull;

import com.cydetec.alliance.common.newdig.event.Action;
import com.cydetec.alliance.common.newdig.event.Event;

public class ClickEvent extends Event {
    public static final String EVENT = "AppClick";

    public ClickEvent(String eventId) {
        super(eventId);
    }

    public ClickEvent(String eventId, Action action) {
        super(eventId, action);
    }

    @NonNull
    @Override
    public String getEventType() {
        return EVENT;
    }
}
