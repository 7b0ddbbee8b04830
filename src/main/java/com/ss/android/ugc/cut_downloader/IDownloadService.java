/*
 * Carries requests to a download service over binder. Clients call download, cancel and
 * registerCallback either directly on a local Stub or through Proxy. Proxy writes each call into a
 * Parcel, and Stub.onTransact decodes it before invoking the service implementation. Each url call
 * carries one string. Registration carries the client's IDownloadCallback as a binder, and the
 * service sends its events back through it.
 */
package com.ss.android.ugc.cut_downloader;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** The download service's binder interface (in the form aidl generates): start, cancel, and register for events. */
public interface IDownloadService extends IInterface {
    void download(String url) throws RemoteException;

    void cancel(String url) throws RemoteException;

    void registerCallback(IDownloadCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IDownloadService {
        private static final String DESCRIPTOR = "com.ss.android.ugc.cut_downloader.IDownloadService";
        /**
         * Proxy and Stub must agree on these codes, which follow method order from
         * FIRST_CALL_TRANSACTION.
         */
        static final int TRANSACTION_download = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_cancel = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the local implementation when the service runs in this process and otherwise
         * wraps the binder in a Proxy; a null binder gives null.
         */
        public static IDownloadService asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IDownloadService) return (IDownloadService) local;
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_download: download(data.readString()); break;
                case TRANSACTION_cancel: cancel(data.readString()); break;
                // The client's callback arrives as a binder and becomes either its local object or
                // a callback Proxy; a null binder registers null.
                case TRANSACTION_registerCallback: registerCallback(IDownloadCallback.Stub.asInterface(data.readStrongBinder())); break;
                default: return super.onTransact(code, data, reply, flags);
            }
            if (reply != null) reply.writeNoException();
            return true;
        }

        private static final class Proxy implements IDownloadService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private void call(int code, String url, IDownloadCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A call with a callback, or any registerCallback call even with a null
                    // callback, sends a binder. Download and cancel pass a null callback and send
                    // their url, which is the single value onTransact reads for them.
                    if (callback != null || code == TRANSACTION_registerCallback) {
                        data.writeStrongBinder(callback == null ? null : callback.asBinder());
                    } else {
                        data.writeString(url);
                    }
                    remote.transact(code, data, reply, 0);
                    // Rethrows any exception the service wrote into the reply.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override public void download(String url) throws RemoteException { call(TRANSACTION_download, url, null); }
            @Override public void cancel(String url) throws RemoteException { call(TRANSACTION_cancel, url, null); }
            @Override public void registerCallback(IDownloadCallback callback) throws RemoteException { call(TRANSACTION_registerCallback, null, callback); }
        }
    }
}
