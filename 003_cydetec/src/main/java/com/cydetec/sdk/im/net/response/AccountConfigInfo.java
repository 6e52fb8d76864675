/*
 * Stored official-account settings; any list may be null, which OfficialAccountConfigManager
 * treats as empty.
 */
package com.cydetec.sdk.im.net.response;

import java.util.List;

public class AccountConfigInfo {
    public List<AccountInfo> system;
    public List<AccountInfo> subscription;
    public List<AccountInfo> notify;
    public List<AccountCollapseInfo> collapse;
    public List<ConvUserFoldGroupInfo> abnormal;
}
