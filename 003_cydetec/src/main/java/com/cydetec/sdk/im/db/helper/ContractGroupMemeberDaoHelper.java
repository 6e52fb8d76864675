/*
 * A lazily created singleton over the ContractGroupMember table, which holds one row per group and
 * member. Rows are found by groupId, by ucId, or by a composite id that
 * MsgUtils.buildContractGroupMemberUniqueId builds from both. Bulk insertion replaces a group's
 * members wholesale, while add and delete touch single rows.
 */
package com.cydetec.sdk.im.db.helper;

import android.support.annotation.NonNull;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.im.db.DBManager;
import com.cydetec.sdk.im.db.table.ContractGroupMember;
import com.cydetec.sdk.im.db.table.ContractGroupMemberDao;
import com.cydetec.sdk.im.util.MsgUtils;

import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class ContractGroupMemeberDaoHelper {
    private ContractGroupMemeberDaoHelper() {
    }

    private static volatile ContractGroupMemeberDaoHelper sInstance;

    public static ContractGroupMemeberDaoHelper getInstance() {
        if (sInstance == null) {
            synchronized (ContractGroupMemeberDaoHelper.class) {
                if (sInstance == null) {
                    sInstance = new ContractGroupMemeberDaoHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * Fetched from the current session on each call rather than cached.
     */
    private ContractGroupMemberDao getContractGroupMemberDao() {
        return DaoSessionHelper.getInstance().getDaoSession().getContractGroupMemberDao();
    }

    public List<ContractGroupMember> getAllContractGroupMemberList() {
        return getContractGroupMemberDao().loadAll();
    }

    public List<ContractGroupMember> getContractGroupMemberListByGroupId(String groupId) {
        WhereCondition eq = ContractGroupMemberDao.Properties.GroupId.eq(groupId);
        List<ContractGroupMember> list = getContractGroupMemberDao().queryBuilder().where(eq).list();
        return list;
    }

    /**
     * @param groupId           groupId
     * @param contractGroupList contractGroupList 有序
     */
    public void insertContractGroupMemberList(String groupId, @NonNull List<ContractGroupMember> contractGroupList) {
        // Clears the group's existing rows first, so members missing from the new list are
        // removed.
        List<ContractGroupMember> contractGroupMemberList = getContractGroupMemberListByGroupId(groupId);
        if (CollectionUtil.isNotEmpty(contractGroupMemberList)) {
            getContractGroupMemberDao().deleteInTx(contractGroupMemberList);
        }
        // Deduplicates by ucId: a later entry overwrites an earlier one but keeps the first one's
        // position. For example, [A(u1), B(u2), C(u1)] is stored as [C, B].
        LinkedHashMap<String, ContractGroupMember> groupMemberMap = new LinkedHashMap<>();
        for (ContractGroupMember contractGroupMember : contractGroupList) {
            groupMemberMap.put(contractGroupMember.getUcId(), contractGroupMember);
        }
        // insertOrReplace also overwrites any row that already holds the same key.
        getContractGroupMemberDao().insertOrReplaceInTx(groupMemberMap.values());
    }

    /**
     * Returns this member's rows across all groups.
     */
    public List<ContractGroupMember> getContractGroupMembersByUcId(@NonNull String ucId) {
        WhereCondition eq = ContractGroupMemberDao.Properties.UcId.eq(ucId);
        return getContractGroupMemberDao().queryBuilder().where(eq).list();
    }

    /**
     * Synchronized serialises callers on this helper only. Success means the returned row id is
     * positive.
     */
    public synchronized boolean addContractGroupMember(@NonNull ContractGroupMember contractGroupMember) {
        long id = getContractGroupMemberDao().insertOrReplace(contractGroupMember);
        return id > 0;
    }

    public void deleteContractGroupMember(String groupId, String ucId) {
        ContractGroupMember contractGroupMember = getContractGroupMember(groupId, ucId);
        if (contractGroupMember != null) {
            getContractGroupMemberDao().delete(contractGroupMember);
        }
    }

    public ContractGroupMember getContractGroupMember(String groupId, String ucId) {
        // Looks up the row whose id is the composite key of groupId and ucId; unique() throws if
        // more than one row matches.
        WhereCondition eq = ContractGroupMemberDao.Properties.Id.eq(MsgUtils.buildContractGroupMemberUniqueId(groupId, ucId));
        return getContractGroupMemberDao().queryBuilder().where(eq).unique();
    }

    public void deleContractGroupMembers(String groupId) {
        // Loads the group's rows through DBManager's helper and deletes them in one transaction;
        // does nothing when the group has none.
        List<ContractGroupMember> convMemberList = DBManager.getInstance().getContractGroupMemeberDaoHelper().getContractGroupMemberListByGroupId(groupId);
        if (CollectionUtil.isEmpty(convMemberList)) {
            return;
        }
        getContractGroupMemberDao().deleteInTx(convMemberList);
    }
}
