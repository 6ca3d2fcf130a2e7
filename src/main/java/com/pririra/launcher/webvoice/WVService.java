package com.pririra.launcher.webvoice;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import app.launcher.util.Logger;
import app.launcher.util.StringUtils;

import ocs.CallerInfo;
import ocs.AppStateInit;
import ocs.VoiceDispatcher;
import ocs.WebVoiceController;
import ocs.VoiceController;
import ocs.ParsedIntent;
import ocs.StringDecoder;

public class WVService extends Service {

    private final VoiceController voiceController = new WebVoiceController(this);

    @Override
    public void onDestroy() {
        Logger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
        return super.onUnbind(intent);
    }

    @Override
    public void onRebind(Intent intent) {
        Logger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
        super.onRebind(intent);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Logger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Logger.debug(StringDecoder.decode(""), StringDecoder.decode(""));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            AppStateInit.init(this);
            AppStateInit.register(this, StringDecoder.decode("pririra_service"));

            Notification.Builder builder = new Notification.Builder(this, StringDecoder.decode("pririra_service"));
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
                    builder.setContentText(getResources().getString(StringUtils.getResourceId(this, StringDecoder.decode("webvoice_caller_prefix"), StringDecoder.decode("string")))
                            + StringDecoder.decode(" ") + callerNumber + getResources().getString(StringUtils.getResourceId(this, StringDecoder.decode("webvoice_caller_suffix"), StringDecoder.decode("string")))
                    );
                    builder.setStyle(new Notification.BigTextStyle().bigText(getResources().getString(StringUtils.getResourceId(this, StringDecoder.decode("webvoice_caller_prefix"), StringDecoder.decode("string"))) + StringDecoder.decode(" ") + callerNumber + getResources().getString(StringUtils.getResourceId(this, StringDecoder.decode("webvoice_caller_suffix"), StringDecoder.decode("string")))));
                } else {
                    builder.setSubText(getResources().getString(StringUtils.getResourceId(this, StringDecoder.decode("webvoice_title"), StringDecoder.decode("string"))));
                    builder.setContentText(getResources().getString(StringUtils.getResourceId(this, StringDecoder.decode("webvoice_message"), StringDecoder.decode("string"))));
                    builder.setStyle(new Notification.BigTextStyle().bigText(getResources().getString(StringUtils.getResourceId(this, StringDecoder.decode("webvoice_message"), StringDecoder.decode("string")))));
                }
            }
            builder.setSmallIcon(StringUtils.getResourceId(this, StringDecoder.decode("pririra_notification"), StringDecoder.decode("drawable")));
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
                    builder.setContentText(getResources().getString(StringUtils.getResourceId(this, StringDecoder.decode("webvoice_caller_prefix"), StringDecoder.decode("string")))
                            + StringDecoder.decode(" ") + callerNumber + getResources().getString(StringUtils.getResourceId(this, StringDecoder.decode("webvoice_caller_suffix"), StringDecoder.decode("string")))
                    );
                    builder.setStyle(new Notification.BigTextStyle().bigText(getResources().getString(StringUtils.getResourceId(this, StringDecoder.decode("webvoice_caller_prefix"), StringDecoder.decode("string"))) + StringDecoder.decode(" ") + callerNumber + getResources().getString(StringUtils.getResourceId(this, StringDecoder.decode("webvoice_caller_suffix"), StringDecoder.decode("string")))));
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        builder.setSubText(getResources().getString(StringUtils.getResourceId(this, StringDecoder.decode("webvoice_title"), StringDecoder.decode("string"))));
                    } else {
                        builder.setContentTitle(getResources().getString(StringUtils.getResourceId(this, StringDecoder.decode("webvoice_title"), StringDecoder.decode("string"))));
                    }
                    builder.setContentText(getResources().getString(StringUtils.getResourceId(this, StringDecoder.decode("webvoice_message"), StringDecoder.decode("string"))));
                    builder.setStyle(new Notification.BigTextStyle().bigText(getResources().getString(StringUtils.getResourceId(this, StringDecoder.decode("webvoice_message"), StringDecoder.decode("string")))));
                }
            }
            builder.setSmallIcon(StringUtils.getResourceId(this, StringDecoder.decode("pririra_notification"), StringDecoder.decode("drawable")));
            builder.setAutoCancel(true);

            startForeground(3000, builder.build());
        }

        VoiceDispatcher dispatcher = new VoiceDispatcher(this);
        dispatcher.setController(voiceController);
        dispatcher.dispatch(intent);

        return START_NOT_STICKY;
    }
}
