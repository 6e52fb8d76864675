/*
 * Stand-in for the maker's common utils (com.cydetec.common.utils.io.CloseableUtil): closes
 * quietly.
 */
package com.cydetec.common.utils.io;

import java.io.Closeable;

public class CloseableUtil {

    /** Closes each non-null closeable, ignoring what close throws. */
    public static void closeSilently(Closeable... closeables) {
        if (closeables == null) {
            return;
        }
        for (Closeable c : closeables) {
            if (c != null) {
                try {
                    c.close();
                } catch (Exception ignored) {
                    // closing quietly is the point
                }
            }
        }
    }
}
