/*
 * Holds the IM SDK's process-wide state in one lazily created singleton that callers reach through
 * getInstance. initIM stores the context and parameters, opens the per-user database and network
 * layer, and builds the conversation, message, draft, user and contact helpers plus the event
 * dispatcher. It then calls syncTimeConfig, which stores the server clock offset and runs
 * syncData. The conversation sync there, on success or error, binds the remote IM service and
 * watches for its binder dying. closeIM undoes this under the same lock; the listener registration
 * calls only reach the dispatcher between initIM and closeIM.
 */
package com.cydetec.sdk.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.NonNull;

import com.cydetec.common.log.Logg;
import com.cydetec.common.log.internal.LogHelper;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.sdk.im.bean.AccountListBean;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.FollowTagBean;
import com.cydetec.sdk.im.bean.IMPushInfo;
import com.cydetec.sdk.im.bean.IMSearchBean;
import com.cydetec.sdk.im.bean.MsgRecordSearchBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.db.DBManager;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.itf.ConvListener;
import com.cydetec.sdk.im.itf.ConvMsgUnreadFilter;
import com.cydetec.sdk.im.itf.ConvMsgUnreadListener;
import com.cydetec.sdk.im.itf.IIM;
import com.cydetec.sdk.im.itf.IMPushListener;
import com.cydetec.sdk.im.itf.INetMonitor;
import com.cydetec.sdk.im.itf.IPushProxy;
import com.cydetec.sdk.im.itf.LoginSignatureListener;
import com.cydetec.sdk.im.itf.MsgCustomProcessor;
import com.cydetec.sdk.im.itf.MsgListener;
import com.cydetec.sdk.im.itf.MsgUnreadListener;
import com.cydetec.sdk.im.itf.NoticeListener;
import com.cydetec.sdk.im.itf.UpdateConvUserInfoListener;
import com.cydetec.sdk.im.net.IMNetManager;
import com.cydetec.sdk.im.net.response.AccountDetailInfo;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.TimeConfigInfo;
import com.cydetec.sdk.im.param.IMParam;
import com.cydetec.sdk.im.service.IMServiceStub;
import com.cydetec.sdk.im.service.MsgSyncService;
import com.cydetec.sdk.im.util.AppUtils;
import com.cydetec.sdk.im.util.IMExecutor;
import com.cydetec.sdk.im.util.UserConfigSP;
import com.cydetec.svcmanager.LocalBroadcastManager;
import com.cydetec.svcmanager.ServiceManager;
import com.cydetec.svcmanager.ipceventbus.IPCEventBus;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func5;
import rx.schedulers.Schedulers;

/**
 * Acts as the IM entry point, the push proxy and the network monitor at once, so every caller
 * works against one shared instance and one lock.
 */
public class IMManager implements IIM, IPushProxy, INetMonitor {
    private static final String TAG = IMManager.class.getSimpleName();

    /**
     * volatile makes the double-checked creation in getInstance publish a fully constructed object
     * to threads that skip the synchronized block.
     */
    private static volatile IMManager mInstance;

    /** There from the start: IM's callers read conversation lists at any time (empty before IM opens). */
    private ConvImpl mConvImpl = new ConvImpl();
    private DraftImpl mDraftImpl;
    private MsgImpl mMsgImpl;
    private UserImpl mUserImpl;
    private ContactsImpl mContactsImpl;

    /**
     * While null every conversation counts toward getRealUnreadMsgCount; closeIM resets it to
     * null.
     */
    private ConvMsgUnreadFilter mConvMsgUnreadFilter;//过滤不参与未读消息数计算的会话
    /**
     * Set through setMsgCustomProcessor and handed out by getMsgCustomProcessor; closeIM drops it,
     * so it must be set again after a reopen.
     */
    private MsgCustomProcessor mMsgCustomProcessor;

    private Context mContext;
    private IMParam mIMParam;

    /**
     * Written only inside the synchronized initIM and closeIM, and read under the same lock.
     */
    private boolean mIsInitialized;

    /**
     * Null before initIM and again after closeIM; every register and unregister method checks it,
     * so listeners added in that window are dropped without error.
     */
    private IMEventDispatcher mIMEventDispatcher;

    /**
     * At most one receiver is held, because registerBinderDiedReceiver removes the previous one
     * before creating another.
     */
    private BroadcastReceiver mBroadcastReceiver;

