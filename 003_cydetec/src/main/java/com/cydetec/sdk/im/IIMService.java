package com.cydetec.sdk.im;

import android.os.IInterface;
import android.os.RemoteException;

import com.cydetec.sdk.im.param.IMParam;

/**
 * The IM core service (held in the core process and reached through the service manager).
 */
public interface IIMService extends IInterface {
    void initIM(IMParam imParam) throws RemoteException;

    void closeIM() throws RemoteException;
}
