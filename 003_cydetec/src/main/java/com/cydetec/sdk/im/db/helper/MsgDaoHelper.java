package com.cydetec.sdk.im.db.helper;

import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.db.table.MsgDao;

import java.util.List;

public class MsgDaoHelper {
    private static final MsgDaoHelper INSTANCE = new MsgDaoHelper();
    /** A text message's type (the chat's MSG_TYPE_TEXT): its content is the words shown. */
    private static final int MSG_TYPE_TEXT = -1;

    public static MsgDaoHelper getInstance() {
        return INSTANCE;
    }

    public MsgDao getMsgDao() {
        return DaoSessionHelper.getInstance().getDaoSession().getMsgDao();
    }

    /** Row key of a message: its conversation and server id (or local id before the server answered). */
    public static String buildId(Msg msg) {
        return msg.getConvId() + "_" + (msg.getMsgId() != 0 ? "s" + msg.getMsgId() : "l" + msg.getLocalMsgId());
    }

    public void insertOrReplaceMsg(Msg msg) {
        if (msg.getId() == null) {
            msg.setId(buildId(msg));
        }
        getMsgDao().insertOrReplace(msg);
    }

    public void insertOrReplaceMsgs(List<Msg> msgs) {
        for (Msg msg : msgs) {
            if (msg.getId() == null) {
                msg.setId(buildId(msg));
            }
        }
        getMsgDao().insertOrReplaceInTx(msgs);
    }

    public void deleteMsg(Msg msg) {
        if (msg.getId() != null) {
            getMsgDao().deleteByKey(msg.getId());
        }
    }

    /** The conversation's messages, oldest first. */
    public List<Msg> getConvMsgs(long convId) {
        return getMsgDao().queryBuilder().where(MsgDao.Properties.ConvId.eq(convId))
                .orderAsc(MsgDao.Properties.SendTime).list();
    }

    public Msg getMsg(long convId, long msgId) {
        List<Msg> list = getMsgDao().queryBuilder().where(MsgDao.Properties.ConvId.eq(convId),
                MsgDao.Properties.MsgId.eq(msgId)).list();
        return list.isEmpty() ? null : list.get(0);
    }

    public void deleteConvMsgs(long convId) {
        getMsgDao().queryBuilder().where(MsgDao.Properties.ConvId.eq(convId)).buildDelete()
                .executeDeleteWithoutDetachingEntities();
        DaoSessionHelper.getInstance().getDaoSession().clear();
    }

    /**
     * Text messages whose content (what the search rows show) holds the keyword, newest first:
     * other types keep a JSON or a file in their content.
     */
    public List<Msg> searchMsgs(String keyword) {
        return getMsgDao().queryBuilder().where(MsgDao.Properties.MsgType.eq(MSG_TYPE_TEXT),
                MsgDao.Properties.MsgContent.like("%" + keyword + "%"))
                .orderDesc(MsgDao.Properties.SendTime).list();
    }

    public List<Msg> searchConvMsgs(long convId, String keyword) {
        return getMsgDao().queryBuilder().where(MsgDao.Properties.ConvId.eq(convId),
                MsgDao.Properties.MsgType.eq(MSG_TYPE_TEXT), MsgDao.Properties.MsgContent.like("%" + keyword + "%"))
                .orderDesc(MsgDao.Properties.SendTime).list();
    }

    /** Deletes messages sent before the time. */
    public void deleteMsgsBefore(long time) {
        getMsgDao().queryBuilder().where(MsgDao.Properties.SendTime.lt(time)).buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }
}
