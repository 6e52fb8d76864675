/*
 * Generic greenDAO base that uses reflection in place of per-entity bind and read code. The
 * constructor resolves each Property of the DaoConfig to a declared entity field and stores it by
 * ordinal. The overrides greenDAO calls (bindValues for writes, readEntity and readKey for
 * queries, updateKeyAfterInsert and getKey) all go through that field array, so statement
 * parameter i + 1 and cursor column offset + i always belong to the field with ordinal i. The
 * static createTable and dropTable build DDL for subclasses from the same Property arrays. Type
 * handling lives in sqlType, read and bind, which must change together.
 */
package com.cydetec.sdk.im.db.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.lang.reflect.Field;

/**
 * Base of the IM tables' DAOs. greenDAO's generator writes one bind/read method pair per entity;
 * here one pair serves every entity: each column is the entity field named by its Property
 * (ordinal = column index), read and written by reflection. Supported column types: String, int,
 * long, boolean, their boxes, double.
 */
public abstract class ReflectiveDao<T, K> extends AbstractDao<T, K> {
    /**
     * readEntity creates instances from this class, so the entity needs an accessible no-arg
     * constructor.
     */
    private final Class<T> mEntityClass;
    /**
     * Indexed by Property ordinal, not by declaration order; each field is made accessible once
     * here so private fields can be read and written.
     */
    private final Field[] mFields;
    private final Property[] mProperties;
    /**
     * Holds -1 when no Property is the primary key; readKey, getKey and updateKeyAfterInsert then
     * return null.
     */
    private final int mPkOrdinal;

    protected ReflectiveDao(Class<T> entityClass, DaoConfig config, AbstractDaoSession session) {
        super(config, session);
        mEntityClass = entityClass;
        mProperties = config.properties;
        // Ordinals must run from 0 to length - 1. An ordinal at or above the length throws
        // ArrayIndexOutOfBoundsException below, and a skipped ordinal leaves a null slot.
        mFields = new Field[mProperties.length];
        int pk = -1;
        for (Property p : mProperties) {
            try {
                // getDeclaredField finds only fields declared on the entity class itself, not
                // inherited ones. A name with no match ends construction with a DaoException.
                Field f = entityClass.getDeclaredField(p.name);
                f.setAccessible(true);
                mFields[p.ordinal] = f;
            } catch (NoSuchFieldException e) {
                throw new DaoException("no field " + p.name + " in " + entityClass.getName());
            }
            if (p.primaryKey) {
                // If several properties are marked primary key, the last one in the array wins.
                pk = p.ordinal;
            }
        }
        mPkOrdinal = pk;
    }

    /** CREATE TABLE statement for a DAO's Properties. */
    protected static void createTable(Database db, boolean ifNotExists, String table, Property[] properties) {
        // Example: table T with one Long key property ID and ifNotExists true gives CREATE TABLE
        // IF NOT EXISTS "T" ("ID" INTEGER PRIMARY KEY);. Table and column names are wrapped in
        // double quotes as they are, so they must not contain one.
        StringBuilder sql = new StringBuilder("CREATE TABLE ");
        if (ifNotExists) {
            sql.append("IF NOT EXISTS ");
        }
        sql.append('"').append(table).append("\" (");
        for (int i = 0; i < properties.length; i++) {
            Property p = properties[i];
            if (i > 0) {
                sql.append(',');
            }
            sql.append('"').append(p.columnName).append("\" ").append(sqlType(p.type));
            // Only PRIMARY KEY is emitted; there are no NOT NULL, UNIQUE or DEFAULT clauses on any
            // column.
            if (p.primaryKey) {
                sql.append(" PRIMARY KEY");
            }
        }
        sql.append(");");
        db.execSQL(sql.toString());
    }

