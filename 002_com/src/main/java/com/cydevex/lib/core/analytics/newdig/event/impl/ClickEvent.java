/*
 * Marks an analytics event as a click: both constructors pass the refer value, and optionally an
 * Action, to the Event base class, and getEventType always reports the fixed AppClick type.
 */
package com.cydevex.lib.core.analytics.newdig.event.impl;

import android.support.annotation.NonNull;

import com.cydevex.lib.core.analytics.newdig.event.Action;
import com.cydevex.lib.core.analytics.newdig.event.Event;

public class ClickEvent extends Event {
    public static final String EVENT = "AppClick";

    public ClickEvent(String refer) {
        super(refer);
    }

    public ClickEvent(String refer, Action action) {
        super(refer, action);
    }

    @Override
    @NonNull
    public String getEventType() {
        return EVENT;
    }
}
