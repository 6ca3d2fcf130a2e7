package app.launcher.listener;

/** Told when the SDK's network interface has finished with a service (missing from the first commit). */
public interface ServiceListener {
    void onStopService();
}
