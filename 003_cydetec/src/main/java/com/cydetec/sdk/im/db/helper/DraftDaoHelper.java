/*
 * Reads and writes drafts in the open session's draft table, keyed by conversation id, so there is
 * one row per conversation. insertOrReplace overwrites an existing draft of the same conversation.
 */
package com.cydetec.sdk.im.db.helper;

import com.cydetec.sdk.im.db.table.Draft;
import com.cydetec.sdk.im.db.table.DraftDao;

import java.util.List;

public class DraftDaoHelper {
    private static final DraftDaoHelper INSTANCE = new DraftDaoHelper();

    public static DraftDaoHelper getInstance() {
        return INSTANCE;
    }

    public DraftDao getDraftDao() {
        return DaoSessionHelper.getInstance().getDaoSession().getDraftDao();
    }

    public List<Draft> getDraftList() {
        return getDraftDao().loadAll();
    }

    /**
     * Returns null when the conversation has no draft.
     */
    public Draft getDraft(long convId) {
        return getDraftDao().load(convId);
    }

    public void insertOrReplace(Draft draft) {
        getDraftDao().insertOrReplace(draft);
    }

    public void delete(long convId) {
        getDraftDao().deleteByKey(convId);
    }
}
