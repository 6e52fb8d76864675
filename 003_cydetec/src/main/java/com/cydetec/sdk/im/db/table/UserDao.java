/*
 * Maps User to the ten-column USER table keyed by the text column UC_ID, with ReflectiveDao
 * binding and reading each column through the User field named in Properties. Changing a column
 * means changing its Properties entry and the createTable array together. An existing database
 * keeps its old table until DaoMaster's schema version rises and the table is rebuilt.
 */
package com.cydetec.sdk.im.db.table;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER".
 */
public class UserDao extends ReflectiveDao<User, String> {

    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User: ordinal is the column index, name the entity field.
     */
    public static class Properties {
        /**
         * UC_ID is the primary key, so a second plain insert with the same ucId fails on
         * uniqueness.
         */
        public final static Property UcId = new Property(0, String.class, "ucId", true, "UC_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Avatar = new Property(2, String.class, "avatar", false, "AVATAR");
        public final static Property Remark = new Property(3, String.class, "remark", false, "REMARK");
        public final static Property NamePinyin = new Property(4, String.class, "namePinyin", false, "NAME_PINYIN");
        /**
         * TYPE is bound as a long from the int field and read back with getInt.
         */
        public final static Property Type = new Property(5, int.class, "type", false, "TYPE");
        public final static Property Org = new Property(6, String.class, "org", false, "ORG");
        public final static Property Mobile = new Property(7, String.class, "mobile", false, "MOBILE");
        public final static Property CompPhone = new Property(8, String.class, "compPhone", false, "COMP_PHONE");
        public final static Property UpdateTime = new Property(9, long.class, "updateTime", false, "UPDATE_TIME");
    }

    /**
     * Throws DaoException at construction if a Property name has no matching declared field in
     * User.
     */
    public UserDao(DaoConfig config) {
        super(User.class, config, null);
    }

    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(User.class, config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // Yields CREATE TABLE "USER" ("UC_ID" TEXT PRIMARY KEY,"NAME" TEXT,"AVATAR" TEXT,"REMARK"
        // TEXT,"NAME_PINYIN" TEXT,"TYPE" INTEGER,"ORG" TEXT,"MOBILE" TEXT,"COMP_PHONE"
        // TEXT,"UPDATE_TIME" INTEGER);.
        createTable(db, ifNotExists, TABLENAME, new Property[]{Properties.UcId, Properties.Name, Properties.Avatar, Properties.Remark, Properties.NamePinyin, Properties.Type, Properties.Org, Properties.Mobile, Properties.CompPhone, Properties.UpdateTime});
    }

    public static void dropTable(Database db, boolean ifExists) {
        // Dropping this table deletes every stored user row.
        dropTable(db, ifExists, TABLENAME);
    }
}
