/*
 * Holds one DRAFT row keyed by convId. Because the key is a primitive long, a Draft always reports
 * a key, even 0. CONV_ID is the primary key, so there is at most one row per convId.
 */
package com.cydetec.sdk.im.db.table;

/**
 * Row of table DRAFT of the IM database (greenDAO entity).
 */
public class Draft {
    private long convId;
    private String content;
    private long time;

    /**
     * ReflectiveDao.readEntity uses this no-arg constructor to create rows.
     */
    public Draft() {
    }

    public Draft(long convId, String content, long time) {
        this.convId = convId;
        this.content = content;
        this.time = time;
    }

    public long getConvId() {
        return convId;
    }

    public void setConvId(long convId) {
        this.convId = convId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
