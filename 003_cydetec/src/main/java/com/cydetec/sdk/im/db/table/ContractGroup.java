package com.cydetec.sdk.im.db.table;

/**
 * Row of table CONTRACT_GROUP of the IM database (greenDAO entity).
 */
public class ContractGroup {
    private String id;
    private String groupName;
    private int groupType;
    private long createTime;

    public ContractGroup() {
    }

    public ContractGroup(String id, String groupName, int groupType, long createTime) {
        this.id = id;
        this.groupName = groupName;
        this.groupType = groupType;
        this.createTime = createTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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
