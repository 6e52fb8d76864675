/*
 * Maps FollowTag to FOLLOW_TAG, with the numeric key ID filled in by the database when it is left
 * null; binding and reading come from ReflectiveDao.
 */
package com.cydetec.sdk.im.db.table;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "FOLLOW_TAG".
 */
public class FollowTagDao extends ReflectiveDao<FollowTag, Long> {

    public static final String TABLENAME = "FOLLOW_TAG";

    /**
     * Properties of entity FollowTag: ordinal is the column index, name the entity field.
     */
    public static class Properties {
        /**
         * Long.class makes the column INTEGER PRIMARY KEY, the form SQLite treats as the rowid.
         * Because the field is a boxed Long, updateKeyAfterInsert can fill a null id after an
         * insert.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property TagId = new Property(1, int.class, "tagId", false, "TAG_ID");
        public final static Property Tag = new Property(2, String.class, "tag", false, "TAG");
        public final static Property Count = new Property(3, int.class, "count", false, "COUNT");
    }

    public FollowTagDao(DaoConfig config) {
        super(FollowTag.class, config, null);
    }

    public FollowTagDao(DaoConfig config, DaoSession daoSession) {
        super(FollowTag.class, config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // Yields CREATE TABLE "FOLLOW_TAG" ("ID" INTEGER PRIMARY KEY,"TAG_ID" INTEGER,"TAG"
        // TEXT,"COUNT" INTEGER);.
        createTable(db, ifNotExists, TABLENAME, new Property[]{Properties.Id, Properties.TagId, Properties.Tag, Properties.Count});
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }
}
