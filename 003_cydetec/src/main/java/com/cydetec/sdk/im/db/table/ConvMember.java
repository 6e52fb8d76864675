/*
 * Plain holder for one CONV_MEMBER row; ConvMemberDao reads and writes it by reflection on the
 * field names id, convId and ucId, so these names must stay equal to the names in
 * ConvMemberDao.Properties.
 */
package com.cydetec.sdk.im.db.table;

/**
 * Row of table CONV_MEMBER of the IM database (greenDAO entity).
 */
public class ConvMember {
    private String id;
    private long convId;
    private String ucId;

    /**
     * ReflectiveDao.readEntity needs this no-arg constructor because it creates each row with
     * Class.newInstance before filling the fields.
     */
    public ConvMember() {
    }

    public ConvMember(String id, long convId, String ucId) {
        this.id = id;
        this.convId = convId;
        this.ucId = ucId;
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

    public String getUcId() {
        return ucId;
    }

    public void setUcId(String ucId) {
        this.ucId = ucId;
    }
}
