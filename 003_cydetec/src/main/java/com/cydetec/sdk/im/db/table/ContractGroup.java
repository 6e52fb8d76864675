/*
 * Plain entity with a string key plus a name, an int type and a long creation time.
 * ContractGroupDao's properties 0 to 3 map these fields in that order.
 */
package com.cydetec.sdk.im.db.table;

/**
 * Row of table CONTRACT_GROUP of the IM database (greenDAO entity).
 */
public class ContractGroup {
    /**
     * Primary key column GROUP_ID; ContractGroupDao is keyed by this String.
     */
    private String groupId;
    private String groupName;
    private int groupType;
    private long createTime;

    public ContractGroup() {
    }

    /**
     * Argument order follows the column order of ContractGroupDao.Properties.
     */
    public ContractGroup(String groupId, String groupName, int groupType, long createTime) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.groupType = groupType;
        this.createTime = createTime;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
