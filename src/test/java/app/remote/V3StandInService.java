package app.remote;

import android.os.Bundle;
import android.os.IBinder;

import java.util.ArrayList;

/**
 * Test stand-in for V3 Mobile Plus's AppInterfaceService (another program): it is not V3 and is not signed by
 * AhnLab. It keeps the callback the client registers and records the requests it receives.
 */
public final class V3StandInService extends V3MobileCommand.Stub {
    public RemoteCallbackStub callback;
    public final ArrayList<String> scanRequests = new ArrayList<String>();

    public V3StandInService() {
        attachInterface(this, "com.ahnlab.v3mobileplus.interfaces.IV3MobilePlusCommand");
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public String queryAuthToken(int type, String authId, String packageName, String key) {
        return null;
    }

    @Override
    public void exchangeBundle(Bundle bundle) {
    }

    @Override
    public boolean unregisterCallback(RemoteCallbackStub callback) {
        this.callback = null;
        return true;
    }

    @Override
    public void setMode(int mode) {
    }

    @Override
    public void disconnect() {
    }

    @Override
    public boolean registerCallback(RemoteCallbackStub callback) {
        this.callback = callback;
        return true;
    }

    @Override
    public void notifyState(int state) {
    }

    @Override
    public String requestScan(int type, String authId, String packageName, String key) {
        scanRequests.add(type + "/" + packageName + "/" + key);
        return null;
    }

    @Override
    public void setOption(int option, String value) {
    }
}
