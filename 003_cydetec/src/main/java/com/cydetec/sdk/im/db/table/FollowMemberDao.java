/*
 * Maps FollowMember to FOLLOW_MEMBER, keyed by the text column ID; ReflectiveDao does all binding
 * and reading by reflection.
 */
package com.cydetec.sdk.im.db.table;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "FOLLOW_MEMBER".
 */
public class FollowMemberDao extends ReflectiveDao<FollowMember, String> {

    public static final String TABLENAME = "FOLLOW_MEMBER";

    /**
     * Properties of entity FollowMember: ordinal is the column index, name the entity field.
     */
    public static class Properties {
        /**
         * updateKeyAfterInsert leaves a text key exactly as given, so the id the caller sets
         * before inserting is the row's only key.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property TagId = new Property(1, int.class, "tagId", false, "TAG_ID");
        public final static Property UcId = new Property(2, String.class, "ucId", false, "UC_ID");
    }

    public FollowMemberDao(DaoConfig config) {
        super(FollowMember.class, config, null);
    }

    public FollowMemberDao(DaoConfig config, DaoSession daoSession) {
        super(FollowMember.class, config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // Yields CREATE TABLE "FOLLOW_MEMBER" ("ID" TEXT PRIMARY KEY,"TAG_ID" INTEGER,"UC_ID"
        // TEXT);.
        createTable(db, ifNotExists, TABLENAME, new Property[]{Properties.Id, Properties.TagId, Properties.UcId});
    }

    public static void dropTable(Database db, boolean ifExists) {
        // Deleting this table removes every stored FollowMember row.
        dropTable(db, ifExists, TABLENAME);
    }
}
