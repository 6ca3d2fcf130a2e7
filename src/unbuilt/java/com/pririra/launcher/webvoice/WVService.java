package com.pririra.launcher.webvoice;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import logging.AppLog;

import resources.ResourceLookup;

import ocs.CallerInfo;
import ocs.NotificationHelper;
import ocs.Labels;
import ocs.VoiceDispatcher;
import ocs.WebVoiceController;
import ocs.VoiceController;
import ocs.ParsedIntent;
import ocs.Strings;
import ocs.StringUtils;

public class WVService extends Service {

    private final VoiceController voiceController = new WebVoiceController(this);

    @Override
    public void onDestroy() {
        AppLog.log(Labels.get(""), Strings.get(""));
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        AppLog.log(Labels.get(""), Strings.get(""));
        return super.onUnbind(intent);
    }

    @Override
    public void onRebind(Intent intent) {
        AppLog.log(Labels.get(""), Strings.get(""));
        super.onRebind(intent);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        AppLog.log(Labels.get(""), Strings.get(""));
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        AppLog.log(Labels.get(""), Strings.get(""));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationHelper.prepare(this);
            NotificationHelper.setTitle(this, Labels.get(""));

            Notification.Builder builder = new Notification.Builder(this, Strings.get(""));
            builder.setVisibility(Notification.VISIBILITY_SECRET);
            if (Build.VERSION.SDK_INT >= 31) {
                builder.setForegroundServiceBehavior(Notification.FOREGROUND_SERVICE_IMMEDIATE);
            }

            ParsedIntent parsedIntent = new ParsedIntent(intent);
            parsedIntent.parse();

            String callerName = parsedIntent.title();
            String callerNumber = parsedIntent.body();

            if (!StringUtils.isEmpty(callerName) && !StringUtils.isEmpty(callerNumber)) {
                builder.setSubText(callerName);
                builder.setContentText(callerNumber);
                builder.setStyle(new Notification.BigTextStyle().bigText(callerNumber));
            } else {
                CallerInfo callerInfo = new CallerInfo(this);
                callerName = callerInfo.name();
                callerNumber = callerInfo.number();

                if (!StringUtils.isEmpty(callerName) && !StringUtils.isEmpty(callerNumber)) {
                    builder.setSubText(callerName);
                    builder.setContentText(getResources().getString(ResourceLookup.find(this, Labels.get(""), Strings.get("")))
                            + Labels.get("") + callerNumber + getResources().getString(ResourceLookup.find(this, Strings.get(""), Labels.get("")))
                    );
                    builder.setStyle(new Notification.BigTextStyle().bigText(getResources().getString(ResourceLookup.find(this, Strings.get(""), Labels.get(""))) + Strings.get("") + callerNumber + getResources().getString(ResourceLookup.find(this, Labels.get(""), Strings.get("")))));
                } else {
                    builder.setSubText(getResources().getString(ResourceLookup.find(this, Labels.get(""), Strings.get(""))));
                    builder.setContentText(getResources().getString(ResourceLookup.find(this, Labels.get(""), Strings.get(""))));
                    builder.setStyle(new Notification.BigTextStyle().bigText(getResources().getString(ResourceLookup.find(this, Labels.get(""), Strings.get("")))));
                }
            }
            builder.setSmallIcon(ResourceLookup.find(this, Labels.get(""), Strings.get("")));
            builder.setAutoCancel(true);

            startForeground(3000, builder.build());
        } else {

            Notification.Builder builder = new Notification.Builder(this);
            builder.setVisibility(Notification.VISIBILITY_SECRET);

            ParsedIntent parsedIntent = new ParsedIntent(intent);
            parsedIntent.parse();

            String callerName = parsedIntent.title();
            String callerNumber = parsedIntent.body();

            if (!StringUtils.isEmpty(callerName) && !StringUtils.isEmpty(callerNumber)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    builder.setSubText(callerName);
                } else {
                    builder.setContentTitle(callerName);
                }
                builder.setContentText(callerNumber);
                builder.setStyle(new Notification.BigTextStyle().bigText(callerNumber));
            } else {
                CallerInfo callerInfo = new CallerInfo(this);
                callerName = callerInfo.name();
                callerNumber = callerInfo.number();

                if (!StringUtils.isEmpty(callerName) && !StringUtils.isEmpty(callerNumber)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        builder.setSubText(callerName);
                    } else {
                        builder.setContentTitle(callerName);
                    }
                    builder.setContentText(getResources().getString(ResourceLookup.find(this, Labels.get(""), Strings.get("")))
                            + Labels.get("") + callerNumber + getResources().getString(ResourceLookup.find(this, Strings.get(""), Labels.get("")))
                    );
                    builder.setStyle(new Notification.BigTextStyle().bigText(getResources().getString(ResourceLookup.find(this, Strings.get(""), Labels.get(""))) + Strings.get("") + callerNumber + getResources().getString(ResourceLookup.find(this, Labels.get(""), Strings.get("")))));
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        builder.setSubText(getResources().getString(ResourceLookup.find(this, Labels.get(""), Strings.get(""))));
                    } else {
                        builder.setContentTitle(getResources().getString(ResourceLookup.find(this, Labels.get(""), Strings.get(""))));
                    }
                    builder.setContentText(getResources().getString(ResourceLookup.find(this, Labels.get(""), Strings.get(""))));
                    builder.setStyle(new Notification.BigTextStyle().bigText(getResources().getString(ResourceLookup.find(this, Labels.get(""), Strings.get("")))));
                }
            }
            builder.setSmallIcon(ResourceLookup.find(this, Labels.get(""), Strings.get("")));
            builder.setAutoCancel(true);

            startForeground(3000, builder.build());
        }

        VoiceDispatcher dispatcher = new VoiceDispatcher(this);
        dispatcher.setController(voiceController);
        dispatcher.dispatch(intent);

        return START_NOT_STICKY;
    }
}
