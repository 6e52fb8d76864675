/*
 * Wraps one response field, ban_list, which holds a list of strings.
 */
package com.cydetec.sdk.im.net.response;

import java.util.List;

public class BanResult {
    public List<String> ban_list;
}
