/*
 * Describes table CONTRACT_GROUP_MEMBER to greenDAO: three string columns keyed by ID, plus static
 * create and drop helpers. The DAO passes ContractGroupMember.class to the ReflectiveDao base.
 */
package com.cydetec.sdk.im.db.table;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CONTRACT_GROUP_MEMBER".
 */
public class ContractGroupMemberDao extends ReflectiveDao<ContractGroupMember, String> {

    public static final String TABLENAME = "CONTRACT_GROUP_MEMBER";

    /**
     * Properties of entity ContractGroupMember: ordinal is the column index, name the entity field.
     */
    public static class Properties {
        /**
         * Only Id has the key flag, so group id and ucid are plain columns that may repeat across
         * rows.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property GroupId = new Property(1, String.class, "groupId", false, "GROUP_ID");
        public final static Property UcId = new Property(2, String.class, "ucId", false, "UC_ID");
    }

    public ContractGroupMemberDao(DaoConfig config) {
        super(ContractGroupMember.class, config, null);
    }

    public ContractGroupMemberDao(DaoConfig config, DaoSession daoSession) {
        super(ContractGroupMember.class, config, daoSession);
    }

    /**
     * The array lists the columns in ordinal order 0 to 2, so a new column needs an entry both
     * here and in Properties.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME, new Property[]{Properties.Id, Properties.GroupId, Properties.UcId});
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }
}
