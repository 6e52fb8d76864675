/*
 * Stores message card configs in the open session and finds those set for one conversation and
 * scheme.
 */
package com.cydetec.sdk.im.db.helper;

import com.cydetec.sdk.im.db.table.MsgCardConfig;
import com.cydetec.sdk.im.db.table.MsgCardConfigDao;

import java.util.List;

public class MsgCardConfigDaoHelper {
    private static final MsgCardConfigDaoHelper INSTANCE = new MsgCardConfigDaoHelper();

    public static MsgCardConfigDaoHelper getInstance() {
        return INSTANCE;
    }

    public MsgCardConfigDao getMsgCardConfigDao() {
        return DaoSessionHelper.getInstance().getDaoSession().getMsgCardConfigDao();
    }

    /**
     * The two conditions are joined with AND, so a row needs both the same conversation id and the
     * same scheme.
     */
    public List<MsgCardConfig> queryMsgCardConfigs(long convId, String scheme) {
        return getMsgCardConfigDao().queryBuilder().where(MsgCardConfigDao.Properties.ConvId.eq(convId),
                MsgCardConfigDao.Properties.Scheme.eq(scheme)).list();
    }

    /**
     * Rows with an existing key are overwritten in one transaction, and stored rows missing from
     * the list stay. Null or empty input does nothing.
     */
    public void insertMsgCardConfigs(List<MsgCardConfig> configs) {
        if (configs != null && !configs.isEmpty()) {
            getMsgCardConfigDao().insertOrReplaceInTx(configs);
        }
    }
}
