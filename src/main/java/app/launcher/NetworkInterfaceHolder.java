package app.launcher;

import android.annotation.SuppressLint;

import i4.LauncherNetworkInterface;

public class NetworkInterfaceHolder {
    @SuppressLint({"StaticFieldLeak"})
    private static final LauncherNetworkInterface networkInterface;

    static {
        LauncherNetworkInterface created = new LauncherNetworkInterface();
        created.context = null;
        created.isRunning = false;
        created.isCanceled = false;
        created.isConnected = false;
        created.isCompleted = false;
        created.isRetrying = false;
        created.isPending = false;
        created.serviceType = null;
        networkInterface = created;
    }

    public static LauncherNetworkInterface getNetworkInterface() {
        return networkInterface;
    }

    private NetworkInterfaceHolder() {
    }
}
