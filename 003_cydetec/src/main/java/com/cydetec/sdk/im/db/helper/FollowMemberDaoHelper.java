/*
 * Stores which users belong to which follow tag, one row per tag and ucid pair. Rows are keyed by
 * buildId and added one at a time through addFollowMember; insertFollowMemberList replaces all
 * rows of one tag. After each bulk delete the session cache is cleared, so later loads read the
 * table rather than cached entities.
 */
package com.cydetec.sdk.im.db.helper;

import com.cydetec.sdk.im.db.table.FollowMember;
import com.cydetec.sdk.im.db.table.FollowMemberDao;

import java.util.List;

public class FollowMemberDaoHelper {
    private static final FollowMemberDaoHelper INSTANCE = new FollowMemberDaoHelper();

    public static FollowMemberDaoHelper getInstance() {
        return INSTANCE;
    }

    public FollowMemberDao getFollowMemberDao() {
        return DaoSessionHelper.getInstance().getDaoSession().getFollowMemberDao();
    }

    /**
     * Tag 3 and ucId "abc" give the key "3_abc", so one user in two tags makes two rows.
     */
    public static String buildId(int tagId, String ucId) {
        return tagId + "_" + ucId;
    }

    public boolean addFollowMember(FollowMember followMember) {
        // A preset id is kept as is, so a member whose id was built for another tag stays keyed to
        // that tag.
        if (followMember.getId() == null) {
            followMember.setId(buildId(followMember.getTagId(), followMember.getUcId()));
        }
        // True unless greenDAO returned -1 as the row id.
        return getFollowMemberDao().insertOrReplace(followMember) != -1;
    }

    public void deleteFollowMember(String ucId) {
        getFollowMemberDao().queryBuilder().where(FollowMemberDao.Properties.UcId.eq(ucId)).buildDelete()
                .executeDeleteWithoutDetachingEntities();
        DaoSessionHelper.getInstance().getDaoSession().clear();
    }

    /** Replaces the members of the tag with these. */
    public void insertFollowMemberList(int tagId, List<FollowMember> followMembers) {
        // A null list leaves the tag with no members.
        getFollowMemberDao().queryBuilder().where(FollowMemberDao.Properties.TagId.eq(tagId)).buildDelete()
                .executeDeleteWithoutDetachingEntities();
        DaoSessionHelper.getInstance().getDaoSession().clear();
        if (followMembers != null) {
            for (FollowMember member : followMembers) {
                member.setTagId(tagId);
                addFollowMember(member);
            }
        }
    }

    public List<FollowMember> getFollowMembers(int tagId) {
        return getFollowMemberDao().queryBuilder().where(FollowMemberDao.Properties.TagId.eq(tagId)).list();
    }

    public List<FollowMember> getMembersByUcId(String ucId) {
        return getFollowMemberDao().queryBuilder().where(FollowMemberDao.Properties.UcId.eq(ucId)).list();
    }

    public List<FollowMember> getAllFollowMembers() {
        return getFollowMemberDao().loadAll();
    }
}
