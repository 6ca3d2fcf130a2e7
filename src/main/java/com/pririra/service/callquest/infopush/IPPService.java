/*
 * Runs a started, unbound service that shows an overlay view and a notification, then hands the
 * start intent to the shared network interface for dispatch. On API 35 and later, the notification
 * builder and the visibility callback are passed to the overlay view instead of calling
 * startForeground here. On earlier levels, the service calls startForeground itself.
 * ServiceRegistry holds the current view so that only one overlay is created across repeated start
 * commands.
 */
package com.pririra.service.callquest.infopush;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import compat.ForegroundNotifier;

import settings.ChannelSettings;

import com.pririra.launcher.LauncherServiceType;

import i4.LauncherNetworkInterface;

import notification.NotificationHelper;

import overlay.CallQuestEmptyView;
import overlay.ServiceRegistry;

import app.launcher.ForegroundVisibilityListener;
import app.launcher.NetworkInterfaceHolder;
import app.launcher.ServiceStopListener;
import app.launcher.StringDecoder;

import app.launcher.util.Logger;
import app.launcher.util.StringUtils;

public class IPPService
extends Service {
    public static final int NOTIFICATION_ID = 0;
    public CallQuestEmptyView emptyView = null;
    /**
     * Handed to the overlay view on API 35+ together with the notification builder.
     */
    public final ForegroundVisibilityListener callback = new ForegroundVisibilityListener(this);
    /**
     * Set as the network interface's serviceListener on every start command.
     */
    public final ServiceStopListener listener = new ServiceStopListener(this);

    static {
        StringDecoder.decode("");
    }

    @Override
    public final IBinder onBind(Intent intent) {
        Logger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
        return null;
    }

    @Override
    public final void onDestroy() {
        Logger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
        super.onDestroy();
    }

    @Override
    public final void onRebind(Intent intent) {
        Logger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
        super.onRebind(intent);
    }

    /**
     * On API levels below 26 nothing is set up, yet the command still returns normally.
     */
    @Override
    public final int onStartCommand(Intent intent, int n, int n2) {
        Logger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
        if (Build.VERSION.SDK_INT >= 26) {
            Notification.Builder builder = ChannelSettings.createNotificationBuilder(this, StringDecoder.decode("pririra_service"));
            // -1 is Notification.VISIBILITY_SECRET, so nothing from this notification is shown on
            // the lock screen.
            builder.setVisibility(-1);
            if (Build.VERSION.SDK_INT >= 31) {
                NotificationHelper.applyForegroundBehavior(builder);
            }
            builder.setSubText("");
            builder.setContentText("");
            builder.setStyle(new Notification.BigTextStyle().bigText(""));
            builder.setSmallIcon(StringUtils.getResourceId(this, StringDecoder.decode("pririra_notification"), StringDecoder.decode("drawable")));
            builder.setAutoCancel(true);
            if (Build.VERSION.SDK_INT >= 35) {
                // The view is created only when ServiceRegistry has none, so repeated start
                // commands reuse the existing overlay.
                if (ServiceRegistry.getCurrent() == null) {
                    CallQuestEmptyView view = new CallQuestEmptyView(this);
                    this.emptyView = view;
                    view.callback = this.callback;
                    view.builder = builder;
                    ServiceRegistry.setCurrent(view);
                    this.emptyView.show();
                }
            } else {
                if (ServiceRegistry.getCurrent() == null) {
                    this.emptyView = new CallQuestEmptyView(this);
                    ServiceRegistry.setCurrent(this.emptyView);
                    this.emptyView.show();
                }
                if (Build.VERSION.SDK_INT >= 34) {
                    ForegroundNotifier.startForegroundCompat(this, builder.build());
                } else {
                    // Below API 34 the service enters the foreground directly with notification id
                    // 5000.
                    this.startForeground(5000, builder.build());
                }
            }
            int n3 = LauncherNetworkInterface.NO_ERROR;
            // The start intent is passed as pushIntent, so each command dispatches the data from
            // the intent that started it.
            LauncherNetworkInterface networkInterface = NetworkInterfaceHolder.getNetworkInterface();
            networkInterface.initialize(this.getApplicationContext(), LauncherServiceType.SERVICE);
            networkInterface.serviceListener = this.listener;
            networkInterface.pushIntent = intent;
            networkInterface.dispatchService();
        }
        // 2 is START_NOT_STICKY: if the process is killed, the system does not recreate the
        // service until another start command arrives.
        return 2;
    }

    @Override
    public final void onTaskRemoved(Intent intent) {
        Logger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
        super.onTaskRemoved(intent);
    }

    @Override
    public final boolean onUnbind(Intent intent) {
        Logger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
        return super.onUnbind(intent);
    }
}
