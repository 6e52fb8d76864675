/*
 * Serializable model of an official-account configuration: one account bean, a top list of account
 * items, and fold groups that each hold their own account list.
 */
package com.cydetec.link.login.model;

import java.io.Serializable;
import java.util.List;

public class OfficialAccountConfigVo implements Serializable {

    public OfficialAccountBean officialAccount;
    public List<AccountItem> topList;
    public List<FoldItem> foldList;

    /**
     * A fold group pairs a key, a name and an avatar with its nested account items.
     */
    public static class FoldItem implements Serializable {
        public String key;
        public String name;
        public String avatar;
        public List<AccountItem> list;
    }

    public static class AccountItem implements Serializable {
        public String ucId;
    }
}
