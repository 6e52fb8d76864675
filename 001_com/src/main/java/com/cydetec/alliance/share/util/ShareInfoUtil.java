/*
 * Maps an integer share-channel key to a channel name string; a key with no case returns an empty
 * string.
 */
package com.cydetec.alliance.share.util;

public class ShareInfoUtil {

    public static String getShareChannelValue(int key) {
        String value = "";
        switch (key) {
            case 0:
                value = "wechat";
                break;
            case 1:
                value = "moment";
                break;
            case 2:
                value = "qq";
                break;
            case 3:
                value = "qqspace";
                break;
            case 5:
                value = "IM";
                break;
            case 6:
                value = "message";
                break;
            case 7:
                value = "copylink";
                break;
            case 8:
                value = "browser";
                break;
            // Any key not listed above, such as 4 or a negative value, ends here and leaves the
            // empty string.
            default:

                break;
        }
        return value;
    }

}
