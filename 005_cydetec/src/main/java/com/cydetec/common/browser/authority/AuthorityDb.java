/*
 * Stores web authorization tokens in a SQLite table named authority, each row holding the token,
 * its comma-joined authority list and two absolute expiry timestamps in milliseconds. A lazily
 * created singleton wraps one AuthorityDbHelper, and each public method opens the writable
 * database through getAuthorityDb, returning -1 or nothing when that fails. Lookups answer through
 * an AuthDbSearchListener on the caller's thread. deleteByDeletableTime also records the purge
 * time in preferences that AuthorityManager reads to throttle purges.
 */
package com.cydetec.common.browser.authority;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.cydetec.common.browser.model.TokenInfoBean;
import com.cydetec.common.utils.ContextHolder;
import com.cydetec.common.utils.base.LogUtil;
import com.cydetec.common.utils.io.PreferencesUtil;

/**
 * web授权信息 数据库操作
 */
public class AuthorityDb {
    private static final String TAG = AuthorityDb.class.getSimpleName();
    private final AuthorityDbHelper mDbHelper;

    public static AuthorityDb getInstance() {
        return InstanceHolder.sInstance;
    }

    /**
     * The JVM initializes sInstance once, when getInstance first loads this holder, so the
     * database helper is created on first use.
     */
    private static class InstanceHolder {
        static AuthorityDb sInstance = new AuthorityDb();
    }

    private AuthorityDb() {
        Context context = ContextHolder.appContext();
        mDbHelper = new AuthorityDbHelper(context);
    }

    /**
     * Returns the new row id, or -1 for an empty token, a database that cannot be opened or a
     * rejected row; existing rows for the token are left alone, so inserting it twice leaves two
     * rows.
     */
    public long insert(@Nullable TokenInfoBean tokenBean) {
        if (TextUtils.isEmpty(tokenBean.token)) {
            return -1;
        }
        SQLiteDatabase db = getAuthorityDb();
        if (db == null) {
            return -1;
        }
        long deletableTime = Long.MAX_VALUE;     //可删除时间 其为 失效时间+过期时间  为该token到了此时才可删除 (-1：无过期
        long invalidTime = Long.MAX_VALUE;
        // With expireTime 3600 and now at T ms, invalidTime is T + 3,600,000 and deletableTime is
        // T + 7,200,000; with -1 both stay Long.MAX_VALUE, so the row never turns invalid and is
        // never purged by time.
        if (tokenBean.expireTime != -1) {
            invalidTime = System.currentTimeMillis() + tokenBean.expireTime * 1000L;
            deletableTime = invalidTime + tokenBean.expireTime * 1000L;
        }

        ContentValues tokenValues = new ContentValues();
        tokenValues.put("token", tokenBean.token);
        tokenValues.put("authority_list", tokenBean.authorityList);
        tokenValues.put("invalid_time", invalidTime);
        tokenValues.put("deletable_time", deletableTime);
        long id = db.insert("authority", null, tokenValues);   //返回新插入记录的行，如果值为-1表示插入失败
        return id;
    }

    /**
     * A non-null listener gets exactly one call: onFailed when no row matches, onInvalid once the
     * first row's invalid_time is reached, else onSuccess with its list; nothing is called if the
     * database or cursor is null.
     */
    public void getAuthListByToken(String token, AuthDbSearchListener licenseDbSearchListener) {
        SQLiteDatabase db = getAuthorityDb();
        if (db == null) {
            return;
        }
        String selection = "token = ?";
        String[] selectionArgs = {token};
        Cursor cursor = db.query(
                "authority",   // The table to query
                AuthorityDbTable.COLUMNS,      // The array of columns to return (pass null to get all)
                selection,              // The columns for the WHERE clause
                selectionArgs,          // The values for the WHERE clause
                null,           // don't group the rows
                null,            // don't filter by row groups
                null               // The sort order
        );

        if (cursor == null) {
            return;
        }
        try {
            if (cursor.getCount() > 0) {
                int authorityListIndex = cursor.getColumnIndexOrThrow("authority_list");
                int invalidTimeIndex = cursor.getColumnIndexOrThrow("invalid_time");
                // Only the first matching row is read; with no sort order, which of several rows
                // for one token comes first is not fixed.
                cursor.moveToFirst();
                long invalidTime = cursor.getLong(invalidTimeIndex);
                long currentTime = System.currentTimeMillis();
                if (currentTime >= invalidTime) {       //该token 已失效
                    if (licenseDbSearchListener != null) {
                        licenseDbSearchListener.onInvalid(token);
                    }
                } else {
                    String authorityList = cursor.getString(authorityListIndex);
                    if (licenseDbSearchListener != null) {
                        licenseDbSearchListener.onSuccess(authorityList);
                    }
                }
            } else {
                if (licenseDbSearchListener != null) {
                    licenseDbSearchListener.onFailed(token);
                }
            }
        } finally {
            cursor.close();
        }
    }


    /**
     * Removes rows whose deletable_time is below the given time; the preference timestamp is
     * written before the delete, so even a failed delete counts as a purge for throttling.
     */
    public int deleteByDeletableTime(String currentTime) {
        SQLiteDatabase db = getAuthorityDb();
        if (db == null) {
            return -1;
        }
        String whereClause = "deletable_time < ?";
        String[] whereArgs = {currentTime};
        LogUtil.e(TAG, "delete tokens, which deletable time < %d : " + currentTime);
        PreferencesUtil.putLong(ContextHolder.appContext(),
                "tokensDeletedTime", System.currentTimeMillis(), AuthorityManager.SHARED_PREFERENCES_NAME);
        return db.delete("authority", whereClause, whereArgs);
    }

    public int deleteByToken(String token) {
        SQLiteDatabase db = getAuthorityDb();
        if (db == null) {
            return -1;
        }
        String whereClause = "token = ?";
        String[] whereArgs = {token};
        LogUtil.e(TAG, "delete by token: " + token);
        return db.delete("authority", whereClause, whereArgs);
    }

    /**
     * Catching SQLiteException here is why each caller checks for a null database.
     */
    @Nullable
    private SQLiteDatabase getAuthorityDb() {
        SQLiteDatabase db = null;
        try {
            db = mDbHelper.getWritableDatabase();
        } catch (SQLiteException e) {
            LogUtil.e(TAG, "cannot open db for writing", e);
        }
        return db;
    }

    public interface AuthDbSearchListener {
        void onSuccess(String licence);

        void onFailed(String token);

        void onInvalid(String token);
    }

}
