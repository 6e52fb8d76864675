package com.cydetec.link.login.model;

import com.cydetec.alliance.common.model.login.AgentInfoVo;

import java.io.Serializable;

/**
 * One stored account of the multi-account list (kept per user in the "account_" preferences).
 */
public class MultiAccountVo implements Serializable {
    public String username;
    /** Encrypted with VsckManager when isEncrypted is set. */
    public String password;
    public boolean isEncrypted;
    public AgentInfoVo agentInfo;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MultiAccountVo)) {
            return false;
        }
        String other = ((MultiAccountVo) o).username;
        return username == null ? other == null : username.equals(other);
    }

    @Override
    public int hashCode() {
        return username == null ? 0 : username.hashCode();
    }
}
