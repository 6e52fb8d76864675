/*
 * Builds one session over a database that owns a DAO for each of ten entity tables and hands those
 * DAOs out. The constructor clones each table's DaoConfig from the supplied map, gives the clone
 * an identity scope of the requested type, builds the DAO on that clone, and registers the DAO
 * under its entity class. The base session's generic entity methods use that registration to find
 * the right DAO. clear() empties every one of those identity scopes, and the getters return the
 * DAO instances made in the constructor.
 */
package com.cydetec.sdk.im.db.table;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the table configs; each one carries this session's identity scope,
     * which clear() empties.
     */
    private final DaoConfig convDaoConfig;
    private final DaoConfig convMemberDaoConfig;
    private final DaoConfig draftDaoConfig;
    private final DaoConfig followMemberDaoConfig;
    private final DaoConfig followTagDaoConfig;
    private final DaoConfig msgDaoConfig;
    private final DaoConfig msgCardConfigDaoConfig;
    private final DaoConfig userDaoConfig;

    private final ConvDao convDao;
    private final ConvMemberDao convMemberDao;
    private final DraftDao draftDao;
    private final FollowMemberDao followMemberDao;
    private final FollowTagDao followTagDao;
    private final MsgDao msgDao;
    private final MsgCardConfigDao msgCardConfigDao;
    private final UserDao userDao;
    /**
     * Set up in the second block of the constructor with the same clone, scope and register steps
     * as the other eight tables.
     */
    private final DaoConfig contractGroupDaoConfig;
    private final DaoConfig contractGroupMemberDaoConfig;
    private final ContractGroupDao contractGroupDao;
    private final ContractGroupMemberDao contractGroupMemberDao;

    /**
     * The map needs an entry for each of the ten DAO classes used below; a missing one makes get
     * return null, and the clone call then throws a NullPointerException.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned so that the identity scope made next belongs to this session's copy
        // only.
        convDaoConfig = daoConfigMap.get(ConvDao.class).clone();
        // With IdentityScopeType.Session, loading the same key twice gives back one cached object;
        // IdentityScopeType.None keeps no cache.
        convDaoConfig.initIdentityScope(type);

        convMemberDaoConfig = daoConfigMap.get(ConvMemberDao.class).clone();
        convMemberDaoConfig.initIdentityScope(type);

        draftDaoConfig = daoConfigMap.get(DraftDao.class).clone();
        draftDaoConfig.initIdentityScope(type);

        followMemberDaoConfig = daoConfigMap.get(FollowMemberDao.class).clone();
        followMemberDaoConfig.initIdentityScope(type);

        followTagDaoConfig = daoConfigMap.get(FollowTagDao.class).clone();
        followTagDaoConfig.initIdentityScope(type);

        msgDaoConfig = daoConfigMap.get(MsgDao.class).clone();
        msgDaoConfig.initIdentityScope(type);

        msgCardConfigDaoConfig = daoConfigMap.get(MsgCardConfigDao.class).clone();
        msgCardConfigDaoConfig.initIdentityScope(type);

        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        // Each DAO must be built after its config has its scope, because the DAO is handed that
        // config.
        convDao = new ConvDao(convDaoConfig, this);
        convMemberDao = new ConvMemberDao(convMemberDaoConfig, this);
        draftDao = new DraftDao(draftDaoConfig, this);
        followMemberDao = new FollowMemberDao(followMemberDaoConfig, this);
        followTagDao = new FollowTagDao(followTagDaoConfig, this);
        msgDao = new MsgDao(msgDaoConfig, this);
        msgCardConfigDao = new MsgCardConfigDao(msgCardConfigDaoConfig, this);
        userDao = new UserDao(userDaoConfig, this);

        // Registration maps each entity class to its DAO, and the base session's generic calls
        // such as insert(entity) or load(class, key) pick the DAO from this mapping; an
        // unregistered entity class can't be used through them.
        registerDao(Conv.class, convDao);
        registerDao(ConvMember.class, convMemberDao);
        registerDao(Draft.class, draftDao);
        registerDao(FollowMember.class, followMemberDao);
        registerDao(FollowTag.class, followTagDao);
        registerDao(Msg.class, msgDao);
        registerDao(MsgCardConfig.class, msgCardConfigDao);
        registerDao(User.class, userDao);

        // The two contract group tables go through the same clone-and-scope steps, and their
        // configs are also emptied in clear().
        contractGroupDaoConfig = daoConfigMap.get(ContractGroupDao.class).clone();
        contractGroupDaoConfig.initIdentityScope(type);
        contractGroupMemberDaoConfig = daoConfigMap.get(ContractGroupMemberDao.class).clone();
        contractGroupMemberDaoConfig.initIdentityScope(type);
        contractGroupDao = new ContractGroupDao(contractGroupDaoConfig, this);
        contractGroupMemberDao = new ContractGroupMemberDao(contractGroupMemberDaoConfig, this);
        registerDao(ContractGroup.class, contractGroupDao);
        registerDao(ContractGroupMember.class, contractGroupMemberDao);
    }
    
    /**
     * Drops every cached entity in the ten identity scopes, so the next load reads the rows again
     * from the database; the database itself is left untouched.
     */
    public void clear() {
        convDaoConfig.clearIdentityScope();
        convMemberDaoConfig.clearIdentityScope();
        draftDaoConfig.clearIdentityScope();
        followMemberDaoConfig.clearIdentityScope();
        followTagDaoConfig.clearIdentityScope();
        msgDaoConfig.clearIdentityScope();
        msgCardConfigDaoConfig.clearIdentityScope();
        userDaoConfig.clearIdentityScope();
        contractGroupDaoConfig.clearIdentityScope();
        contractGroupMemberDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the single DAO built in the constructor, so all callers of this session
     * share that DAO's identity scope.
     */
    public ConvDao getConvDao() {
        return convDao;
    }

    public ConvMemberDao getConvMemberDao() {
        return convMemberDao;
    }

    public DraftDao getDraftDao() {
        return draftDao;
    }

    public FollowMemberDao getFollowMemberDao() {
        return followMemberDao;
    }

    public FollowTagDao getFollowTagDao() {
        return followTagDao;
    }

    public MsgDao getMsgDao() {
        return msgDao;
    }

    public MsgCardConfigDao getMsgCardConfigDao() {
        return msgCardConfigDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public ContractGroupDao getContractGroupDao() {
        return contractGroupDao;
    }

    public ContractGroupMemberDao getContractGroupMemberDao() {
        return contractGroupMemberDao;
    }

}
