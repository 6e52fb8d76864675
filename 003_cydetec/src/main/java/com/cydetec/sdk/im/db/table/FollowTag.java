/*
 * Holds one FOLLOW_TAG row. Its id is a boxed Long so it can be null before insert: SQLite then
 * picks the rowid, and ReflectiveDao.updateKeyAfterInsert writes that rowid back into id.
 */
package com.cydetec.sdk.im.db.table;

/**
 * Row of table FOLLOW_TAG of the IM database (greenDAO entity).
 */
public class FollowTag {
    /**
     * Example: inserting a FollowTag with id null into a table whose largest rowid is 4 normally
     * gets rowid 5, and id reads 5 afterwards.
     */
    private Long id;
    private int tagId;
    private String tag;
    private int count;

    /**
     * ReflectiveDao.readEntity needs this no-arg constructor to create rows.
     */
    public FollowTag() {
    }

    public FollowTag(Long id, int tagId, String tag, int count) {
        this.id = id;
        this.tagId = tagId;
        this.tag = tag;
        this.count = count;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