    private IMManager() {
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from building two
     * instances.
     */
    public static IMManager getInstance() {
        if (mInstance == null) {
            synchronized (IMManager.class) {
                if (mInstance == null) {
                    mInstance = new IMManager();
                }
            }
        }
        return mInstance;
    }

    public Context getContext() {
        return mContext;
    }

    public IMParam getIMParam() {
        return mIMParam;
    }

    /**
     * Before initIM, mContext is null, so the raw device clock is returned with no correction.
     */
    public long getLocalCalibrationTime() {
        return mContext == null ? System.currentTimeMillis() : getLocalCalibrationTime(mContext);
    }

    //获取修正后的系统时间，消除手机时间不准的问题
    public long getLocalCalibrationTime(@NonNull Context context) {
        // The stored difference is the server time minus the local time, measured in
        // syncTimeConfig, so adding it to the device clock gives an estimate of server time.
        long timeDifference = UserConfigSP.getInstance(context).getServerTimeDifference();
        return System.currentTimeMillis() + timeDifference;
    }

    @Override
    public void initCoreProcess(@NonNull Context context, @NonNull String coreProcessName) {
        //初始化 Service Manager
        String processName = LogHelper.getProcessNameSuffix(android.os.Process.myPid());
        // A null suffix is treated as ":", so passing ":" as coreProcessName matches that case.
        if (processName == null)
            processName = ":";
        if (processName.equals(coreProcessName)) {
            ServiceManager.addService(context, "com.cydetec.sdk.im.service.IMService", new IMServiceStub(context));
        }
        IPCEventBus.init(context, context.getPackageName(), coreProcessName);
    }

    /**
     * The plug-in's own context (resources of the IM screens); the app context runs the SDK.
     */
    private Context mPluginContext;
    /**
     * Created once with the manager and kept across closeIM and later initIM calls.
     */
    private final MarsServiceProxy mMarsServiceProxy = new MarsServiceProxy();

    public Context getPluginContext() {
        return mPluginContext;
    }

    public MarsServiceProxy getMarsServiceProxy() {
        return mMarsServiceProxy;
    }

    public IMEventDispatcher getIMEventDispatcher() {
        return mIMEventDispatcher;
    }

    @Override
    public synchronized void initIM(Context pluginContext, Context appContext, IMParam imParam) {
        mPluginContext = pluginContext;
        initIM(appContext, imParam);
    }

    @Override
    public void registerMarsPushDataListener(com.cydetec.sdk.mars.MarsPushDataListener listener) {
        if (mIMEventDispatcher != null) {
            mIMEventDispatcher.addMarsPushDataListener(listener);
        }
    }

    @Override
    public void unregisterMarsPushDataListener(com.cydetec.sdk.mars.MarsPushDataListener listener) {
        if (mIMEventDispatcher != null) {
            mIMEventDispatcher.removeMarsPushDataListener(listener);
        }
    }

    @Override
    public void registerTransferToPlatformNoticeListener(com.cydetec.sdk.im.itf.TransferToPlatformNoticeListener listener) {
        if (mIMEventDispatcher != null) {
            mIMEventDispatcher.addTransferToPlatformNoticeListener(listener);
        }
    }

    @Override
    public void unregisterTransferToPlatformNoticeListener(com.cydetec.sdk.im.itf.TransferToPlatformNoticeListener listener) {
        if (mIMEventDispatcher != null) {
            mIMEventDispatcher.removeTransferToPlatformNoticeListener(listener);
        }
    }

    @Override
    public synchronized void initIM(Context context, IMParam imParam) {
        if (context == null || imParam == null) {
            return;
        }
        if (mIsInitialized) {
            // The debug flag is read from the parameters of the earlier init, not from the imParam
            // just passed in.
            if (mIMParam.isDebugEnv) {
                throw new RuntimeException("can't repeat initIM!");
            }
            return;
        }
        mIsInitialized = true;
        mContext = context;
        // Writes the SDK user agent into the caller's IMParam object before storing it.
        imParam.ua = AppUtils.getIMSDKUserAgent(context);
        mIMParam = imParam;
        UserConfigSP.getInstance(context).setUserID(imParam.ucid);
        DBManager.getInstance().initDB(context, imParam.ucid);
        IMNetManager.getInstance().init(context, imParam);
        // Replaces the conversation helper made at field creation, so a ConvImpl fetched earlier
        // through getConvImpl is no longer the one the manager uses.
        mConvImpl = new ConvImpl();
        mMsgImpl = new MsgImpl(imParam.ucid);
        mDraftImpl = new DraftImpl();
        mUserImpl = new UserImpl();
        mContactsImpl = new ContactsImpl();
        mIMEventDispatcher = new IMEventDispatcher();
        syncTimeConfig();
    }

    @Override
    public synchronized void closeIM() {
        if (!mIsInitialized) {
            return;
        }
        mIsInitialized = false;
        mIMEventDispatcher.unregister();
        mIMEventDispatcher = null;
        mConvMsgUnreadFilter = null;
        mMsgCustomProcessor = null;
        mMsgImpl.close();
        DBManager.getInstance().close();
        closeIMService();
    }

    /**
     * The request runs on the IM executor and its result arrives on the main thread. Both the
     * success and error paths call syncData, so a failed time fetch does not block the data sync.
     * The offset changes only when errno is 0 and data is present; otherwise the previously stored
     * difference stays. Example: a server timestamp of 1,700 with a local time of 1,000 stores
     * 700.
     */
    public void syncTimeConfig() {
        IMNetManager.getInstance().getMsgApi().syncTimeConfig()
                .subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse<TimeConfigInfo>>() {
                    @Override
                    public void call(BaseResponse<TimeConfigInfo> response) {
                        Logg.i(TAG, "syncTimeConfig,config:" + JsonTools.toPrettyJsonString(response));
                        if (response != null && response.errno == 0 && response.data != null) {
                            long localTime = System.currentTimeMillis();
                            long timeDifference = response.data.timestamp - localTime;
                            Logg.i(TAG, "syncMsgConfig,timeDifference = " + timeDifference);
                            UserConfigSP.getInstance(mContext).setServerTimeDifference(timeDifference);
                            // Keeps the in-memory parameters in step with the value written to
                            // UserConfigSP.
                            mIMParam.timeDifference = timeDifference;
                        }
                        syncData();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logg.e(TAG, "syncTimeConfig error", throwable);
                        syncData();
                    }
                });
    }

