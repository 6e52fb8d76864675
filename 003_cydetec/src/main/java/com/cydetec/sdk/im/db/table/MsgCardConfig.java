/*
 * Plain holder for one MSG_CARD_CONFIG row: a text id, the numbers convId and msgId, four
 * scheme-related strings, a cardId, two boolean flags and two long times. It has no logic of its
 * own, so any checks on these values must happen where instances are built or read.
 */
package com.cydetec.sdk.im.db.table;

/**
 * Row of table MSG_CARD_CONFIG of the IM database (greenDAO entity).
 */
public class MsgCardConfig {
    private String id;
    private long convId;
    private long msgId;
    private String scheme;
    private int cardId;
    /**
     * When stored through ReflectiveDao, a boolean becomes an INTEGER column holding 1 or 0, and a
     * NULL column reads back as false.
     */
    private boolean forwardable;
    private boolean withdraw;
    private String uiModel;
    private String webScheme;
    private String nativeScheme;
    /**
     * expiresTime and undateTime are plain longs; nothing here fixes their unit, and a NULL column
     * leaves them at 0 on a new instance.
     */
    private long expiresTime;
    private long undateTime;

    /**
     * No-arg constructor, needed by reflective creation such as Class.newInstance.
     */
    public MsgCardConfig() {
    }

    /**
     * Assigns each argument to the field of the same name without checks, keeping null strings as
     * given.
     */
    public MsgCardConfig(String id, long convId, long msgId, String scheme, int cardId, boolean forwardable, boolean withdraw, String uiModel, String webScheme, String nativeScheme, long expiresTime, long undateTime) {
        this.id = id;
        this.convId = convId;
        this.msgId = msgId;
        this.scheme = scheme;
        this.cardId = cardId;
        this.forwardable = forwardable;
        this.withdraw = withdraw;
        this.uiModel = uiModel;
        this.webScheme = webScheme;
        this.nativeScheme = nativeScheme;
        this.expiresTime = expiresTime;
        this.undateTime = undateTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getConvId() {
        return convId;
    }

    public void setConvId(long convId) {
        this.convId = convId;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public int getCardId() {
        return cardId;
    }

    public void setCardId(int cardId) {
        this.cardId = cardId;
    }

    /**
     * Uses the get prefix rather than is for a boolean. Reflective mapping goes by field name, so
     * the getter's name does not affect storage.
     */
    public boolean getForwardable() {
        return forwardable;
    }

    public void setForwardable(boolean forwardable) {
        this.forwardable = forwardable;
    }

    /**
     * Same get-prefix pattern as getForwardable; the stored value comes from the field withdraw
     * itself.
     */
    public boolean getWithdraw() {
        return withdraw;
    }

    public void setWithdraw(boolean withdraw) {
        this.withdraw = withdraw;
    }

    public String getUiModel() {
        return uiModel;
    }

    public void setUiModel(String uiModel) {
        this.uiModel = uiModel;
    }

    public String getWebScheme() {
        return webScheme;
    }

    public void setWebScheme(String webScheme) {
        this.webScheme = webScheme;
    }

    public String getNativeScheme() {
        return nativeScheme;
    }

    public void setNativeScheme(String nativeScheme) {
        this.nativeScheme = nativeScheme;
    }

    public long getExpiresTime() {
        return expiresTime;
    }

    public void setExpiresTime(long expiresTime) {
        this.expiresTime = expiresTime;
    }

    public long getUndateTime() {
        return undateTime;
    }

    public void setUndateTime(long undateTime) {
        this.undateTime = undateTime;
    }
}
