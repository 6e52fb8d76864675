package com.cydetec.sdk.im.net.response;

import java.util.List;

/** An organisation and its members, as the org query answers. */
public class OrgResult {
    public OrgUsers user;
    public String org_name;
    public String org_code;

    public static class OrgUsers {
        public int total;
        public List<ShortUserInfo> list;
    }
}