    /**
     * Synchronized and guarded by the init flag because it runs from an asynchronous callback that
     * may arrive after closeIM. Only the conversation sync leads on to opening the remote service;
     * the other steps just run.
     */
    private synchronized void syncData() {
        if (!mIsInitialized) {
            return;
        }
        syncConv();
        syncFollowData();
        syncAccountList();
        clearExpiredData();
    }

    /**
     * Both outcomes call initIMService, so the remote service opens after the conversation sync
     * has finished, whether it succeeded or not.
     */
    private void syncConv() {
        mConvImpl.syncConv(new CallBackListener<List<ConvBean>>() {
            @Override
            public void onResponse(List<ConvBean> convList) {
                initIMService(mContext, mIMParam);
            }

            @Override
            public void onError(IMException e) {
                Logg.e(TAG, "syncConv error", e);
                initIMService(mContext, mIMParam);
            }
        });
    }

    private void syncFollowData() {
        // The result is only logged; nothing else here depends on it.
        mContactsImpl.syncFollowData(new CallBackListener<List<FollowTagBean>>() {
            @Override
            public void onResponse(List<FollowTagBean> response) {
                Logg.i(TAG, "syncFollowData = " + JsonTools.toJson(response));
            }

            @Override
            public void onError(IMException e) {
                Logg.e(TAG, "syncFollowData error", e);
            }
        });
    }

    private void syncAccountList() {
        // The result is only logged; nothing else here depends on it.
        mUserImpl.fetchAccountList(new CallBackListener<AccountListBean>() {
            @Override
            public void onResponse(AccountListBean response) {
                Logg.i(TAG, "syncAccountList = " + JsonTools.toJson(response));
            }

            @Override
            public void onError(IMException e) {
                Logg.e(TAG, "syncAccountList error", e);
            }
        });
    }

    private void clearExpiredData() {
        mMsgImpl.clearLocalExpiredMsgs();
    }