    protected static void dropTable(Database db, boolean ifExists, String table) {
        // Example: ifExists true and table MSG give DROP TABLE IF EXISTS "MSG".
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + table + "\"");
    }

    /**
     * Maps Java types to SQLite storage classes: String becomes TEXT, floating types become REAL,
     * and everything else, including int, long and boolean, becomes INTEGER.
     */
    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return "REAL";
        }
        return "INTEGER";
    }

    private Object get(T entity, int i) {
        try {
            // A primitive field comes back boxed, for example a long as a Long; bind and getKey
            // rely on this.
            return mFields[i].get(entity);
        } catch (IllegalAccessException e) {
            throw new DaoException(e);
        }
    }

    private void set(T entity, int i, Object value) {
        try {
            Field f = mFields[i];
            Class<?> t = f.getType();
            // A null for a primitive field is dropped, so the field keeps its current value: 0 on
            // a fresh instance from readEntity, or the old value when an existing entity is
            // refilled.
            if (value == null && t.isPrimitive()) {
                return;
            }
            f.set(entity, value);
        } catch (IllegalAccessException e) {
            throw new DaoException(e);
        }
    }

    private Object read(Cursor cursor, int col, Class<?> t) {
        // For a NULL column, a boolean field gets false, a double field gets 0.0, other primitives
        // get null (which set then ignores), and boxed or String fields get null.
        if (cursor.isNull(col)) {
            if (t == boolean.class) {
                return false;
            }
            return t.isPrimitive() ? (t == double.class || t == float.class ? (Object) 0d : null) : null;
        }
        if (t == String.class) {
            return cursor.getString(col);
        }
        if (t == int.class || t == Integer.class) {
            return cursor.getInt(col);
        }
        if (t == long.class || t == Long.class) {
            return cursor.getLong(col);
        }
        if (t == boolean.class || t == Boolean.class) {
            // bind stores booleans as 0 or 1, and any non-zero value reads back as true.
            return cursor.getShort(col) != 0;
        }
        if (t == double.class || t == Double.class) {
            return cursor.getDouble(col);
        }
        if (t == float.class || t == Float.class) {
            return cursor.getFloat(col);
        }
        // Reached only for a field type none of the branches above handles; the error appears on
        // the first read of such a column, not at construction.
        throw new DaoException("unsupported column type " + t);
    }

    private void bind(Binder b, T entity) {
        // Parameter positions are 1-based, so field ordinal 0 goes to parameter 1. For Draft,
        // convId binds to 1, content to 2 and time to 3.
        for (int i = 0; i < mFields.length; i++) {
            Object v = get(entity, i);
            int idx = i + 1;
            if (v == null) {
                // A skipped parameter stays NULL because both bindValues overloads clear all
                // bindings first.
                continue;
            }
            if (v instanceof String) {
                b.bindString(idx, (String) v);
            } else if (v instanceof Boolean) {
                // true binds as 1 and false as 0, matching how read decodes booleans.
                b.bindLong(idx, ((Boolean) v) ? 1L : 0L);
            } else if (v instanceof Double || v instanceof Float) {
                b.bindDouble(idx, ((Number) v).doubleValue());
            } else {
                // int and long values both go through longValue; for example, an int tagId of 7
                // binds as 7L.
                b.bindLong(idx, ((Number) v).longValue());
            }
        }
    }

    /**
     * Lets one bind loop drive both greenDAO's DatabaseStatement and Android's SQLiteStatement,
     * which have these method names but no common type.
     */
    private interface Binder {
        void bindString(int i, String v);

        void bindLong(int i, long v);

        void bindDouble(int i, double v);
    }

    @Override
    protected final void bindValues(final DatabaseStatement stmt, T entity) {
        // Clearing first matters because a statement may be reused between entities; without it, a
        // null field skipped by bind would keep the previous entity's value.
        stmt.clearBindings();
        bind(new Binder() {
            public void bindString(int i, String v) { stmt.bindString(i, v); }
            public void bindLong(int i, long v) { stmt.bindLong(i, v); }
            public void bindDouble(int i, double v) { stmt.bindDouble(i, v); }
        }, entity);
    }

    @Override
    protected final void bindValues(final SQLiteStatement stmt, T entity) {
        // Clears for the same reason as the DatabaseStatement overload above, then runs the same
        // bind loop.
        stmt.clearBindings();
        bind(new Binder() {
            public void bindString(int i, String v) { stmt.bindString(i, v); }
            public void bindLong(int i, long v) { stmt.bindLong(i, v); }
            public void bindDouble(int i, double v) { stmt.bindDouble(i, v); }
        }, entity);
    }

    @SuppressWarnings("unchecked")
    @Override
    public K readKey(Cursor cursor, int offset) {
        // A table without a primary key yields null for every row.
        if (mPkOrdinal < 0) {
            return null;
        }
        // The key sits at cursor column offset plus its ordinal. A NULL key column reads as null,
        // even for a primitive long field.
        return (K) read(cursor, offset + mPkOrdinal, mFields[mPkOrdinal].getType());
    }

    @Override
    public T readEntity(Cursor cursor, int offset) {
        try {
            // newInstance needs a public no-arg constructor; its failures are rethrown as
            // DaoException.
            T entity = mEntityClass.newInstance();
            readEntity(cursor, entity, offset);
            return entity;
        } catch (InstantiationException | IllegalAccessException e) {
            throw new DaoException(e);
        }
    }

    @Override
    public void readEntity(Cursor cursor, T entity, int offset) {
        // Walks every field, so the cursor must hold all columns in ordinal order starting at
        // offset.
        for (int i = 0; i < mFields.length; i++) {
            set(entity, i, read(cursor, offset + i, mFields[i].getType()));
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected K updateKeyAfterInsert(T entity, long rowId) {
        if (mPkOrdinal >= 0) {
            Class<?> t = mFields[mPkOrdinal].getType();
            // Only a boxed Long key that is still null takes the rowid. A String key, or a
            // primitive long key such as Draft's convId, is returned unchanged. Example: a
            // FollowTag inserted with id null at rowid 12 ends up with id 12.
            if ((t == Long.class && get(entity, mPkOrdinal) == null)) {
                set(entity, mPkOrdinal, rowId);
            }
            // Returns the key after any write-back, boxed if the key field is primitive.
            return (K) get(entity, mPkOrdinal);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public K getKey(T entity) {
        // A primitive key is boxed here, so for such entities the result is never null.
        return entity == null || mPkOrdinal < 0 ? null : (K) get(entity, mPkOrdinal);
    }

    @Override
    public boolean hasKey(T entity) {
        // As a result, hasKey is always true for entities with a primitive key, for example any
        // Draft, even one with convId 0.
        return getKey(entity) != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO pass inserted entities to updateKeyAfterInsert so keys are
        // written back.
        return true;
    }
}
