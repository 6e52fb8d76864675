package com.prirevio.flutter.base.plugins.statistics.bean;

import java.io.Serializable;

/** An analytics action as DigActionWrapper serialised it (a Map<String,String> in Java serial form). */
public class DigActionBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private final byte[] action;

    public DigActionBean(byte[] action) {
        this.action = action;
    }

    public byte[] getAction() {
        return action;
    }
}
