package app.launcher;

import android.os.Looper;

import u4.WVClientManager;

/**
 * Starts the visual-ARS client manager's work (missing from the first commit; written from WVService): its handler
 * runs on the given looper, the main one when none is given, as the overlay's views need.
 */
public class ClientManagerThread extends Thread {
    public final WVClientManager manager;
    public final Looper looper;

    public ClientManagerThread(WVClientManager manager, Looper looper) {
        this.manager = manager;
        this.looper = looper;
    }

    @Override
    public void run() {
        new ClientManagerHandler(manager, looper != null ? looper : Looper.getMainLooper()).sendEmptyMessage(0);
    }
}
