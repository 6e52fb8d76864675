/*
 * Collects an analytics event's parameters as string pairs in a HashMap, with setters that return
 * this for chaining. The nested Builder also keeps the Event that created it, so builder() can
 * return to that Event once the parameters are set.
 */
package com.cydevex.lib.core.analytics.newdig.event;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;

public class Action implements Cloneable, Serializable {
    protected HashMap<String, String> actionParams ;
    protected Event event ;

    /**
     * param is the map's initial capacity, not a limit; Event.action() passes 1 and the map grows
     * as needed.
     */
    public Action(int param){
        actionParams = new HashMap<>(param);
    }

    public Action setInfo(String info) {
        actionParams.put("info", info);
        return this;
    }

    public Action setProject_name(String projectName) {
        actionParams.put("project_name", projectName);
        return this;
    }

    /**
     * Unlike setInfo and setProject_name, this drops the pair when the key or value is null or
     * empty.
     */
    public Action setMap(String key, String value) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return this;
        }
        actionParams.put(key, value);
        return this;
    }

    public HashMap getActionParams() {
        return actionParams;
    }

    public Event builder() {
        return event;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        Action action = (Action) super.clone();
        action.actionParams = (HashMap<String, String>) actionParams.clone();

        return action;
    }

    public static class Builder extends Action implements Cloneable, Serializable {
        public Builder(int param, Event event) {
            super(param);
            this.event = event;
        }
        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }
    }
}
