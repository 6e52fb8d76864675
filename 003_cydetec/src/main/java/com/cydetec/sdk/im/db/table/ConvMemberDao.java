/*
 * Maps ConvMember to CONV_MEMBER, keyed by the text column ID. ReflectiveDao does all reading and
 * binding by resolving each Property name to a ConvMember field, so this class only declares the
 * columns and the table statements.
 */
package com.cydetec.sdk.im.db.table;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CONV_MEMBER".
 */
public class ConvMemberDao extends ReflectiveDao<ConvMember, String> {

    public static final String TABLENAME = "CONV_MEMBER";

    /**
     * Properties of entity ConvMember: ordinal is the column index, name the entity field.
     */
    public static class Properties {
        /**
         * greenDAO's DaoConfig finds this nested class by its name Properties. Each ordinal gives
         * the cursor column index and the statement parameter, which is ordinal + 1.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property ConvId = new Property(1, long.class, "convId", false, "CONV_ID");
        public final static Property UcId = new Property(2, String.class, "ucId", false, "UC_ID");
    }

    /**
     * Construction throws DaoException if a Property name has no matching declared field in
     * ConvMember.
     */
    public ConvMemberDao(DaoConfig config) {
        super(ConvMember.class, config, null);
    }

    public ConvMemberDao(DaoConfig config, DaoSession daoSession) {
        super(ConvMember.class, config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // Yields CREATE TABLE "CONV_MEMBER" ("ID" TEXT PRIMARY KEY,"CONV_ID" INTEGER,"UC_ID"
        // TEXT); with no NOT NULL constraints.
        createTable(db, ifNotExists, TABLENAME, new Property[]{Properties.Id, Properties.ConvId, Properties.UcId});
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }
}
