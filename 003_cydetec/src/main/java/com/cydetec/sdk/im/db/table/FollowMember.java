/*
 * Holds one FOLLOW_MEMBER row: a text key id plus tagId and ucId. FollowMemberDao fills and reads
 * it by reflection on these exact field names.
 */
package com.cydetec.sdk.im.db.table;

/**
 * Row of table FOLLOW_MEMBER of the IM database (greenDAO entity).
 */
public class FollowMember {
    private String id;
    /**
     * Because this is a primitive int, a NULL TAG_ID column loads as 0, the default of a new
     * instance.
     */
    private int tagId;
    private String ucId;

    public FollowMember() {
    }

    public FollowMember(String id, int tagId, String ucId) {
        this.id = id;
        this.tagId = tagId;
        this.ucId = ucId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public String getUcId() {
        return ucId;
    }

    public void setUcId(String ucId) {
        this.ucId = ucId;
    }
}
