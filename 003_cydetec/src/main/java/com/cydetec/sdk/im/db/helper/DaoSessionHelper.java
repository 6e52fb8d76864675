/*
 * Keeps the one open greenDAO session and the ucid it belongs to. init closes the current database
 * and opens the file for a new ucid, table helpers fetch the session through getDaoSession, and
 * close clears and releases it. All state methods are synchronized on the instance, so init and
 * close never interleave with a read.
 */
package com.cydetec.sdk.im.db.helper;

import android.content.Context;

import com.cydetec.sdk.im.db.table.DaoMaster;
import com.cydetec.sdk.im.db.table.DaoSession;

/**
 * Holds the session of the open IM database: one database file per user.
 */
public class DaoSessionHelper {
    /**
     * volatile so that the double-checked creation in getInstance publishes a fully built object.
     */
    private static volatile DaoSessionHelper sInstance;
    private DaoMaster.OpenHelper mOpenHelper;
    private DaoSession mDaoSession;
    private String mUserId;

    private DaoSessionHelper() {
    }

    public static DaoSessionHelper getInstance() {
        if (sInstance == null) {
            synchronized (DaoSessionHelper.class) {
                if (sInstance == null) {
                    sInstance = new DaoSessionHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * Closing first releases the previous user's open helper before a new one replaces it. For
     * ucid "u1" the file is "im_u1.db".
     */
    public synchronized void init(Context context, String ucid) {
        close();
        mUserId = ucid;
        mOpenHelper = new DaoMaster.OpenHelper(context.getApplicationContext(), "im_" + ucid + ".db");
        mDaoSession = new DaoMaster(mOpenHelper.getWritableDb()).newSession();
    }

    public synchronized DaoSession getDaoSession() {
        return mDaoSession;
    }

    /** The user whose database is open. */
    public synchronized String getUserId() {
        return mUserId;
    }

    public synchronized boolean isOpen() {
        return mDaoSession != null;
    }

    /**
     * mUserId keeps its value after close, so getUserId still returns the last user.
     */
    public synchronized void close() {
        if (mDaoSession != null) {
            mDaoSession.clear();
            mDaoSession = null;
        }
        if (mOpenHelper != null) {
            mOpenHelper.close();
            mOpenHelper = null;
        }
    }
}
