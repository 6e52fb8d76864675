package com.cydetec.sdk.chatui.net.response;

import java.util.List;

/** The ways a delegation can be handled (each opens its scheme). */
public class DelegationTypeBean {
    public List<DelegationTypeScheme> schemes;

    public static class DelegationTypeScheme {
        public String title;
        public String scheme;
    }
}
