/*
 * One collapse entry; OfficialAccountConfigManager maps each ucid in ucid_list to it.
 */
package com.cydetec.sdk.im.net.response;

import java.util.List;

public class AccountCollapseInfo {
    public String key;
    public String name;
    public String avatar;
    public boolean is_top;
    public List<String> ucid_list;
}
