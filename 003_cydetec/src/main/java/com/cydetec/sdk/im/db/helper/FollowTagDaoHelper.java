/*
 * Keeps the follow tags of the open session: single lookups by tag id, full list reads, and a
 * wholesale replace of the stored list.
 */
package com.cydetec.sdk.im.db.helper;

import com.cydetec.sdk.im.db.table.FollowTag;
import com.cydetec.sdk.im.db.table.FollowTagDao;

import java.util.List;

public class FollowTagDaoHelper {
    private static final FollowTagDaoHelper INSTANCE = new FollowTagDaoHelper();

    public static FollowTagDaoHelper getInstance() {
        return INSTANCE;
    }

    public FollowTagDao getFollowTagDao() {
        return DaoSessionHelper.getInstance().getDaoSession().getFollowTagDao();
    }

    public FollowTag getFollowTagById(int tagId) {
        // Returns null if no tag matches; greenDAO's unique() throws if more than one row does.
        return getFollowTagDao().queryBuilder().where(FollowTagDao.Properties.TagId.eq(tagId)).unique();
    }

    public List<FollowTag> getFollowTagList() {
        return getFollowTagDao().loadAll();
    }

    /** Replaces the stored tags with these. */
    public void insertFollowTagList(List<FollowTag> followTags) {
        // Every row is deleted first, so a null or empty list leaves the table empty.
        getFollowTagDao().deleteAll();
        if (followTags != null && !followTags.isEmpty()) {
            getFollowTagDao().insertOrReplaceInTx(followTags);
        }
    }
}
