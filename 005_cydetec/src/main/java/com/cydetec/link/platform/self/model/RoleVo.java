package com.cydetec.link.platform.self.model;

import java.io.Serializable;

/** A role: its key (sent to change to it) and its name. Two roles are equal when their keys are. */
public class RoleVo implements Serializable {
    public String optionKey;
    public String optionValue;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RoleVo)) {
            return false;
        }
        RoleVo other = (RoleVo) o;
        return optionKey == null ? other.optionKey == null : optionKey.equals(other.optionKey);
    }

    @Override
    public int hashCode() {
        return optionKey == null ? 0 : optionKey.hashCode();
    }
}
