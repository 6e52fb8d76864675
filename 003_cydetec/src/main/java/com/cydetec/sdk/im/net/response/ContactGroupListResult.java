/*
 * Wraps the categories of contact groups; each category holds its own list of groups.
 */
package com.cydetec.sdk.im.net.response;

import java.util.List;

public class ContactGroupListResult {
    public List<ContactGroupCategory> group_categories;
}
