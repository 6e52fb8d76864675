package com.cydetec.base;

import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.storage.ConfigSpUtils;

/**
 * The signed-in agent's data for the home cards (written in Kotlin's companion shape, as its
 * callers use it: DataSupport.Companion.getInstance()).
 */
public class DataSupport {
    public static final Companion Companion = new Companion();
    private static final DataSupport INSTANCE = new DataSupport();

    public static final class Companion {
        private Companion() {
        }

        public DataSupport getInstance() {
            return INSTANCE;
        }
    }

    /** The stored agent; null before sign-in. */
    public AgentInfoVo getAgentInfo() {
        return ConfigSpUtils.getAgentInfo();
    }
}
