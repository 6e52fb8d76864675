package com.cydetec.alliance.common.location;

/**
 * Argument checks of the location helpers.
 */
public class LocationUtils {
    /** The value, or a NullPointerException with the message when it is null. */
    public static <T> T checkNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}
