/*
 * Names one category of contact groups, flags whether it is a system category, and lists the
 * groups that belong to it.
 */
package com.cydetec.sdk.im.net.response;

import java.util.List;

public class ContactGroupCategory {
    public String group_category_name;
    public boolean is_system_group_category;
    public List<ContactGroupInfo> group_list;
}
