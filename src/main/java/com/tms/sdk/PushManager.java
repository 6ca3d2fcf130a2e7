package com.tms.sdk;

import android.content.Context;
import android.database.Cursor;

import app.messages.MessageDb;
import app.notification.NotificationConfig;
import app.notification.PrefStore;
import app.notification.TmsFlags;

/**
 * The TMS push SDK facade: holds the application context and the settings PushSetup builds.
 */
public final class PushManager {
    public static Context context;
    public static Context appContext;
    private static PushManager instance;

    /** true once the app handed over the push token (PushSetup.registerDevice) */
    public boolean pushTokenSet;
    public final Store store = new Store();

    public static synchronized PushManager getInstance(Context ctx) {
        if (instance == null) {
            instance = new PushManager();
        }
        if (ctx != null) {
            appContext = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
            context = appContext;
        }
        return instance;
    }

    /** The message box, newest first */
    public Cursor selectMsgList() {
        return MessageDb.getInstance(context).rawQuery("SELECT * FROM TBL_MSG WHERE DEL_YN!='Y' AND MSG_GRP_CD!='999999' ORDER BY CAST(USER_MSG_ID AS INTEGER) DESC");
    }

    /** Records whether the last synced message was read */
    public void updateReadState(boolean read) {
        PrefStore.putString(context, "msg_read_state", read ? "Y" : "N");
    }

    /** The SDK settings store */
    public final class Store {
        public String getMaxUserMsgId() {
            String id = PrefStore.getString(context, "max_user_msg_id");
            return id.length() == 0 ? "-1" : id;
        }
    }

    /** The settings PushSetup fills in */
    public static final class Builder {
        public boolean debugEnabled;
        public boolean applyDebug;
        public String debugTag;
        public boolean extraOption;
        public boolean applyExtraOption;
        public String gcmProjectId;
        public String appKey;
        public String serverUrl;
        public NotificationConfig notificationConfig;
        public TmsFlags badgeFlags;
    }
}
