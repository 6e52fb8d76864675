/*
 * Describes one contact group: its id, its name, a member count and the short profiles of its
 * users.
 */
package com.cydetec.sdk.im.net.response;

import java.util.List;

public class ContactGroupInfo {
    public String group_id;
    public String group_name;
    public int group_member_count;
    public List<ShortUserInfo> users;
}
