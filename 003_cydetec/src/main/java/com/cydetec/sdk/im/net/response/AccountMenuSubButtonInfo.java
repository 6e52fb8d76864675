/*
 * Holds one sub-button of an account menu as four public string fields: name, type, url and key.
 */
package com.cydetec.sdk.im.net.response;

public class AccountMenuSubButtonInfo {
    public String name;
    public String type;
    public String url;
    public String key;
}
