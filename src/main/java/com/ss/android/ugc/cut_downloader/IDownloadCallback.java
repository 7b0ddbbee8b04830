/*
 * Carries download events over binder. A service holding an IDownloadCallback calls its methods,
 * and each call either reaches a local Stub directly or, across processes, goes through Proxy.
 * Proxy packs the arguments into a Parcel, and Stub.onTransact unpacks them and calls the same
 * method on the client's implementation. Proxy and Stub share DESCRIPTOR as the interface token
 * and the TRANSACTION_ codes. The order in which each method writes its arguments must match the
 * order in which onTransact reads them.
 */
package com.ss.android.ugc.cut_downloader;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Download events the download service sends back to its clients (binder interface, in the form aidl generates). */
public interface IDownloadCallback extends IInterface {
    void onSuccess(String url, String filePath) throws RemoteException;

    void onError(String url, int errorCode) throws RemoteException;

    void onProgress(String url, int progress) throws RemoteException;

    void onCancel(String url) throws RemoteException;

    abstract class Stub extends Binder implements IDownloadCallback {
        private static final String DESCRIPTOR = "com.ss.android.ugc.cut_downloader.IDownloadCallback";
        /**
         * The codes count up from FIRST_CALL_TRANSACTION in method order; Proxy and Stub must
         * agree on each one, or a call lands in the wrong method.
         */
        static final int TRANSACTION_onSuccess = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onError = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onProgress = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onCancel = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Gives null for a null binder, the implementation itself when the binder lives in this
         * process, and otherwise a Proxy that forwards each call over the binder.
         */
        public static IDownloadCallback asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IDownloadCallback) return (IDownloadCallback) local;
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION asks which interface this binder implements, so it is answered
            // with the descriptor before any token check.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Throws a SecurityException when the caller's interface token is not DESCRIPTOR.
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_onSuccess: onSuccess(data.readString(), data.readString()); break;
                case TRANSACTION_onError: onError(data.readString(), data.readInt()); break;
                case TRANSACTION_onProgress: onProgress(data.readString(), data.readInt()); break;
                case TRANSACTION_onCancel: onCancel(data.readString()); break;
                default: return super.onTransact(code, data, reply, flags);
            }
            // Marks the call as successful, so the caller's reply.readException returns normally;
            // reply is null for one-way calls.
            if (reply != null) reply.writeNoException();
            return true;
        }

        private static final class Proxy implements IDownloadCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Writes the token, then the url, then the optional string and int. For example,
             * onError("u", 5) writes "u" and then 5, which onTransact reads back with readString
             * and readInt.
             */
            private void call(int code, String url, String s, int i, boolean withString, boolean withInt) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(url);
                    if (withString) data.writeString(s);
                    if (withInt) data.writeInt(i);
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override public void onSuccess(String url, String filePath) throws RemoteException { call(TRANSACTION_onSuccess, url, filePath, 0, true, false); }
            @Override public void onError(String url, int errorCode) throws RemoteException { call(TRANSACTION_onError, url, null, errorCode, false, true); }
            @Override public void onProgress(String url, int progress) throws RemoteException { call(TRANSACTION_onProgress, url, null, progress, false, true); }
            @Override public void onCancel(String url) throws RemoteException { call(TRANSACTION_onCancel, url, null, 0, false, false); }
        }
    }
}
