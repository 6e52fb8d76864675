/*
 * A lazily created singleton over the ConvMember table, built like the contract group member
 * helper. Rows are found by convId, by ucId, or by the composite id that
 * MsgUtils.buildConvMemberUniqueId builds from both. insertConvMemberList replaces a
 * conversation's whole member set, while the other writers change single rows.
 * ConvBean.initConvMembers and ConvDaoHelper.queryConvByUserId read member rows through
 * DBManager's ConvMemberDaoHelper.
 */
package com.cydetec.sdk.im.db.helper;

import android.support.annotation.NonNull;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.im.db.DBManager;
import com.cydetec.sdk.im.db.table.ConvMember;
import com.cydetec.sdk.im.db.table.ConvMemberDao;
import com.cydetec.sdk.im.util.MsgUtils;

import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class ConvMemberDaoHelper {
    private ConvMemberDaoHelper() {
    }

    private static volatile ConvMemberDaoHelper sInstance;

    public static ConvMemberDaoHelper getInstance() {
        if (sInstance == null) {
            synchronized (ConvMemberDaoHelper.class) {
                if (sInstance == null) {
                    sInstance = new ConvMemberDaoHelper();
                }
            }
        }
        return sInstance;
    }

    public ConvMemberDao getConvMemberDao() {
        return DaoSessionHelper.getInstance().getDaoSession().getConvMemberDao();
    }

    public List<ConvMember> getAllConvMemberList() {
        return getConvMemberDao().loadAll();
    }

    public List<ConvMember> getMemberListByConvId(long convId) {
        WhereCondition eq = ConvMemberDao.Properties.ConvId.eq(convId);
        List<ConvMember> list = getConvMemberDao().queryBuilder().where(eq).list();
        return list;
    }

    /**
     * @param convId     convId
     * @param convMember 有序
     */
    public void insertConvMemberList(long convId, @NonNull List<ConvMember> convMember) {
        // Existing rows go first, so members absent from the new list disappear.
        List<ConvMember> memberList = getMemberListByConvId(convId);
        if (CollectionUtil.isNotEmpty(memberList)) {
            getConvMemberDao().deleteInTx(memberList);
        }
        // Keyed by ucId, so a repeated member keeps its first position but its last object. For
        // example, [A(u1), B(u2), C(u1)] is stored as [C, B].
        LinkedHashMap<String, ConvMember> convMemberMap = new LinkedHashMap<>();
        for (ConvMember member : convMember) {
            convMemberMap.put(member.getUcId(), member);
        }
        getConvMemberDao().insertOrReplaceInTx(convMemberMap.values());
    }

    public List<ConvMember> getMembersByUcId(@NonNull String ucId) {
        WhereCondition eq = ConvMemberDao.Properties.UcId.eq(ucId);
        return getConvMemberDao().queryBuilder().where(eq).list();
    }

    /**
     * Synchronized serialises callers on this helper only. Success means a positive row id.
     */
    public synchronized boolean addConvMember(@NonNull ConvMember convMember) {
        long id = getConvMemberDao().insertOrReplace(convMember);
        return id > 0;
    }

    public void deleteConvMember(long convId, String ucId) {
        ConvMember convMember = getConvMember(convId, ucId);
        if (convMember != null) {
            getConvMemberDao().delete(convMember);
        }
    }

    public ConvMember getConvMember(long convId, String ucId) {
        // The composite id names at most one intended row; unique() throws if more than one
        // matches.
        WhereCondition eq = ConvMemberDao.Properties.Id.eq(MsgUtils.buildConvMemberUniqueId(convId, ucId));
        return getConvMemberDao().queryBuilder().where(eq).unique();
    }

    public void deleConvMembers(long convId) {
        // Does nothing when the conversation has no member rows; otherwise it deletes them in one
        // transaction.
        List<ConvMember> convMemberList = DBManager.getInstance().getConvMemberDaoHelper().getMemberListByConvId(convId);
        if (CollectionUtil.isEmpty(convMemberList)) {
            return;
        }
        getConvMemberDao().deleteInTx(convMemberList);
    }
}
