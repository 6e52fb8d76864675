/*
 * Describes table CONTRACT_GROUP to greenDAO: four column properties, a String key, and static
 * create and drop helpers. The DAO passes ContractGroup.class and its config to the ReflectiveDao
 * base.
 */
package com.cydetec.sdk.im.db.table;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CONTRACT_GROUP".
 */
public class ContractGroupDao extends ReflectiveDao<ContractGroup, String> {

    public static final String TABLENAME = "CONTRACT_GROUP";

    /**
     * Properties of entity ContractGroup: ordinal is the column index, name the entity field.
     */
    public static class Properties {
        /**
         * Property arguments are column index, Java type, field name, key flag and column name.
         * Only GroupId has the key flag set.
         */
        public final static Property GroupId = new Property(0, String.class, "groupId", true, "GROUP_ID");
        public final static Property GroupName = new Property(1, String.class, "groupName", false, "GROUP_NAME");
        public final static Property GroupType = new Property(2, int.class, "groupType", false, "GROUP_TYPE");
        public final static Property CreateTime = new Property(3, long.class, "createTime", false, "CREATE_TIME");
    }

    public ContractGroupDao(DaoConfig config) {
        super(ContractGroup.class, config, null);
    }

    public ContractGroupDao(DaoConfig config, DaoSession daoSession) {
        super(ContractGroup.class, config, daoSession);
    }

    /**
     * Columns are passed in index order, which must match the ordinals above.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME, new Property[]{Properties.GroupId, Properties.GroupName, Properties.GroupType, Properties.CreateTime});
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }
}
