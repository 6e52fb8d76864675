package com.cydetec.alliance.common.model.login;

import java.io.Serializable;

/**
 * The agent's mark (label) summary shown on the profile.
 */
public class MarkInfo implements Serializable {
    public String name;
    public String synopsis;
    public int total;
    public boolean selfMarkStatus;
}
