/*
 * Plain entity for one conversation: ids, titles and avatar, creator and admin, several int status
 * fields, unread count, latest message, modify time, readedMsgId, hidden and members. The fields
 * follow ConvDao's column properties 0 to 15 in order, and ConvDao's Long key is convId.
 */
package com.cydetec.sdk.im.db.table;

/**
 * Row of table CONV of the IM database (greenDAO entity).
 */
public class Conv {
    /**
     * Primary key column CONV_ID, so any Conv with the same convId maps to the same row.
     */
    private long convId;
    private int convType;
    private String convTitle;
    private String convAvatar;
    private String convSubTitle;
    private String creator;
    private String admin;
    /**
     * Int status columns like this one store whatever codes callers write, and the entity checks
     * no range.
     */
    private int disturbStatus;
    /**
     * A plain int with no bound enforced here, so it can go below zero if a caller sets it so.
     */
    private int unreadMsgCount;
    /**
     * Stored as one text column.
     */
    private String latestMsg;
    private int atStatus;
    private int stickyTopStatus;
    private long modifyTime;
    /**
     * A long column that defaults to 0 for a Conv built with the empty constructor.
     */
    private long readedMsgId;
    private int hidden;
    /**
     * All members share one text column rather than one row each.
     */
    private String members;

    public Conv() {
    }

    /**
     * Argument order is the column order 0 to 15 of ConvDao.Properties, so a new column means
     * changing this constructor, Properties and createTable together.
     */
    public Conv(long convId, int convType, String convTitle, String convAvatar, String convSubTitle, String creator, String admin, int disturbStatus, int unreadMsgCount, String latestMsg, int atStatus, int stickyTopStatus, long modifyTime, long readedMsgId, int hidden, String members) {
        this.convId = convId;
        this.convType = convType;
        this.convTitle = convTitle;
        this.convAvatar = convAvatar;
        this.convSubTitle = convSubTitle;
        this.creator = creator;
        this.admin = admin;
        this.disturbStatus = disturbStatus;
        this.unreadMsgCount = unreadMsgCount;
        this.latestMsg = latestMsg;
        this.atStatus = atStatus;
        this.stickyTopStatus = stickyTopStatus;
        this.modifyTime = modifyTime;
        this.readedMsgId = readedMsgId;
        this.hidden = hidden;
        this.members = members;
    }

    public long getConvId() {
        return convId;
    }

    /**
     * Changing convId changes the row key, so any later save addresses a different row.
     */
    public void setConvId(long convId) {
        this.convId = convId;
    }

    public int getConvType() {
        return convType;
    }

    public void setConvType(int convType) {
        this.convType = convType;
    }

    public String getConvTitle() {
        return convTitle;
    }

    public void setConvTitle(String convTitle) {
        this.convTitle = convTitle;
    }

    public String getConvAvatar() {
        return convAvatar;
    }

    public void setConvAvatar(String convAvatar) {
        this.convAvatar = convAvatar;
    }

    public String getConvSubTitle() {
        return convSubTitle;
    }

    public void setConvSubTitle(String convSubTitle) {
        this.convSubTitle = convSubTitle;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getAdmin() {
        return admin;
    }

    public void setAdmin(String admin) {
        this.admin = admin;
    }

    public int getDisturbStatus() {
        return disturbStatus;
    }

    public void setDisturbStatus(int disturbStatus) {
        this.disturbStatus = disturbStatus;
    }

    public int getUnreadMsgCount() {
        return unreadMsgCount;
    }

    public void setUnreadMsgCount(int unreadMsgCount) {
        this.unreadMsgCount = unreadMsgCount;
    }

    public String getLatestMsg() {
        return latestMsg;
    }

    public void setLatestMsg(String latestMsg) {
        this.latestMsg = latestMsg;
    }

    public int getAtStatus() {
        return atStatus;
    }

    public void setAtStatus(int atStatus) {
        this.atStatus = atStatus;
    }

    public int getStickyTopStatus() {
        return stickyTopStatus;
    }

    public void setStickyTopStatus(int stickyTopStatus) {
        this.stickyTopStatus = stickyTopStatus;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public long getReadedMsgId() {
        return readedMsgId;
    }

    public void setReadedMsgId(long readedMsgId) {
        this.readedMsgId = readedMsgId;
    }

    public int getHidden() {
        return hidden;
    }

    public void setHidden(int hidden) {
        this.hidden = hidden;
    }

    public String getMembers() {
        return members;
    }

    public void setMembers(String members) {
        this.members = members;
    }
}
