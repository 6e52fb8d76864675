package com.torneza.newlink;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The main module's functions that other modules call through ServiceManager (an AIDL interface).
 * Every part runs in the one process, so asInterface hands back the registered Stub itself.
 */
public interface FunctionMain extends IInterface {

    boolean isLogEnv() throws RemoteException;

    String getGitVersion() throws RemoteException;

    String getDomain() throws RemoteException;

    int getEnvType() throws RemoteException;

    String getSession() throws RemoteException;

    String getTemplateIconPath() throws RemoteException;

    abstract class Stub extends Binder implements FunctionMain {
        private static final String DESCRIPTOR = "com.torneza.newlink.FunctionMain";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static FunctionMain asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof FunctionMain ? (FunctionMain) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
