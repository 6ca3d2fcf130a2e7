package app.remote;

public interface DeviceInfo {
    void onConfigured();
}
