package com.cydetec.sdk.chatui.net.response;

import java.util.List;

/** The ways a delegation can be handled (each opens its scheme). */
public class DelegationTypeBean {
    /** "delegated", "delegate_wait" or "no_delegate". */
    public String status;
    public String jump_scheme;
    public List<DelegationTypeScheme> schemes;

    public static class DelegationTypeScheme {
        public String title;
        public String scheme;
    }
}
