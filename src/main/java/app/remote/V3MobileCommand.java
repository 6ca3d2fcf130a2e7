package app.remote;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface V3MobileCommand extends IInterface {

    public static abstract class Stub extends Binder implements V3MobileCommand {
        public static final int version = 0;

        public static final class Proxy implements V3MobileCommand {
            public IBinder remote;

            @Override
            public final String queryAuthToken(int type, String authId, String packageName, String key) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.ahnlab.v3mobileplus.interfaces.IV3MobilePlusCommand");
                    obtain.writeString(authId);
                    obtain.writeInt(type);
                    obtain.writeString(packageName);
                    obtain.writeString(key);
                    this.remote.transact(1, obtain, obtain2, 0);
                    obtain2.readException();
                    return obtain2.readString();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public final void exchangeBundle(Bundle bundle) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.ahnlab.v3mobileplus.interfaces.IV3MobilePlusCommand");
                    if (bundle != null) {
                        obtain.writeInt(1);
                        bundle.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    this.remote.transact(4, obtain, obtain2, 0);
                    obtain2.readException();
                    if (obtain2.readInt() != 0) {
                        bundle.readFromParcel(obtain2);
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public final boolean unregisterCallback(RemoteCallbackStub callback) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.ahnlab.v3mobileplus.interfaces.IV3MobilePlusCommand");
                    obtain.writeStrongInterface(callback);
                    this.remote.transact(3, obtain, obtain2, 0);
                    obtain2.readException();
                    return obtain2.readInt() != 0;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public final void setMode(int mode) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.ahnlab.v3mobileplus.interfaces.IV3MobilePlusCommand");
                    obtain.writeInt(mode);
                    this.remote.transact(17, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public final void disconnect() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.ahnlab.v3mobileplus.interfaces.IV3MobilePlusCommand");
                    this.remote.transact(11, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final boolean registerCallback(RemoteCallbackStub callback) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.ahnlab.v3mobileplus.interfaces.IV3MobilePlusCommand");
                    obtain.writeStrongInterface(callback);
                    this.remote.transact(2, obtain, obtain2, 0);
                    obtain2.readException();
                    return obtain2.readInt() != 0;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public final void notifyState(int state) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.ahnlab.v3mobileplus.interfaces.IV3MobilePlusCommand");
                    obtain.writeInt(state);
                    this.remote.transact(13, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public final String requestScan(int type, String authId, String packageName, String key) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.ahnlab.v3mobileplus.interfaces.IV3MobilePlusCommand");
                    obtain.writeString(authId);
                    obtain.writeInt(type);
                    obtain.writeString(packageName);
                    obtain.writeString(key);
                    obtain.writeString("2.5.33.2");
                    this.remote.transact(5, obtain, obtain2, 0);
                    obtain2.readException();
                    return obtain2.readString();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public final void setOption(int option, String value) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.ahnlab.v3mobileplus.interfaces.IV3MobilePlusCommand");
                    obtain.writeString(value);
                    obtain.writeInt(option);
                    this.remote.transact(12, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }

    String queryAuthToken(int type, String authId, String packageName, String key) throws RemoteException;

    void exchangeBundle(Bundle bundle) throws RemoteException;

    boolean unregisterCallback(RemoteCallbackStub callback) throws RemoteException;

    void setMode(int mode) throws RemoteException;

    void disconnect() throws RemoteException;

    boolean registerCallback(RemoteCallbackStub callback) throws RemoteException;

    void notifyState(int state) throws RemoteException;

    String requestScan(int type, String authId, String packageName, String key) throws RemoteException;

    void setOption(int option, String value) throws RemoteException;
}
