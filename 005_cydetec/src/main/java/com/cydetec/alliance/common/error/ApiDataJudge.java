package com.cydetec.alliance.common.error;

import com.cydetec.lib.network.model.Result;

/**
 * Null checks on the server's answers: a Result counts as present only when it carries data.
 */
public class ApiDataJudge {

    public static boolean isNotNull(Result<?> result) {
        return result != null && result.data != null;
    }

    public static boolean isNotNull(Object o) {
        return o != null;
    }
}
