package app.remote;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.ahnlab.v3mobileplus.interfaces.AuthManager;

import callback.RemoteCallback;

public final class V3MobileClient extends androidx.datastore.preferences.protobuf.m_2 {
    public final RemoteCallbackStub callback = new RemoteCallbackStub() {
        {
            attachInterface(this, "com.ahnlab.v3mobileplus.interfaces.IV3MobileRemoteCallBack");
            owner = V3MobileClient.this;
        }

    };
    public int bindState = -1;
    public Context context;
    public final Bundle extras = new Bundle();
    public RemoteCallback remoteCallback;
    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override // android.content.ServiceConnection
        public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            V3MobileCommand v3MobileCommand;
            if (iBinder == null) {
                v3MobileCommand = null;
            } else {
                IInterface queryLocalInterface = iBinder.queryLocalInterface("com.ahnlab.v3mobileplus.interfaces.IV3MobilePlusCommand");
                if (queryLocalInterface != null && (queryLocalInterface instanceof V3MobileCommand)) {
                    v3MobileCommand = (V3MobileCommand) queryLocalInterface;
                } else {
                    V3MobileCommand.Stub.Proxy proxy = new V3MobileCommand.Stub.Proxy();
                    proxy.remote = iBinder;
                    v3MobileCommand = proxy;
                }
            }
            V3MobileClient.this.service = v3MobileCommand;
            Bundle bundle = V3MobileClient.this.extras;
            int currentState = V3MobileClient.this.state;
            if (currentState != 1) {
                if (currentState == 2) {
                    if (V3MobileClient.this.service != null && V3MobileClient.this.service.asBinder().isBinderAlive()) {
                        V3MobileClient.authenticate(V3MobileClient.this, V3MobileClient.this.state, V3MobileClient.this.key);
                        V3MobileClient.this.unbind(V3MobileClient.this.context);
                        return;
                    }
                    return;
                } else if (currentState == 3) {
                    if (V3MobileClient.this.service != null && V3MobileClient.this.service.asBinder().isBinderAlive()) {
                        try {
                            if (V3MobileClient.authenticate(V3MobileClient.this, V3MobileClient.this.state, V3MobileClient.this.key) != 0) {
                                V3MobileClient.this.unbind(V3MobileClient.this.context);
                                return;
                            }
                            return;
                        } catch (Exception unused) {
                            return;
                        }
                    }
                    return;
                } else if (currentState != 4 && currentState != 5) {
                    return;
                } else {
                    if (v3MobileCommand != null) {
                        try {
                            int protectionState = V3Manager.getInstance(V3MobileClient.this.context).flags;
                            // Flag 0x400 is cleared before the state is reported
                            int reportedState = (protectionState & 0x400) > 0 ? protectionState ^ 0x400 : protectionState;
                            V3MobileClient.this.service.notifyState(reportedState);
                        } catch (RemoteException unused2) {
                        }
                    }
                }
            }
            if (V3MobileClient.this.service != null) {
                try {
                    bundle.setClassLoader(getClass().getClassLoader());
                    if (bundle.getInt("INTRO_TYPE", -1) == -1) {
                        bundle.putInt("INTRO_TYPE", 0);
                    }
                    V3MobileClient.this.service.exchangeBundle(bundle);
                    V3MobileClient.this.service.registerCallback(V3MobileClient.this.callback);
                } catch (Exception unused3) {
                }
                V3MobileClient v3MobileClient = V3MobileClient.this;
                v3MobileClient.requestAuth(v3MobileClient.state, V3MobileClient.this.key, V3MobileClient.this.context.getPackageName());
                if (V3MobileClient.this.remoteCallback != null) {
                    ((V3Manager) V3MobileClient.this.remoteCallback).onEventReceived(0, "", V3MobileClient.this.context.getPackageName());
                    ((V3Manager) V3MobileClient.this.remoteCallback).resetState(V3MobileClient.this.state);
                }
                V3MobileClient.this.bindState = 2;
            }
        }

        @Override // android.content.ServiceConnection
        public final void onServiceDisconnected(ComponentName componentName) {
            ProtectionManager.getInstance(V3MobileClient.this.context).getClass();
            ProtectionManager.resetState();
            V3MobileClient.this.service = null;
        }
    };
    public V3MobileCommand service = null;
    public int state = -1;

    public V3MobileClient(Context context) {
        super(0);
        if (this.context == null) {
            if (context instanceof Activity) {
                this.context = context.getApplicationContext();
            } else {
                this.context = context;
            }
        }
    }

    public static int authenticate(V3MobileClient v3MobileClient, int type, String key) {
        Context context = v3MobileClient.context;
        AuthManager handler = AuthManager.b(context);
        String authId = handler.a();
        V3MobileCommand v3MobileCommand = v3MobileClient.service;
        int result = -1;
        if (v3MobileCommand != null) {
            try {
                if (v3MobileCommand.requestScan(type, authId, context.getPackageName(), key) == null && v3MobileClient.service.queryAuthToken(type, authId, context.getPackageName(), key) == null) {
                    result = 103;
                } else {
                    result = 0;
                }
            } catch (Exception unused) {
            }
        }
        return result;
    }

    public final synchronized int requestAuth(int type, String key, String packageName) {
        AuthManager handler = AuthManager.b(this.context);
        String authId = handler.a();
        V3MobileCommand v3MobileCommand = this.service;
        if (v3MobileCommand == null) {
            return -1;
        }
        try {
            if (v3MobileCommand.requestScan(type, authId, packageName, key) == null && this.service.queryAuthToken(type, authId, packageName, key) == null) {
                return 103;
            }
            return -1;
        } catch (Exception unused) {
            return -1;
        }
    }

    public final int bind(Context context) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.ahnlab.v3mobileplus", "com.ahnlab.v3mobileplus.interfaces.AppInterfaceService"));
        int sdkInt = Build.VERSION.SDK_INT;
        int flags = 1;
        if (sdkInt >= 34) {
            flags = 513;
        }
        return !context.bindService(intent, this.serviceConnection, flags) ? 103 : 0;
    }

    @Override // androidx.datastore.preferences.protobuf.m_2
    public final void e() {
        try {
            this.service.disconnect();
        } catch (Exception unused) {
        }
    }

    @Override // androidx.datastore.preferences.protobuf.m_2
    public final void h() {
        unbind(this.context);
    }

    @Override // androidx.datastore.preferences.protobuf.m_2
    public final boolean m() {
        V3MobileCommand v3MobileCommand = this.service;
        return v3MobileCommand != null && v3MobileCommand.asBinder().isBinderAlive();
    }

    @Override // androidx.datastore.preferences.protobuf.m_2
    public final void u(int state, Context context, String value, String packageName) {
        this.state = state;
        this.key = "<LICENSE_KEY>";
        requestAuth(state, "<LICENSE_KEY>", packageName);
    }

    public String key;

    @Override // androidx.datastore.preferences.protobuf.m_2
    public final void v(RemoteCallback remoteCallback) {
        this.remoteCallback = remoteCallback;
    }

    @Override // androidx.datastore.preferences.protobuf.m_2
    public final int x(int mode) {
        V3MobileCommand v3MobileCommand = this.service;
        if (v3MobileCommand == null || !v3MobileCommand.asBinder().isBinderAlive()) {
            return 103;
        }
        try {
            this.service.setMode(mode);
            return 0;
        } catch (Exception unused) {
            return -1;
        }
    }

    @Override // androidx.datastore.preferences.protobuf.m_2
    public final int z(int option, String value) {
        try {
            V3MobileCommand v3MobileCommand = this.service;
            if (v3MobileCommand != null && v3MobileCommand.asBinder().isBinderAlive()) {
                this.service.setOption(option, value);
                return 0;
            }
            return -1;
        } catch (Exception unused) {
            return -1;
        }
    }

    public final void unbind(Context context) {
        try {
            V3MobileCommand v3MobileCommand = this.service;
            if (v3MobileCommand != null && v3MobileCommand.asBinder().isBinderAlive()) {
                context.unbindService(this.serviceConnection);
                this.service.unregisterCallback(this.callback);
            }
        } catch (Exception unused) {
        }
    }
}
