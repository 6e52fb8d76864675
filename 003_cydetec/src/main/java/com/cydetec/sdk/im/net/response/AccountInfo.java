/*
 * One account entry, keyed by accountId in OfficialAccountConfigManager's maps.
 */
package com.cydetec.sdk.im.net.response;

public class AccountInfo {
    public String accountId;
    public String name;
    public String avatar;
    public String schema;
}
