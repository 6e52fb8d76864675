/*
 * Maps MsgCardConfig entities to rows of the MSG_CARD_CONFIG table for greenDAO, keyed by a text
 * id. createTable and dropTable manage the table itself. On write, bindValues fills a prepared
 * statement's twelve parameters from the entity's getters; on read, readEntity and readKey take
 * the same twelve columns back from a cursor, starting at a given offset. The column order in
 * Properties, the CREATE statement, the bind indices and the cursor offsets all follow one
 * sequence, so a column that is added or moved must change in all four places together.
 */
package com.cydetec.sdk.im.db.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MSG_CARD_CONFIG".
*/
public class MsgCardConfigDao extends AbstractDao<MsgCardConfig, String> {

    public static final String TABLENAME = "MSG_CARD_CONFIG";

    /**
     * Properties of entity MsgCardConfig.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal argument is the column's place in that shared sequence: Id is 0, so it binds
         * at parameter 1 and reads at offset + 0. It is the primary key, and it is a string rather
         * than a SQLite row id.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property ConvId = new Property(1, long.class, "convId", false, "CONV_ID");
        public final static Property MsgId = new Property(2, long.class, "msgId", false, "MSG_ID");
        public final static Property Scheme = new Property(3, String.class, "scheme", false, "SCHEME");
        public final static Property CardId = new Property(4, int.class, "cardId", false, "CARD_ID");
        public final static Property Forwardable = new Property(5, boolean.class, "forwardable", false, "FORWARDABLE");
        public final static Property Withdraw = new Property(6, boolean.class, "withdraw", false, "WITHDRAW");
        /**
         * uiModel, webScheme and nativeScheme, like scheme, are nullable text columns; the other
         * columns apart from the ID key are NOT NULL.
         */
        public final static Property UiModel = new Property(7, String.class, "uiModel", false, "UI_MODEL");
        public final static Property WebScheme = new Property(8, String.class, "webScheme", false, "WEB_SCHEME");
        public final static Property NativeScheme = new Property(9, String.class, "nativeScheme", false, "NATIVE_SCHEME");
        public final static Property ExpiresTime = new Property(10, long.class, "expiresTime", false, "EXPIRES_TIME");
        /**
         * Last of the twelve columns: index 11, bound at parameter 12 and read at offset + 11.
         */
        public final static Property UndateTime = new Property(11, long.class, "undateTime", false, "UNDATE_TIME");
    }


    /**
     * Builds the DAO without a session; the second constructor, used by DaoSession, also passes
     * the owning session to the base class.
     */
    public MsgCardConfigDao(DaoConfig config) {
        super(config);
    }
    
    public MsgCardConfigDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Java primitives map to NOT NULL INTEGER columns, with booleans stored as 0 or 1, while
        // String fields map to TEXT columns that may be NULL, apart from the ID key.
        db.execSQL("CREATE TABLE " + constraint + "\"MSG_CARD_CONFIG\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"CONV_ID\" INTEGER NOT NULL ," + // 1: convId
                "\"MSG_ID\" INTEGER NOT NULL ," + // 2: msgId
                "\"SCHEME\" TEXT," + // 3: scheme
                "\"CARD_ID\" INTEGER NOT NULL ," + // 4: cardId
                "\"FORWARDABLE\" INTEGER NOT NULL ," + // 5: forwardable
                "\"WITHDRAW\" INTEGER NOT NULL ," + // 6: withdraw
                "\"UI_MODEL\" TEXT," + // 7: uiModel
                "\"WEB_SCHEME\" TEXT," + // 8: webScheme
                "\"NATIVE_SCHEME\" TEXT," + // 9: nativeScheme
                "\"EXPIRES_TIME\" INTEGER NOT NULL ," + // 10: expiresTime
                "\"UNDATE_TIME\" INTEGER NOT NULL );"); // 11: undateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS, so dropping a table that is not there does not throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MSG_CARD_CONFIG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MsgCardConfig entity) {
        // The statement is reused between entities, so old bindings are cleared first; a null
        // string field is then simply left unbound and is written as SQL NULL.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 NULL, which the NOT NULL primary key rejects, so an
            // entity needs its id set before it is inserted.
            stmt.bindString(1, id);
        }
        stmt.bindLong(2, entity.getConvId());
        stmt.bindLong(3, entity.getMsgId());
 
        String scheme = entity.getScheme();
        if (scheme != null) {
            stmt.bindString(4, scheme);
        }
        stmt.bindLong(5, entity.getCardId());
        // Booleans are stored as 1 or 0, and readEntity turns any non-zero value back into true.
        stmt.bindLong(6, entity.getForwardable() ? 1L: 0L);
        stmt.bindLong(7, entity.getWithdraw() ? 1L: 0L);
 
        String uiModel = entity.getUiModel();
        if (uiModel != null) {
            stmt.bindString(8, uiModel);
        }
 
        String webScheme = entity.getWebScheme();
        if (webScheme != null) {
            stmt.bindString(9, webScheme);
        }
 
        String nativeScheme = entity.getNativeScheme();
        if (nativeScheme != null) {
            stmt.bindString(10, nativeScheme);
        }
        stmt.bindLong(11, entity.getExpiresTime());
        stmt.bindLong(12, entity.getUndateTime());
    }

    /**
     * Same binding for a raw Android SQLiteStatement; keep both overloads identical whenever
     * columns change.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MsgCardConfig entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        stmt.bindLong(2, entity.getConvId());
        stmt.bindLong(3, entity.getMsgId());
 
        String scheme = entity.getScheme();
        if (scheme != null) {
            stmt.bindString(4, scheme);
        }
        stmt.bindLong(5, entity.getCardId());
        stmt.bindLong(6, entity.getForwardable() ? 1L: 0L);
        stmt.bindLong(7, entity.getWithdraw() ? 1L: 0L);
 
        String uiModel = entity.getUiModel();
        if (uiModel != null) {
            stmt.bindString(8, uiModel);
        }
 
        String webScheme = entity.getWebScheme();
        if (webScheme != null) {
            stmt.bindString(9, webScheme);
        }
 
        String nativeScheme = entity.getNativeScheme();
        if (nativeScheme != null) {
            stmt.bindString(10, nativeScheme);
        }
        stmt.bindLong(11, entity.getExpiresTime());
        stmt.bindLong(12, entity.getUndateTime());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, read at offset + 0, and it is null when
        // that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MsgCardConfig readEntity(Cursor cursor, int offset) {
        // Columns are read by position from offset, so this entity can start midway through a
        // wider row: at offset 0, id is column 0 and undateTime is column 11; at offset 5 they are
        // columns 5 and 16. NOT NULL columns are read without a null check.
        MsgCardConfig entity = new MsgCardConfig( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.getLong(offset + 1), // convId
            cursor.getLong(offset + 2), // msgId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // scheme
            cursor.getInt(offset + 4), // cardId
            cursor.getShort(offset + 5) != 0, // forwardable
            cursor.getShort(offset + 6) != 0, // withdraw
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // uiModel
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // webScheme
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // nativeScheme
            cursor.getLong(offset + 10), // expiresTime
            cursor.getLong(offset + 11) // undateTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MsgCardConfig entity, int offset) {
        // Fills an existing entity from the same twelve columns in the same order, replacing every
        // field.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setConvId(cursor.getLong(offset + 1));
        entity.setMsgId(cursor.getLong(offset + 2));
        entity.setScheme(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCardId(cursor.getInt(offset + 4));
        entity.setForwardable(cursor.getShort(offset + 5) != 0);
        entity.setWithdraw(cursor.getShort(offset + 6) != 0);
        entity.setUiModel(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setWebScheme(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setNativeScheme(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setExpiresTime(cursor.getLong(offset + 10));
        entity.setUndateTime(cursor.getLong(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(MsgCardConfig entity, long rowId) {
        // The key is the caller's text id, so the SQLite row id from the insert is ignored and the
        // id already on the entity is kept.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(MsgCardConfig entity) {
        // Returns null for a null entity, whereas hasKey calls getId on its argument directly.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(MsgCardConfig entity) {
        // True only when an id is set; the entity passed in must not be null.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update stored rows of this entity by their key.
        return true;
    }
    
}
