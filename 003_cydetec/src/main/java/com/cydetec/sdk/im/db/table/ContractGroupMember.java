package com.cydetec.sdk.im.db.table;

/**
 * Row of table CONTRACT_GROUP_MEMBER of the IM database (greenDAO entity).
 */
public class ContractGroupMember {
    private String id;
    private String groupId;
    private String ucId;

    /** The member's profile (greenDAO to-one): from the user table, a bare profile if not stored. */
    public User getUser() {
        User user = com.cydetec.sdk.im.db.DBManager.getInstance().getUserDaoHelper().getUserById(ucId);
        if (user == null) {
            user = new User();
            user.setUcId(ucId);
            user.setName(ucId);
        }
        return user;
    }

    public ContractGroupMember() {
    }

    public ContractGroupMember(String id, String groupId, String ucId) {
        this.id = id;
        this.groupId = groupId;
        this.ucId = ucId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getUcId() {
        return ucId;
    }

    public void setUcId(String ucId) {
        this.ucId = ucId;
    }
}
