/*
 * Acts as both the Binder and the IIMService: the constructor attaches the stub as its own local
 * interface, so asInterface returns the same object within one process. initIM stores the
 * parameters and starts the message sync service, and closeIM clears them and stops it. getIMParam
 * returns null before initIM and after closeIM.
 */
package com.cydetec.sdk.im.service;

import android.content.Context;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import com.cydetec.sdk.im.IIMService;
import com.cydetec.sdk.im.param.IMParam;

/**
 * Binder of the IM core service. Everything runs in one process here, so asInterface hands back
 * the stub itself; opening IM starts the message sync service.
 */
public class IMServiceStub extends Binder implements IIMService {
    private final Context mContext;
    private IMParam mIMParam;

    public IMServiceStub(Context context) {
        // Keeps the application context when one exists, so the stub does not hold on to a
        // shorter-lived context.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        attachInterface(this, IIMService.class.getName());
    }

    public static IIMService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(IIMService.class.getName());
        // Returns null for a binder from another process, because queryLocalInterface finds no
        // local interface there.
        return local instanceof IIMService ? (IIMService) local : null;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public void initIM(IMParam imParam) {
        mIMParam = imParam;
        MsgSyncService.startMsgSyncService(mContext);
    }

    @Override
    public void closeIM() {
        mIMParam = null;
        MsgSyncService.stopMsgSyncService(mContext);
    }

    public IMParam getIMParam() {
        return mIMParam;
    }
}
