// Stand-in for the AIDL interface of the external sign-in app org.zx.AuthComp (service "org.zx.AuthComp.IMyService"): only the members the code calls.
package org.auth.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface AccessPoint extends IInterface {

    String getToken() throws RemoteException;

    /** The signed-in user as JSON: uid, nickname, mobile, email. */
    String getUserInfo() throws RemoteException;

    /** Bundle with the Intent ("intent") that opens the account screen of the sign-in app. */
    android.os.Bundle getAccountIntentBundle() throws RemoteException;

    /** Bundle with the Intent ("intent") that opens the sign-in screen of the sign-in app. */
    android.os.Bundle getLoginIntentBundle() throws RemoteException;

    abstract class Stub extends Binder implements AccessPoint {
        private static final String DESCRIPTOR = "org.auth.aidl.AccessPoint";
        static final int TRANSACTION_getToken = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_getUserInfo = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getAccountIntentBundle = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getLoginIntentBundle = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static AccessPoint asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof AccessPoint) {
                return (AccessPoint) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_getToken || code == TRANSACTION_getUserInfo) {
                data.enforceInterface(DESCRIPTOR);
                String result = code == TRANSACTION_getToken ? getToken() : getUserInfo();
                reply.writeNoException();
                reply.writeString(result);
                return true;
            }
            if (code == TRANSACTION_getAccountIntentBundle || code == TRANSACTION_getLoginIntentBundle) {
                data.enforceInterface(DESCRIPTOR);
                android.os.Bundle result = code == TRANSACTION_getAccountIntentBundle
                        ? getAccountIntentBundle() : getLoginIntentBundle();
                reply.writeNoException();
                reply.writeBundle(result);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements AccessPoint {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private String call(int code) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getToken() throws RemoteException {
                return call(TRANSACTION_getToken);
            }

            @Override
            public String getUserInfo() throws RemoteException {
                return call(TRANSACTION_getUserInfo);
            }

            private android.os.Bundle callBundle(int code) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply.readBundle(getClass().getClassLoader());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public android.os.Bundle getAccountIntentBundle() throws RemoteException {
                return callBundle(TRANSACTION_getAccountIntentBundle);
            }

            @Override
            public android.os.Bundle getLoginIntentBundle() throws RemoteException {
                return callBundle(TRANSACTION_getLoginIntentBundle);
            }
        }
    }
}
