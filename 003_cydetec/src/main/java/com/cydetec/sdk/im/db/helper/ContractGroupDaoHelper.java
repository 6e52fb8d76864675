/*
 * A lazily created singleton that reads and writes ContractGroup rows through greenDAO, fetching
 * the DAO from DaoSessionHelper's session on every call.
 */
package com.cydetec.sdk.im.db.helper;

import android.support.annotation.NonNull;

import com.cydetec.sdk.im.db.table.ContractGroup;
import com.cydetec.sdk.im.db.table.ContractGroupDao;

import java.util.List;

public class ContractGroupDaoHelper {
    private ContractGroupDaoHelper() {
    }

    /**
     * Volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile ContractGroupDaoHelper sInstance;

    public static ContractGroupDaoHelper getInstance() {
        if (sInstance == null) {
            synchronized (ContractGroupDaoHelper.class) {
                if (sInstance == null) {
                    sInstance = new ContractGroupDaoHelper();
                }
            }
        }
        return sInstance;
    }

    private ContractGroupDao getContractGroupDao() {
        return DaoSessionHelper.getInstance().getDaoSession().getContractGroupDao();
    }

    public List<ContractGroup> getContractGroupList() {
        // Sorted ascending by GroupId.
        return getContractGroupDao().queryBuilder().orderAsc(ContractGroupDao.Properties.GroupId).list();
    }

    /**
     * Replaces the whole table: every existing group row is removed before the new list is
     * inserted in one transaction, so groups absent from the list are gone afterwards.
     */
    public void insertContractGroupList(@NonNull List<ContractGroup> contractGroupList) {
        getContractGroupDao().deleteAll();
        getContractGroupDao().insertInTx(contractGroupList);
    }

    public ContractGroup getContractGroupById(String groupId) {
        // greenDAO's unique() returns null when nothing matches and throws if more than one row
        // matches.
        return getContractGroupDao().queryBuilder().where(ContractGroupDao.Properties.GroupId.eq(groupId)).unique();
    }

    /**
     * Returns -1 for null input, otherwise the row id from insertOrReplace.
     */
    public long insertOrUpdateContactGroup(ContractGroup contractGroup) {
        if (contractGroup == null) {
            return -1;
        }
        return getContractGroupDao().insertOrReplace(contractGroup);
    }

    /**
     * Returns false when no row has this groupId, and true after deleting it.
     */
    public boolean deleteContractGroup(String groupId) {
        ContractGroup contractGroup = getContractGroupById(groupId);
        if (contractGroup == null) {
            return false;
        }
        getContractGroupDao().delete(contractGroup);
        return true;
    }
}
