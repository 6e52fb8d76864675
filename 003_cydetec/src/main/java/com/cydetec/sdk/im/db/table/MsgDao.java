/*
 * Maps Msg to the thirteen-column MSG table, keyed by the text column ID. ReflectiveDao binds and
 * reads every column by reflection on the Msg field names listed in Properties, so adding a column
 * means adding a Msg field, a Property with the next ordinal, and an entry in the createTable
 * array. Existing databases keep the old table until DaoMaster's schema version is raised.
 */
package com.cydetec.sdk.im.db.table;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MSG".
 */
public class MsgDao extends ReflectiveDao<Msg, String> {

    public static final String TABLENAME = "MSG";

    /**
     * Properties of entity Msg: ordinal is the column index, name the entity field.
     */
    public static class Properties {
        /**
         * Only ID is unique; several rows may share any other value, such as one CONV_ID.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        /**
         * MSG_ID and LOCAL_MSG_ID are INTEGER columns without unique constraints.
         */
        public final static Property MsgId = new Property(1, long.class, "msgId", false, "MSG_ID");
        public final static Property LocalMsgId = new Property(2, long.class, "localMsgId", false, "LOCAL_MSG_ID");
        public final static Property ConvId = new Property(3, long.class, "convId", false, "CONV_ID");
        public final static Property MsgType = new Property(4, int.class, "msgType", false, "MSG_TYPE");
        public final static Property MsgContent = new Property(5, String.class, "msgContent", false, "MSG_CONTENT");
        public final static Property MsgSummary = new Property(6, String.class, "msgSummary", false, "MSG_SUMMARY");
        public final static Property MsgFrom = new Property(7, String.class, "msgFrom", false, "MSG_FROM");
        public final static Property SendTime = new Property(8, long.class, "sendTime", false, "SEND_TIME");
        public final static Property Status = new Property(9, int.class, "status", false, "STATUS");
        public final static Property MsgAttr = new Property(10, String.class, "msgAttr", false, "MSG_ATTR");
        public final static Property ReceiptTime = new Property(11, long.class, "receiptTime", false, "RECEIPT_TIME");
        /**
         * Ordinals must cover 0 to 12 with no gaps: ReflectiveDao stores fields in an array sized
         * by the property count and indexed by ordinal.
         */
        public final static Property FilePath = new Property(12, String.class, "filePath", false, "FILE_PATH");
    }

    /**
     * Throws DaoException at construction if a Property name has no matching declared field in
     * Msg.
     */
    public MsgDao(DaoConfig config) {
        super(Msg.class, config, null);
    }

    public MsgDao(DaoConfig config, DaoSession daoSession) {
        super(Msg.class, config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // Yields CREATE TABLE "MSG" ("ID" TEXT PRIMARY KEY,"MSG_ID" INTEGER,"LOCAL_MSG_ID"
        // INTEGER,"CONV_ID" INTEGER,"MSG_TYPE" INTEGER,"MSG_CONTENT" TEXT,"MSG_SUMMARY"
        // TEXT,"MSG_FROM" TEXT,"SEND_TIME" INTEGER,"STATUS" INTEGER,"MSG_ATTR" TEXT,"RECEIPT_TIME"
        // INTEGER,"FILE_PATH" TEXT);.
        createTable(db, ifNotExists, TABLENAME, new Property[]{Properties.Id, Properties.MsgId, Properties.LocalMsgId, Properties.ConvId, Properties.MsgType, Properties.MsgContent, Properties.MsgSummary, Properties.MsgFrom, Properties.SendTime, Properties.Status, Properties.MsgAttr, Properties.ReceiptTime, Properties.FilePath});
    }

    public static void dropTable(Database db, boolean ifExists) {
        // Dropping this table deletes every stored message.
        dropTable(db, ifExists, TABLENAME);
    }
}
