package com.ke.crashly.crash.anr;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Reads the system's error-state list to find a process that is in the "not responding" state.
 */
public final class LJCANRHandler {
    private LJCANRHandler() {
    }

    /**
     * Returns the first NOT_RESPONDING entry of the running processes' error states, or null
     * when there is none (or the system gives no list). {@code signal} is the signal the caller
     * sent before asking; it is not needed to read the list.
     */
    public static ActivityManager.ProcessErrorStateInfo getProcessInANRState(Context context, int signal) {
        if (context == null) {
            return null;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        List<ActivityManager.ProcessErrorStateInfo> states = am.getProcessesInErrorState();
        if (states == null) {
            return null;
        }
        for (ActivityManager.ProcessErrorStateInfo info : states) {
            if (info != null && info.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) {
                return info;
            }
        }
        return null;
    }
}