    /**
     * Removing any earlier receiver first keeps repeated successful initIMService calls from
     * stacking registrations. The receiver re-runs initIMService when the IMService binder is
     * reported dead while mIsOpen is true.
     */
    private void registerBinderDiedReceiver() {
        unregisterBinderDiedReceiver();
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("com.cydetec.svcmanager.action.BINDER_DIED_ACTION".equals(intent.getAction())) {
                    // The extra key must match the one the service manager puts on the broadcast,
                    // character for character.
                    String serviceName = intent.getStringExtra("servcie_name");
                    // The mIsOpen check stops a death broadcast that arrives after closeIMService
                    // from reopening the service.
                    if ("com.cydetec.sdk.im.service.IMService".equals(serviceName) && mIsOpen) {
                        initIMService(context, mIMParam);
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.cydetec.svcmanager.action.BINDER_DIED_ACTION");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mBroadcastReceiver, intentFilter);
    }

    private void unregisterBinderDiedReceiver() {
        if (mBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
    }

    /**
     * Returns null when ServiceManager has no binder under that name; callers then skip the remote
     * call.
     */
    private IIMService getIMService() {
        IBinder binder = ServiceManager.getService(mContext, "com.cydetec.sdk.im.service.IMService");
        return binder != null ? IMServiceStub.asInterface(binder) : null;
    }

    /**
     * Does nothing once closeIM has cleared the flag. If no binder is found or the remote initIM
     * throws, mIsOpen stays false and no death receiver is registered, so nothing here retries
     * until this method is called again.
     */
    private synchronized void initIMService(Context context, IMParam imParam) {
        if (!mIsInitialized) {
            return;
        }
        IIMService imService = getIMService();
        if (imService != null) {//只有 IMService 可用时才初始化
            try {
                imService.initIM(imParam);
                // The receiver is registered only after the remote init succeeds; a
                // RemoteException skips both this and setting mIsOpen.
                registerBinderDiedReceiver();
                mIsOpen = true;
            } catch (RemoteException e) {
                Logg.e(TAG, "initIMService error", e);
            }
        }
    }

    /**
     * True from a successful initIMService until closeIMService. It is written under the instance
     * lock but read without it in the binder-death receiver.
     */
    private boolean mIsOpen;

    /**
     * The finally block stops the message sync service, removes the death receiver and clears
     * mIsOpen, even when the remote closeIM throws or no binder is found.
     */
    private synchronized void closeIMService() {
        if (!mIsOpen) {
            return;
        }
        IIMService imService = getIMService();
        try {
            if (imService != null) {
                imService.closeIM();
            }
        } catch (RemoteException e) {
            Logg.e(TAG, "closeIMService error", e);
        } finally {
            MsgSyncService.stopMsgSyncService(mContext);
            unregisterBinderDiedReceiver();
            mIsOpen = false;
        }
    }

    public ConvImpl getConvImpl() {
        return mConvImpl;
    }

    public MsgImpl getMsgImpl() {
        return mMsgImpl;
    }

    public UserImpl getUserImpl() {
        return mUserImpl;
    }

    public DraftImpl getDraftImpl() {
        return mDraftImpl;
    }

    public ContactsImpl getContactsImpl() {
        return mContactsImpl;
    }

    public MsgCustomProcessor getMsgCustomProcessor() {
        return mMsgCustomProcessor;
    }

    /**
     * The filter, when set, first chooses which conversations count, and then their unReadCount
     * values are summed. Example: conversations with 2, 0 and 5 unread, where the filter drops the
     * one with 5, give 2. An empty list gives 0.
     */
    public int getRealUnreadMsgCount(List<ConvBean> convList) {
        int count = 0;
        if (mConvMsgUnreadFilter != null) {
            convList = mConvMsgUnreadFilter.filterUnreadMsgConv(convList);
        }
        if (!CollectionUtil.isEmpty(convList)) {
            for (ConvBean convBean : convList) {
                count += convBean.unReadCount;
            }
        }
        return count;
    }

    @Override
    public void registerConvListener(ConvListener convListener) {
        if (mIMEventDispatcher != null) {
            mIMEventDispatcher.addConvListener(convListener);
        }
    }

    @Override
    public void unregisterConvListener(ConvListener convListener) {
        if (mIMEventDispatcher != null) {
            mIMEventDispatcher.removeConvListener(convListener);
        }
    }

    @Override
    public void registerMsgListener(MsgListener msgListener) {
        if (mIMEventDispatcher != null) {
            mIMEventDispatcher.addMsgListener(msgListener);
        }
    }

    @Override
    public void unregisterMsgListener(MsgListener msgListener) {
        if (mIMEventDispatcher != null) {
            mIMEventDispatcher.removeMsgListener(msgListener);
        }
    }

    @Override
    public void registerMsgUnreadListener(MsgUnreadListener msgUnreadListener) {
        if (mIMEventDispatcher != null) {
            mIMEventDispatcher.addMsgUnreadListener(msgUnreadListener);
        }
    }

    @Override
    public void unregisterMsgUnreadListener(MsgUnreadListener msgUnreadListener) {
        if (mIMEventDispatcher != null) {
            mIMEventDispatcher.removeMsgUnreadListener(msgUnreadListener);
        }
    }

    @Override
    public void registerConvMsgUnreadListener(ConvMsgUnreadListener convMsgUnreadListener) {
        if (mIMEventDispatcher != null) {
            mIMEventDispatcher.addConvMsgUnreadListener(convMsgUnreadListener);
        }
    }

    @Override
    public void unregisterConvMsgUnreadListener(ConvMsgUnreadListener convMsgUnreadListener) {
        if (mIMEventDispatcher != null) {
            mIMEventDispatcher.removeConvMsgUnreadListener(convMsgUnreadListener);
        }
    }

    @Override
    public void registerLoginSignatureListener(LoginSignatureListener loginSignatureListener) {
        if (mIMEventDispatcher != null) {
            mIMEventDispatcher.addLoginSignatureListener(loginSignatureListener);
        }
    }

    @Override
    public void unregisterLoginSignatureListener() {
        if (mIMEventDispatcher != null) {
            mIMEventDispatcher.clearLoginSigntureListener();
        }
    }

    @Override
    public void setIMPushInfo(IMPushInfo imPushInfo) {
        mMsgImpl.filterIMPushInfo(mContext, imPushInfo);
    }

    @Override
    public void setConvMsgUnreadFilter(ConvMsgUnreadFilter convMsgUnreadFilter) {
        mConvMsgUnreadFilter = convMsgUnreadFilter;
    }

    @Override
    public void registerUpdateConvUserInfoListener(UpdateConvUserInfoListener updateConvUserInfoListener) {
        if (mIMEventDispatcher != null) {
            mIMEventDispatcher.addUpdateConvUserInfoListener(updateConvUserInfoListener);
        }
    }

    @Override
    public void unregisterUpdateConvUserInfoListener(UpdateConvUserInfoListener updateConvUserInfoListener) {
        if (mIMEventDispatcher != null) {
            mIMEventDispatcher.removeUpdateConvUserInfoListener(updateConvUserInfoListener);
        }
    }

    @Override
    public void registerIMPushListener(IMPushListener imPushListener) {
        if (mIMEventDispatcher != null) {
            mIMEventDispatcher.addIMPushListener(imPushListener);
        }
    }

    @Override
    public void unregisterIMPushListener(IMPushListener imPushListener) {
        if (mIMEventDispatcher != null) {
            mIMEventDispatcher.removeIMPushListener(imPushListener);
        }
    }

    @Override
    public void registerNoticeListener(NoticeListener noticeListener) {
        if (mIMEventDispatcher != null) {
            mIMEventDispatcher.addNoticeListener(noticeListener);
        }
    }

    @Override
    public void unregisterNoticeListener(NoticeListener noticeListener) {
        if (mIMEventDispatcher != null) {
            mIMEventDispatcher.removeNoticeListener(noticeListener);
        }
    }

    @Override
    public void setMsgCustomProcessor(MsgCustomProcessor customProcessor) {
        mMsgCustomProcessor = customProcessor;
    }

    @Override
    public Subscription search(String filtrate, final CallBackListener<IMSearchBean> callBackListener) {
        Observable<List<ConvBean>> commonConvSearch = getConvImpl().searchCommonConv(filtrate);
        Observable<List<FollowTagBean>> contactSearch = getContactsImpl().searchContacts(filtrate);
        Observable<List<ConvBean>> groupConvSearch = getConvImpl().searchGroupConv(filtrate);
        Observable<List<AccountDetailInfo>> accountSearch = getUserImpl().searchAccount(filtrate);
        Observable<List<MsgRecordSearchBean>> msgRecordSearch = getMsgImpl().searchMsgRecord(filtrate);
        return Observable.zip(commonConvSearch, contactSearch, groupConvSearch, accountSearch, msgRecordSearch,
                new Func5<List<ConvBean>, List<FollowTagBean>, List<ConvBean>,
                        List<AccountDetailInfo>, List<MsgRecordSearchBean>, IMSearchBean>() {
                    @Override
                    public IMSearchBean call(List<ConvBean> commonConvList,
                                             List<FollowTagBean> followTagBeanList,
                                             List<ConvBean> groupConvList,
                                             List<AccountDetailInfo> accountDetailInfoList,
                                             List<MsgRecordSearchBean> msgRecordSearchBeenList) {
                        return new IMSearchBean(commonConvList, followTagBeanList, groupConvList,
                                accountDetailInfoList, msgRecordSearchBeenList);
                    }
                })
                .subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<IMSearchBean>() {
                    @Override
                    public void call(IMSearchBean response) {
                        if (callBackListener != null) {
                            callBackListener.onResponse(response);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (callBackListener != null) {
                            callBackListener.onError(new IMException(throwable));
                        }
                    }
                });
    }

}
