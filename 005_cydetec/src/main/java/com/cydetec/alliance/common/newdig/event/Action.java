/*
 * Collects string key/value params for one tracking event in a HashMap, with chaining setters that
 * return this. Action.Builder is the variant that Event.action() creates: it also holds the owning
 * event, so builder() ends the chain by returning that event. A plain Action has no event set, so
 * its builder() returns null; such an Action is attached with Event.setAction instead. clone
 * copies the map so the copy can be changed on its own.
 */
package com.cydetec.alliance.common.newdig.event;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;

public class Action implements Cloneable, Serializable {
    protected HashMap<String, String> actionParams;
    protected Event event;

    /**
     * capacity is only the initial HashMap size; the map grows as entries are added.
     */
    public Action(int capacity) {
        actionParams = new HashMap<>(capacity);
    }

    public Action setInfo(String info) {
        actionParams.put("info", info);
        return this;
    }

    public Action setProject_name(String name) {
        actionParams.put("project_name", name);
        return this;
    }

    public Action setTitle(String title) {
        actionParams.put("title", title);
        return this;
    }

    /**
     * Unlike the named setters, a null or empty key or value is ignored, e.g. setMap("k", "")
     * leaves the map unchanged.
     */
    public Action setMap(String key, String value) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            actionParams.put(key, value);
        }
        return this;
    }

    /**
     * Returns the live map, not a copy, so changes made through it change this action.
     */
    public HashMap getActionParams() {
        return actionParams;
    }

    public Event builder() {
        return event;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone copies the event reference as is, so the clone points at the same event.
        Action action = (Action) super.clone();
        // The map is copied so puts on the clone don't reach the original.
        action.actionParams = (HashMap<String, String>) this.actionParams.clone();
        return action;
    }

    public static class Builder extends Action implements Cloneable, Serializable {

        public Builder(int capacity, Event event) {
            super(capacity);
            this.event = event;
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }
    }
}
