/*
 * Ties the IM tables together at schema version 1. The static methods create or drop every listed
 * table; the constructor registers the same DAO classes so greenDAO builds a DaoConfig for each;
 * newSession hands those configs to a DaoSession. OpenHelper calls createAllTables when it opens a
 * new file, and on an upgrade it drops everything and rebuilds, which discards all stored rows. A
 * new table must appear in all three lists to be created, dropped and reachable from sessions.
 */
package com.cydetec.sdk.im.db.table;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the IM database (schema version 1): knows every table's DAO and makes sessions.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this makes OpenHelper run onUpgrade on existing databases, and that deletes all rows
     * of every table listed below.
     */
    public static final int SCHEMA_VERSION = 1;

    /**
     * When ifNotExists is false, the first table that already exists makes execSQL throw, and the
     * tables after it are not created.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        ConvDao.createTable(db, ifNotExists);
        ConvMemberDao.createTable(db, ifNotExists);
        DraftDao.createTable(db, ifNotExists);
        FollowMemberDao.createTable(db, ifNotExists);
        FollowTagDao.createTable(db, ifNotExists);
        MsgDao.createTable(db, ifNotExists);
        MsgCardConfigDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
        ContractGroupDao.createTable(db, ifNotExists);
        ContractGroupMemberDao.createTable(db, ifNotExists);
    }

    /**
     * With ifExists true, dropping succeeds even for a table that was never created.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        ConvDao.dropTable(db, ifExists);
        ConvMemberDao.dropTable(db, ifExists);
        DraftDao.dropTable(db, ifExists);
        FollowMemberDao.dropTable(db, ifExists);
        FollowTagDao.dropTable(db, ifExists);
        MsgDao.dropTable(db, ifExists);
        MsgCardConfigDao.dropTable(db, ifExists);
        UserDao.dropTable(db, ifExists);
        ContractGroupDao.dropTable(db, ifExists);
        ContractGroupMemberDao.dropTable(db, ifExists);
    }

    /**
     * Wraps a raw Android SQLiteDatabase in greenDAO's StandardDatabase.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(ConvDao.class);
        registerDaoClass(ConvMemberDao.class);
        registerDaoClass(DraftDao.class);
        registerDaoClass(FollowMemberDao.class);
        registerDaoClass(FollowTagDao.class);
        registerDaoClass(MsgDao.class);
        registerDaoClass(MsgCardConfigDao.class);
        registerDaoClass(UserDao.class);
        registerDaoClass(ContractGroupDao.class);
        registerDaoClass(ContractGroupMemberDao.class);
    }

    public DaoSession newSession() {
        // Session scope keeps one cached object per key for the life of the session, so loading
        // the same row again returns the same instance.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Creates the tables on first open; an upgrade drops and recreates them. */
    public static class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // Passes false because a freshly created file holds no tables yet.
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // The drop must come first: onCreate passes false and would fail on any table left in
            // place.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
