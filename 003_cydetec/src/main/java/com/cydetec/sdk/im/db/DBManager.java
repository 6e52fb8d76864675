/*
 * Singleton facade over the per-user IM database. initDB opens the file for one ucid through
 * DaoSessionHelper, and isOpen and close report on and release that file. Each getter hands back
 * the singleton helper of one table. Those helpers read the current session from DaoSessionHelper
 * on every call, so they work only between initDB and close. They all switch to a new user's
 * database as soon as initDB runs again.
 */
package com.cydetec.sdk.im.db;

import android.content.Context;

import com.cydetec.sdk.im.db.helper.ContractGroupDaoHelper;
import com.cydetec.sdk.im.db.helper.ContractGroupMemeberDaoHelper;
import com.cydetec.sdk.im.db.helper.ConvDaoHelper;
import com.cydetec.sdk.im.db.helper.ConvMemberDaoHelper;
import com.cydetec.sdk.im.db.helper.DaoSessionHelper;
import com.cydetec.sdk.im.db.helper.DraftDaoHelper;
import com.cydetec.sdk.im.db.helper.FollowMemberDaoHelper;
import com.cydetec.sdk.im.db.helper.FollowTagDaoHelper;
import com.cydetec.sdk.im.db.helper.MsgCardConfigDaoHelper;
import com.cydetec.sdk.im.db.helper.MsgDaoHelper;
import com.cydetec.sdk.im.db.helper.UserDaoHelper;

/**
 * Entry to the IM database of the signed-in user: opened by initDB, closed by close, and the
 * helpers of its tables.
 */
public class DBManager {
    /**
     * Built eagerly at class load. It holds no state of its own, so one instance is enough.
     */
    private static final DBManager INSTANCE = new DBManager();

    private DBManager() {
    }

    public static DBManager getInstance() {
        return INSTANCE;
    }

    /**
     * Any database already open is closed first, so calling this with a second ucid swaps the file
     * under every helper.
     */
    public void initDB(Context context, String ucid) {
        DaoSessionHelper.getInstance().init(context, ucid);
    }

    /**
     * True from initDB until close, because it only checks that a session exists.
     */
    public boolean isOpen() {
        return DaoSessionHelper.getInstance().isOpen();
    }

    public void close() {
        DaoSessionHelper.getInstance().close();
    }

    /**
     * Returns the shared helper itself, which is not tied to the session that is open now.
     */
    public ConvDaoHelper getConvDaoHelper() {
        return ConvDaoHelper.getInstance();
    }

    public ConvMemberDaoHelper getConvMemberDaoHelper() {
        return ConvMemberDaoHelper.getInstance();
    }

    public MsgDaoHelper getMsgDaoHelper() {
        return MsgDaoHelper.getInstance();
    }

    public UserDaoHelper getUserDaoHelper() {
        return UserDaoHelper.getInstance();
    }

    public DraftDaoHelper getDraftDaoHelper() {
        return DraftDaoHelper.getInstance();
    }

    public FollowTagDaoHelper getFollowTagDaoHelper() {
        return FollowTagDaoHelper.getInstance();
    }

    public FollowMemberDaoHelper getFollowMemberDaoHelper() {
        return FollowMemberDaoHelper.getInstance();
    }

    public MsgCardConfigDaoHelper getMsgCardConfigDaoHelper() {
        return MsgCardConfigDaoHelper.getInstance();
    }

    public ContractGroupDaoHelper getContractGroupDaoHelper() {
        return ContractGroupDaoHelper.getInstance();
    }

    public ContractGroupMemeberDaoHelper getContractGroupMemeberDaoHelper() {
        return ContractGroupMemeberDaoHelper.getInstance();
    }
}
