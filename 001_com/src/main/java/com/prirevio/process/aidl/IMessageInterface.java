package com.prirevio.process.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Message;
import android.os.RemoteException;

/**
 * The process service's binder: clients register listeners and send Messages, with or without an
 * answer (an AIDL interface; the parts run in one process, so asInterface hands back the Stub).
 */
public interface IMessageInterface extends IInterface {

    void registerListener(IDataChangeListener listener) throws RemoteException;

    void unregisterListener(IDataChangeListener listener) throws RemoteException;

    void handlerMessage(Message message) throws RemoteException;

    Message handleMessageWithReturn(Message message) throws RemoteException;

    abstract class Stub extends Binder implements IMessageInterface {
        private static final String DESCRIPTOR = "com.prirevio.process.aidl.IMessageInterface";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IMessageInterface asInterface(IBinder obj) {
            IInterface local = obj == null ? null : obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof IMessageInterface ? (IMessageInterface) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
