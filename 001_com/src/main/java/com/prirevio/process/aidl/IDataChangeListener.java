package com.prirevio.process.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Message;
import android.os.RemoteException;

/**
 * A client's listener that the process service calls back with each Message it broadcasts
 * (an AIDL interface; the parts run in one process, so asInterface hands back the Stub itself).
 */
public interface IDataChangeListener extends IInterface {

    void dispatchMessage(Message message) throws RemoteException;

    abstract class Stub extends Binder implements IDataChangeListener {
        private static final String DESCRIPTOR = "com.prirevio.process.aidl.IDataChangeListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDataChangeListener asInterface(IBinder obj) {
            IInterface local = obj == null ? null : obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof IDataChangeListener ? (IDataChangeListener) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
