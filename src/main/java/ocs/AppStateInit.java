package ocs;

import android.content.Context;

import app.launcher.util.ConstantsHolder;

/** Sets up the SDK's notification channels at init (missing from the first commit; written from LauncherPririRa). */
public final class AppStateInit {
    private AppStateInit() {
    }

    public static void init(Context context) {
        ConstantsHolder.createChannelGroup(context);
    }

    public static void register(Context context, String channelId) {
        ConstantsHolder.createChannels(context, channelId);
    }
}
