/*
 * Forwards error reports to CustomerError.upload, putting first a sort code chosen from the
 * current package channel. The three overloads differ only in which message, extra and throwable
 * arguments they pass along.
 */
package com.cydetec.alliance.common.util;

import com.ke.non_fatal_error.CustomerError;
import com.cydetec.alliance.common.util.channel.PackageChannel;

public class CustomerErrorUtil {
    public static void simpleUpload(String method, String fileName, String errorMsg, String extra) {
        CustomerError.upload(getSort(), method, fileName, errorMsg, extra);
    }
    public static void simpleUpload(String method, String fileName, String errorMsg, String extra, Throwable t) {
        CustomerError.upload(getSort(), method, fileName, errorMsg, extra, t);
    }
    public static void simpleUpload(String method, String fileName, String extra, Throwable t) {
        CustomerError.upload(getSort(), method, fileName, extra, t);
    }
    /**
     * Returns 5 only when LINK is the current channel and A_PLUS is not. A_PLUS and every other
     * channel get 6.
     */
    private static int getSort(){
        if(PackageChannel.A_PLUS.isCurrentChannel()){
            return 6;
        }else if(PackageChannel.LINK.isCurrentChannel()){
            return 5;
        }
        return 6;
    }
}
