package app.launcher;

import u4.WVClientManager;

/** The one visual-ARS client manager (missing from the first commit; written from WVService). */
public final class ClientManagerHolder {
    private static final WVClientManager clientManager = new WVClientManager();

    public static WVClientManager getClientManager() {
        return clientManager;
    }

    private ClientManagerHolder() {
    }
}
