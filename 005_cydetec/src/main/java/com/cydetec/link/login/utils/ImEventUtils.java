/*
 * Holds one static helper that wraps a conversation id in a one-element list.
 */
package com.cydetec.link.login.utils;

import java.util.ArrayList;
import java.util.List;

public class ImEventUtils {

    public static void createConv(String conversationId) {
        List<String> ids = new ArrayList<String>();
        ids.add(conversationId);
    }


}
