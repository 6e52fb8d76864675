/*
 * One menu button; sub_button holds its child entries and may be null.
 */
package com.cydetec.sdk.im.net.response;

import java.util.List;

public class AccountMenuButtonInfo {
    public String name;
    public String type;
    public String url;
    public String key;
    public List<AccountMenuSubButtonInfo> sub_button;
}
