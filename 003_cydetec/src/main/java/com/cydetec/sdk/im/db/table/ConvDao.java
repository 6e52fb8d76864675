/*
 * Describes table CONV to greenDAO: sixteen column properties for Conv, a Long key, and static
 * helpers that create or drop the table. The DAO passes Conv.class and its config to the
 * ReflectiveDao base.
 */
package com.cydetec.sdk.im.db.table;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CONV".
 */
public class ConvDao extends ReflectiveDao<Conv, Long> {

    /**
     * The same name is passed to both createTable and dropTable.
     */
    public static final String TABLENAME = "CONV";

    /**
     * Properties of entity Conv: ordinal is the column index, name the entity field.
     */
    public static class Properties {
        /**
         * The only column with the key flag; its long type matches the class's Long key parameter.
         */
        public final static Property ConvId = new Property(0, long.class, "convId", true, "CONV_ID");
        public final static Property ConvType = new Property(1, int.class, "convType", false, "CONV_TYPE");
        public final static Property ConvTitle = new Property(2, String.class, "convTitle", false, "CONV_TITLE");
        public final static Property ConvAvatar = new Property(3, String.class, "convAvatar", false, "CONV_AVATAR");
        public final static Property ConvSubTitle = new Property(4, String.class, "convSubTitle", false, "CONV_SUB_TITLE");
        public final static Property Creator = new Property(5, String.class, "creator", false, "CREATOR");
        public final static Property Admin = new Property(6, String.class, "admin", false, "ADMIN");
        /**
         * Int status columns such as this one store plain ints with no constraint set here.
         */
        public final static Property DisturbStatus = new Property(7, int.class, "disturbStatus", false, "DISTURB_STATUS");
        public final static Property UnreadMsgCount = new Property(8, int.class, "unreadMsgCount", false, "UNREAD_MSG_COUNT");
        public final static Property LatestMsg = new Property(9, String.class, "latestMsg", false, "LATEST_MSG");
        public final static Property AtStatus = new Property(10, int.class, "atStatus", false, "AT_STATUS");
        public final static Property StickyTopStatus = new Property(11, int.class, "stickyTopStatus", false, "STICKY_TOP_STATUS");
        public final static Property ModifyTime = new Property(12, long.class, "modifyTime", false, "MODIFY_TIME");
        public final static Property ReadedMsgId = new Property(13, long.class, "readedMsgId", false, "READED_MSG_ID");
        public final static Property Hidden = new Property(14, int.class, "hidden", false, "HIDDEN");
        /**
         * The last ordinal is 15, so a new column takes index 16 here, in Conv's full constructor
         * and in createTable.
         */
        public final static Property Members = new Property(15, String.class, "members", false, "MEMBERS");
    }

    /**
     * Passes a null session to the base.
     */
    public ConvDao(DaoConfig config) {
        super(Conv.class, config, null);
    }

    public ConvDao(DaoConfig config, DaoSession daoSession) {
        super(Conv.class, config, daoSession);
    }

    /**
     * Lists all sixteen properties in ordinal order, the same order as Conv's full constructor.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME, new Property[]{Properties.ConvId, Properties.ConvType, Properties.ConvTitle, Properties.ConvAvatar, Properties.ConvSubTitle, Properties.Creator, Properties.Admin, Properties.DisturbStatus, Properties.UnreadMsgCount, Properties.LatestMsg, Properties.AtStatus, Properties.StickyTopStatus, Properties.ModifyTime, Properties.ReadedMsgId, Properties.Hidden, Properties.Members});
    }

    /**
     * ifExists is passed through unchanged along with the table name.
     */
    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }
}
