/*
 * Callbacks that V3Manager fires on a connect event, on other events and on finish notices.
 */
package app.remote;

public interface LifecycleListener {
    void onFinish();

    void onStart();

    void onUpdate();
}
