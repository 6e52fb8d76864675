/*
 * Holds one USER row keyed by the text field ucId; UserDao binds and reads each field by
 * reflection on its name. String fields may be null and are then stored as NULL. The primitive
 * type and updateTime cannot be null and stay 0 on a new instance when their column is NULL.
 */
package com.cydetec.sdk.im.db.table;

/**
 * Row of table USER of the IM database (greenDAO entity).
 */
public class User {
    /**
     * This is the primary key. ReflectiveDao only fills null Long keys after an insert, so ucId
     * must be set before saving.
     */
    private String ucId;
    private String name;
    private String avatar;
    private String remark;
    private String namePinyin;
    /**
     * Stored as an INTEGER column through int binding.
     */
    private int type;
    private String org;
    private String mobile;
    private String compPhone;
    /**
     * A plain long with no unit fixed by this class.
     */
    private long updateTime;

    /**
     * ReflectiveDao.readEntity creates User rows through this no-arg constructor.
     */
    public User() {
    }

    /**
     * The parameter order matches UserDao's column ordinals 0 to 9.
     */
    public User(String ucId, String name, String avatar, String remark, String namePinyin, int type, String org, String mobile, String compPhone, long updateTime) {
        this.ucId = ucId;
        this.name = name;
        this.avatar = avatar;
        this.remark = remark;
        this.namePinyin = namePinyin;
        this.type = type;
        this.org = org;
        this.mobile = mobile;
        this.compPhone = compPhone;
        this.updateTime = updateTime;
    }

    public String getUcId() {
        return ucId;
    }

    public void setUcId(String ucId) {
        this.ucId = ucId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getNamePinyin() {
        return namePinyin;
    }

    public void setNamePinyin(String namePinyin) {
        this.namePinyin = namePinyin;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getOrg() {
        return org;
    }

    public void setOrg(String org) {
        this.org = org;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCompPhone() {
        return compPhone;
    }

    public void setCompPhone(String compPhone) {
        this.compPhone = compPhone;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
