/*
 * Maps Draft to DRAFT, whose primary key is the numeric CONV_ID; ReflectiveDao handles reading and
 * binding by reflection on the field names.
 */
package com.cydetec.sdk.im.db.table;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DRAFT".
 */
public class DraftDao extends ReflectiveDao<Draft, Long> {

    public static final String TABLENAME = "DRAFT";

    /**
     * Properties of entity Draft: ordinal is the column index, name the entity field.
     */
    public static class Properties {
        /**
         * CONV_ID is created as INTEGER PRIMARY KEY, which SQLite treats as the rowid itself. A
         * plain insert of a convId that already exists fails on the key's uniqueness.
         */
        public final static Property ConvId = new Property(0, long.class, "convId", true, "CONV_ID");
        public final static Property Content = new Property(1, String.class, "content", false, "CONTENT");
        public final static Property Time = new Property(2, long.class, "time", false, "TIME");
    }

    public DraftDao(DaoConfig config) {
        super(Draft.class, config, null);
    }

    /**
     * Throws DaoException at construction if any Property name is missing from Draft's declared
     * fields.
     */
    public DraftDao(DaoConfig config, DaoSession daoSession) {
        super(Draft.class, config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // Yields CREATE TABLE "DRAFT" ("CONV_ID" INTEGER PRIMARY KEY,"CONTENT" TEXT,"TIME"
        // INTEGER);.
        createTable(db, ifNotExists, TABLENAME, new Property[]{Properties.ConvId, Properties.Content, Properties.Time});
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }
}
