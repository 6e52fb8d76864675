/*
 * A lazily created singleton that reads and updates Conv rows in greenDAO, fetching the DAO from
 * DaoSessionHelper's session on each call. Queries filter on convId, convType and the Hidden flag,
 * where 0 marks a shown conversation and 1 a hidden one. reviseConvs merges locally kept state
 * into a fresh list before it is stored. The single-conversation updaters load a row by convId,
 * change one column and write it back, doing nothing when the row is missing. deleteConv and
 * queryConvByUserId reach the message, user and member helpers through DBManager.
 */
package com.cydetec.sdk.im.db.helper;

import android.app.NotificationManager;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.sdk.im.IMManager;
import com.cydetec.sdk.im.db.DBManager;
import com.cydetec.sdk.im.db.table.Conv;
import com.cydetec.sdk.im.db.table.ConvDao;
import com.cydetec.sdk.im.db.table.ConvMember;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.db.table.User;
import com.cydetec.sdk.im.util.CollectionUtils;

import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class ConvDaoHelper {

    private ConvDaoHelper() {
    }

    private static volatile ConvDaoHelper sInstance;

    public static ConvDaoHelper getInstance() {
        if (sInstance == null) {
            synchronized (ConvDaoHelper.class) {
                if (sInstance == null) {
                    sInstance = new ConvDaoHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * Public, so other code can build its own queries on the Conv table.
     */
    public ConvDao getConvDao() {
        return DaoSessionHelper.getInstance().getDaoSession().getConvDao();
    }

    /**
     * insertOrReplace overwrites rows that share a primary key. Null or empty input does nothing.
     */
    public void insertConvList(List<Conv> convs) {
        if (CollectionUtils.isEmpty(convs)) {
            return;
        }
        getConvDao().insertOrReplaceInTx(convs);
    }

    /**
     * 修正下会话未读数等
     *
     * @param convs 新会话列表
     * @return
     */
    public List<Conv> reviseConvs(List<Conv> convs) {
        // Returns null for null or empty input, and returns the input unchanged when nothing is
        // stored locally.
        if (CollectionUtils.isEmpty(convs)) {
            return null;
        }

        List<Conv> localConvs = getConvList();
        if (CollectionUtil.isEmpty(localConvs)) {
            return convs;
        }
        // Indexes stored conversations by convId for fast lookup; the capacity is only an initial
        // size.
        LongSparseArray<Conv> localConvArray = new LongSparseArray<>(convs.size());
        for (Conv localConv : localConvs) {
            localConvArray.put(localConv.getConvId(), localConv);
        }

        // Incoming conversations with no stored row keep their own values.
        for (Conv conv : convs) {
            Conv one = localConvArray.get(conv.getConvId());

            if (one == null) {
                continue;
            }

            // The hidden flag, unread count and at-status always come from the stored row and
            // override whatever the incoming object carries.
            conv.setHidden(one.getHidden());
            conv.setUnreadMsgCount(one.getUnreadMsgCount());
            conv.setAtStatus(one.getAtStatus());

            // The stored latest message is kept only when the incoming one is empty. For example,
            // incoming conv 7 has no latest message and stored conv 7 has unread 3 and a message:
            // the returned conv 7 has unread 3 and the stored message. The list is changed in
            // place, and nothing is written to the database here.
            if (TextUtils.isEmpty(conv.getLatestMsg()) && !TextUtils.isEmpty(one.getLatestMsg())) {
                conv.setLatestMsg(one.getLatestMsg());
            }

        }

        return convs;
    }

    /**
     * A linear scan that returns the first entry with the same convId, or null.
     */
    private Conv convListIndexOf(@NonNull List<Conv> convs, @NonNull Conv conv) {
        for (Conv tmp : convs) {
            if (tmp.getConvId() == conv.getConvId()) {
                return tmp;
            }
        }


        return null;
    }

    /**
     * 更新会话
     *
     * @param conv
     * @return
     */
    public long insertOrUpdateConv(Conv conv) {
        // Returns -1 for null, otherwise the row id from insertOrReplace.
        if (conv == null) {
            return -1;
        }
        return getConvDao().insertOrReplace(conv);
    }

    /**
     * 根据会话id获取本地数据库会话
     *
     * @param convId
     * @return
     */
    public Conv getConvById(long convId) {
        WhereCondition eq = ConvDao.Properties.ConvId.eq(convId);
        // Taking the first element of a list, rather than using unique(), avoids an exception if
        // several rows share the convId.
        List<Conv> convs = getConvDao().queryBuilder().where(eq).list();
        return CollectionUtils.isEmpty(convs) ? null : convs.get(0);
    }

    /**
     * 获取数据库会话列表
     *
     * @return
     */
    public List<Conv> getConvList() {
        // Includes hidden conversations.
        return getConvDao().loadAll();
    }


    /**
     * 获取会话列表
     *
     * @return
     */
    public List<Conv> getConvList(@NonNull List<Long> convId) {
        WhereCondition inConv = ConvDao.Properties.ConvId.in(convId);
        return getConvDao().queryBuilder()
                .where(inConv)
                .list();
    }

    /**
     * 获取展示的会话
     *
     * @return
     */
    public List<Conv> getVisibleConvList() {
        WhereCondition hidden = ConvDao.Properties.Hidden.eq(0);
        return getConvDao().queryBuilder()
                .where(hidden)
                .list();
    }

    /**
     * 获取展示的会话
     *
     * @return
     */
    public List<Conv> getVisibleSpecificConvList(@NonNull List<Integer> convType) {
        WhereCondition convTypeIn = ConvDao.Properties.ConvType.in(convType);
        WhereCondition hidden = ConvDao.Properties.Hidden.eq(0);
        // Both conditions must hold.
        return getConvDao().queryBuilder()
                .where(convTypeIn, hidden)
                .list();
    }

    /**
     * 获取隐藏的会话
     *
     * @return
     */
    public List<Conv> getInvisibleConvList() {
        WhereCondition hidden = ConvDao.Properties.Hidden.eq(1);
        return getConvDao().queryBuilder()
                .where(hidden)
                .list();
    }

    public void updateConvReadMsgId(long convId, long readedMsgId) {
        Conv conv = getConvById(convId);
        // Only moves the read position forward. With 100 stored, a call with 90 or 100 changes
        // nothing, while a call with 120 stores 120 and clears the unread count and at-status.
        if (conv != null && conv.getReadedMsgId() < readedMsgId) {
            conv.setReadedMsgId(readedMsgId);
            conv.setUnreadMsgCount(0);
            conv.setAtStatus(0);
            getConvDao().update(conv);

            Context context = IMManager.getInstance().getContext();

            if (context == null) {
                return;
            }

            NotificationManager manager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Removes the notification posted under tag convId, as text, with id 1. This runs only
            // when the row was updated and a context is available.
            manager.cancel(String.valueOf(convId), 1);

        }
    }

    /**
     * 删除会话
     *
     * @param convId
     * @return
     */
    public boolean deleteConv(long convId) {
        // Messages are deleted first, whether or not a Conv row exists; the method always returns
        // true.
        DBManager.getInstance().getMsgDaoHelper().deleteConvMsgs(convId);
        Conv conv = getConvById(convId);
        if (conv != null) {
            getConvDao().delete(conv);
        }

        return true;
    }


    /**
     * 更新会话展示类型
     *
     * @param convId
     * @return
     */
    public boolean updateConvDisplayType(long convId, int displayType) {
        Conv conv = getConvById(convId);
        return updateConvDisplayType(conv, displayType);
    }

    /**
     * 更新会话展示类型
     *
     * @return
     */
    public boolean updateConvDisplayType(Conv conv, int displayType) {
        // The display type is written into the Hidden column. Returns false when the row is
        // missing.
        if (conv != null) {
            conv.setHidden(displayType);
            getConvDao().update(conv);
            return true;
        }
        return false;
    }

    /**
     * 根据userId获取会话
     *
     * @param userId
     * @return
     */
    public Conv queryConvByUserId(String userId) {
        // Returns null when asked for the signed-in user's own id.
        if (TextUtils.equals(userId, DaoSessionHelper.getInstance().getUserId())) {
            return null;
        }
        User user = DBManager.getInstance().getUserDaoHelper().getUserById(userId);
        if (user == null) {
            return null;
        }
        // Conversations are reached through the user's membership rows, which are keyed by ucId
        // rather than by the given userId.
        List<ConvMember> convMembers = DBManager.getInstance()
                .getConvMemberDaoHelper()
                .getMembersByUcId(user.getUcId());
        if (CollectionUtil.isEmpty(convMembers)) {
            return null;
        }
        Conv conv = null;
        for (ConvMember item : convMembers) {
            // Picks the first membership whose conversation is not of type 2, the type
            // getGroupConvList treats as a group. Membership rows without a matching Conv row are
            // skipped.
            conv = getConvDao().queryBuilder()
                    .where(ConvDao.Properties.ConvType.notEq(2),
                            ConvDao.Properties.ConvId.eq(item.getConvId()))
                    .unique();
            if (conv != null) {
                break;
            }
        }
        return conv;
    }

    /**
     * 获取群聊列表
     *
     * @return
     */
    public List<Conv> getGroupConvList() {
        WhereCondition convtype = ConvDao.Properties.ConvType.eq(2);
        WhereCondition hidden = ConvDao.Properties.Hidden.eq(0);

        return getConvDao().queryBuilder()
                .where(convtype, hidden)
                .list();
    }

    /**
     * 获取群聊
     *
     * @return
     */
    public Conv getGroupConvByConvId(long convId) {
        WhereCondition convtype = ConvDao.Properties.ConvType.eq(2);
        WhereCondition hidden = ConvDao.Properties.Hidden.eq(0);
        WhereCondition inConvId = ConvDao.Properties.ConvId.eq(convId);

        // Returns null when the group is hidden; unique() throws if several rows match.
        return getConvDao().queryBuilder()
                .where(convtype, hidden, inConvId)
                .unique();
    }

    /**
     * 更新群组标题
     *
     * @param convId
     * @param title
     */
    public void updateConvTitle(long convId, String title) {
        Conv conv = getConvById(convId);
        if (conv != null) {
            conv.setConvTitle(title);
            getConvDao().update(conv);
        }

    }

    /**
     * 更新群组管理员
     *
     * @param convId
     * @param admin
     */
    public void updateConvAdmin(long convId, String admin) {
        Conv conv = getConvById(convId);
        if (conv != null) {
            conv.setAdmin(admin);
            getConvDao().update(conv);
        }

    }

    /**
     * 更新群组消息免打扰设置
     *
     * @param convIds
     */
    public void updateDisturbConvs(List<Long> convIds) {
        // Only sets the listed conversations to status 1; all others keep their current status.
        if (CollectionUtil.isEmpty(convIds)) {
            return;
        }
        WhereCondition whereCondition = ConvDao.Properties.ConvId.in(convIds);
        List<Conv> convs = getConvDao().queryBuilder().where(whereCondition).list();
        if (CollectionUtil.isEmpty(convs)) {
            return;
        }
        for (Conv conv : convs) {
            conv.setDisturbStatus(1);
        }
        getConvDao().updateInTx(convs);
    }

    public void updateConvDisturbStatus(long convId, int disturbStatus) {
        Conv conv = getConvById(convId);
        if (conv != null) {
            conv.setDisturbStatus(disturbStatus);
            getConvDao().update(conv);
        }
    }

    /**
     * Sets sticky-top to 1 for the listed conversations and leaves the rest untouched.
     */
    public void updateStickyTopConvs(List<Long> convIds) {
        if (CollectionUtil.isEmpty(convIds)) {
            return;
        }
        WhereCondition whereCondition = ConvDao.Properties.ConvId.in(convIds);
        List<Conv> convs = getConvDao().queryBuilder().where(whereCondition).list();
        if (CollectionUtil.isEmpty(convs)) {
            return;
        }
        for (Conv conv : convs) {
            conv.setStickyTopStatus(1);
        }
        getConvDao().updateInTx(convs);
    }

    public List<Conv> searchGroupConvByName(String name) {
        return searchConvByName(2, name);
    }

    public List<Conv> searchConvByName(int convType, String name) {

        // The name is wrapped in % for a substring match, so any % or _ inside it also acts as a
        // wildcard. A null name searches for the text null.
        return getConvDao().queryBuilder()
                .where(ConvDao.Properties.ConvType.eq(convType), ConvDao.Properties.Hidden.eq(0)
                        , ConvDao.Properties.ConvTitle.like("%" + name + "%"))
                .list();

    }

    /**
     * Stores the message as JSON, which the ConvBean constructor parses back into a Msg.
     */
    public void updateConvLatestMsg(@NonNull Msg msg) {
        Conv conv = getConvById(msg.getConvId());
        if (conv != null) {
            conv.setLatestMsg(JsonTools.toJson(msg));
            getConvDao().update(conv);
        }

    }

}
