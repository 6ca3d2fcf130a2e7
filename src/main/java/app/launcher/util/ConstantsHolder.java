/*
 * Manages the notification channels that this code registers under one shared channel group.
 * isChannelEnabled reports whether a given channel can currently show notifications,
 * createChannels builds the channel or channels for one id on demand, and createChannelGroup
 * registers the group. createChannels makes sure the group exists before it builds any channel,
 * calling createChannelGroup when the group is missing. Every channel and group id passes through
 * StringDecoder before use. Below API 26 channels do not exist, so isChannelEnabled returns true
 * and the other two methods do nothing.
 */
package app.launcher.util;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.media.RingtoneManager;
import android.os.Build;

import setup.ChannelSetup;

import settings.ChannelSettings;

import java.util.List;

import app.launcher.StringDecoder;

import builder.ChannelBuilder;

import factory.ChannelFactory;

public final class ConstantsHolder {

    public static final int DEFAULT_VALUE = 0;

    static {
        // Runs once, when the class is first loaded, so these calls finish before any static
        // method below can execute.
        com.fendetra.a_2.l("", "", "",
                "", "");
        StringDecoder.decode("");
        StringDecoder.decode("");
    }

    /**
     * Passes only when every level allows notifications: notifications are on for the app, the
     * matching channel exists with non-zero importance and, on API 28 and later, its group exists
     * and is not blocked. Below API 26 there are no channels to check, so it returns true.
     */
    public static boolean isChannelEnabled(Context context, String channelId) {
        if (context == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT < 26) {
            return true;
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(StringDecoder.decode("notification"));
        if (!notificationManager.areNotificationsEnabled()) {
            return false;
        }
        NotificationChannel notificationChannel = null;
        // An id that matches none of the five branches leaves the channel null, so the check below
        // returns false.
        if (StringDecoder.decode("pririra_service").equals(channelId)) {
            notificationChannel = notificationManager.getNotificationChannel(StringDecoder.decode("pririra_service"));
        } else if (StringDecoder.decode("pririra_info").equals(channelId)) {
            notificationChannel = notificationManager.getNotificationChannel(StringDecoder.decode("pririra_info"));
        } else if (StringDecoder.decode("pririra_visual_ars").equals(channelId)) {
            notificationChannel = notificationManager.getNotificationChannel(StringDecoder.decode("pririra_visual_ars"));
        } else if (StringDecoder.decode("pririra_tappay").equals(channelId)) {
            notificationChannel = notificationManager.getNotificationChannel(StringDecoder.decode("pririra_tappay"));
        } else if (StringDecoder.decode("pririra_notice").equals(channelId)) {
            notificationChannel = notificationManager.getNotificationChannel(StringDecoder.decode("pririra_notice"));
        }

        if (notificationChannel == null) {
            return false;
        }
        // Zero is NotificationManager.IMPORTANCE_NONE, meaning the channel has been switched off.
        if (notificationChannel.getImportance() == 0) {
            return false;
        }

        // Looking up a group by id and reading its blocked state both need API 28. Below that, the
        // check ends with the channel-level tests. From API 28, a missing group fails the check
        // even when the channel exists.
        if (Build.VERSION.SDK_INT >= 28) {
            NotificationChannelGroup notificationChannelGroup = notificationManager.getNotificationChannelGroup(StringDecoder.decode("pririra_group"));
            if (notificationChannelGroup == null) {
                return false;
            }
            if (notificationChannelGroup.isBlocked()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Creates only channels that are not yet registered, so repeated calls with the same id leave
     * existing channels alone. The group is ensured first for every id, even one that matches no
     * branch below.
     */
    public static void createChannels(Context context, String channelId) {
        if (context == null) {
            return;
        }
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt < 26) {
            return;
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(StringDecoder.decode("notification"));
        NotificationChannel notificationChannel = notificationManager.getNotificationChannel(StringDecoder.decode(""));
        if (notificationChannel != null) {

            notificationManager.deleteNotificationChannel(StringDecoder.decode(""));
        }
        notificationManager.deleteNotificationChannel(StringDecoder.decode(""));
        if (sdkInt < 28) {
            // getNotificationChannelGroup(String) needs API 28, so scan the list instead
            List<NotificationChannelGroup> channelGroups = notificationManager.getNotificationChannelGroups();
            boolean groupExists = false;
            for (int i = 0; i < channelGroups.size(); i++) {

                if (StringDecoder.decode("pririra_group").equals(channelGroups.get(i).getId())) {
                    groupExists = true;
                    break;
                }
            }
            // The group is created only when the scan found no group with the same id.
            if (!groupExists) {
                createChannelGroup(context);
            }
        } else if (notificationManager.getNotificationChannelGroup(StringDecoder.decode("pririra_group")) == null) {
            // From API 28 the group can be looked up directly, and a null result means it still
            // has to be created.
            createChannelGroup(context);
        }
        if (StringDecoder.decode("pririra_service").equals(channelId)) {
            // The service id is the only one that yields two channels: this alerting one and a
            // silent one, each checked and created on its own, so either can be added later if
            // only the other exists.
            if (notificationManager.getNotificationChannel(StringDecoder.decode("pririra_service")) == null) {

                ChannelSetup.prepare();
                // Alert channels start from createAlertChannel and then go through a fixed
                // sequence of base and alert helpers, with applyAlertStyle applied both before and
                // after the others. The sequence ends with a sound.
                NotificationChannel notificationChannel8 = ChannelSettings.createAlertChannel(StringDecoder.decode("pririra_service"),StringDecoder.decode("Call-gate service"));
                notificationChannel8.setGroup(StringDecoder.decode("pririra_group"));
                notificationChannel8.setDescription(StringDecoder.decode(""));
                ChannelBuilder.applyAlertStyle(notificationChannel8);
                ChannelSettings.applyBaseSettings(notificationChannel8);
                ChannelSetup.applyBaseOptions(notificationChannel8);
                ChannelFactory.applyBase(notificationChannel8);
                ChannelSettings.applyAlertSettings(notificationChannel8);
                ChannelSetup.applyAlertOptions(notificationChannel8);
                ChannelBuilder.applyAlertStyle(notificationChannel8);
                ChannelFactory.applyAlertExtras(notificationChannel8);
                // RingtoneManager type 2 is TYPE_NOTIFICATION, so the channel uses the device's
                // default notification sound.
                ChannelBuilder.setSound(notificationChannel8, RingtoneManager.getDefaultUri(2));
                // Registration comes last, so the channel is created with every property set
                // above.
                notificationManager.createNotificationChannel(notificationChannel8);
                Logger.logDebug(StringDecoder.decode(""),StringDecoder.decode(""));
            }
            if (notificationManager.getNotificationChannel(StringDecoder.decode("pririra_service_silent")) == null) {

                ChannelSetup.prepare();
                // Plain channels start from createPlainChannel and get the base helpers plus the
                // plain ones. No alert style or sound call is made for them.
                NotificationChannel notificationChannel9 = ChannelFactory.createPlainChannel(StringDecoder.decode("pririra_service_silent"),StringDecoder.decode("Call-gate service (silent)"));
                notificationChannel9.setGroup(StringDecoder.decode("pririra_group"));
                notificationChannel9.setDescription(StringDecoder.decode(""));
                ChannelSettings.applyBaseSettings(notificationChannel9);
                ChannelSettings.applyPlainSettings(notificationChannel9);
                ChannelSetup.applyBaseOptions(notificationChannel9);
                ChannelFactory.applyBase(notificationChannel9);
                ChannelSetup.applyPlainOptions(notificationChannel9);
                notificationManager.createNotificationChannel(notificationChannel9);
                Logger.logDebug(StringDecoder.decode(""),StringDecoder.decode(""));
            }

        } else if (StringDecoder.decode("pririra_info").equals(channelId)) {
            // The info channel uses the same alert sequence as the service channel.
            if (notificationManager.getNotificationChannel(StringDecoder.decode("pririra_info")) == null) {

                ChannelSetup.prepare();
                NotificationChannel notificationChannel10 = ChannelSettings.createAlertChannel(StringDecoder.decode("pririra_info"),StringDecoder.decode("Call-gate info"));
                notificationChannel10.setGroup(StringDecoder.decode("pririra_group"));
                notificationChannel10.setDescription(StringDecoder.decode(""));
                ChannelBuilder.applyAlertStyle(notificationChannel10);
                ChannelSettings.applyBaseSettings(notificationChannel10);
                ChannelSetup.applyBaseOptions(notificationChannel10);
                ChannelFactory.applyBase(notificationChannel10);
                ChannelSettings.applyAlertSettings(notificationChannel10);
                ChannelSetup.applyAlertOptions(notificationChannel10);
                ChannelBuilder.applyAlertStyle(notificationChannel10);
                ChannelFactory.applyAlertExtras(notificationChannel10);
                ChannelBuilder.setSound(notificationChannel10, RingtoneManager.getDefaultUri(2));
                notificationManager.createNotificationChannel(notificationChannel10);
                Logger.logDebug(StringDecoder.decode(""),StringDecoder.decode(""));
            }

        } else if (StringDecoder.decode("pririra_visual_ars").equals(channelId)) {
            // The visual ARS channel uses the plain sequence.
            if (notificationManager.getNotificationChannel(StringDecoder.decode("pririra_visual_ars")) == null) {

                ChannelSetup.prepare();
                NotificationChannel notificationChannel11 = ChannelFactory.createPlainChannel(StringDecoder.decode("pririra_visual_ars"),StringDecoder.decode("Visual ARS"));
                notificationChannel11.setGroup(StringDecoder.decode("pririra_group"));
                notificationChannel11.setDescription(StringDecoder.decode(""));
                ChannelSettings.applyBaseSettings(notificationChannel11);
                ChannelSettings.applyPlainSettings(notificationChannel11);
                ChannelSetup.applyBaseOptions(notificationChannel11);
                ChannelFactory.applyBase(notificationChannel11);
                ChannelSetup.applyPlainOptions(notificationChannel11);
                notificationManager.createNotificationChannel(notificationChannel11);
                Logger.logDebug(StringDecoder.decode(""),StringDecoder.decode(""));
            }

        } else if (StringDecoder.decode("pririra_tappay").equals(channelId)) {
            // The tap pay channel also uses the plain sequence.
            if (notificationManager.getNotificationChannel(StringDecoder.decode("pririra_tappay")) == null) {

                ChannelSetup.prepare();
                NotificationChannel notificationChannel12 = ChannelFactory.createPlainChannel(StringDecoder.decode("pririra_tappay"),StringDecoder.decode("Tap pay"));
                notificationChannel12.setGroup(StringDecoder.decode("pririra_group"));
                notificationChannel12.setDescription(StringDecoder.decode(""));
                ChannelSettings.applyBaseSettings(notificationChannel12);
                ChannelSettings.applyPlainSettings(notificationChannel12);
                ChannelSetup.applyBaseOptions(notificationChannel12);
                ChannelFactory.applyBase(notificationChannel12);
                ChannelSetup.applyPlainOptions(notificationChannel12);
                notificationManager.createNotificationChannel(notificationChannel12);
                Logger.logDebug(StringDecoder.decode(""),StringDecoder.decode(""));
            }

        } else if (StringDecoder.decode("pririra_notice").equals(channelId) && notificationManager.getNotificationChannel(StringDecoder.decode("pririra_notice")) == null) {

            // This branch folds the existence check into its else-if condition, so an already
            // registered notice channel falls through and nothing is created. When it is missing,
            // it is built with the alert sequence.
            ChannelSetup.prepare();
            NotificationChannel notificationChannel7 = ChannelSettings.createAlertChannel(StringDecoder.decode("pririra_notice"),StringDecoder.decode("Call-gate notice"));
            notificationChannel7.setGroup(StringDecoder.decode("pririra_group"));
            notificationChannel7.setDescription(StringDecoder.decode(""));
            ChannelBuilder.applyAlertStyle(notificationChannel7);
            ChannelSettings.applyBaseSettings(notificationChannel7);
            ChannelSetup.applyBaseOptions(notificationChannel7);
            ChannelFactory.applyBase(notificationChannel7);
            ChannelSettings.applyAlertSettings(notificationChannel7);
            ChannelSetup.applyAlertOptions(notificationChannel7);
            ChannelBuilder.applyAlertStyle(notificationChannel7);
            ChannelFactory.applyAlertExtras(notificationChannel7);
            ChannelBuilder.setSound(notificationChannel7, RingtoneManager.getDefaultUri(2));
            notificationManager.createNotificationChannel(notificationChannel7);
            Logger.logDebug(StringDecoder.decode(""),StringDecoder.decode(""));
        }
    }

    /**
     * Does nothing for a null context or below API 26. Otherwise it builds the group through
     * ChannelFactory with ChannelBuilder.prepareGroup called first, then registers it.
     * createChannels calls this only after finding the group missing.
     */
    public static void createChannelGroup(Context context) {
        if (context == null) {

        } else if (Build.VERSION.SDK_INT < 26) {

        } else {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(StringDecoder.decode("notification"));
            ChannelBuilder.prepareGroup();
            NotificationChannelGroup notificationChannelGroup = ChannelFactory.createGroup(StringDecoder.decode("pririra_group"),StringDecoder.decode("Call-gate"));
            notificationManager.createNotificationChannelGroup(notificationChannelGroup);
            Logger.logDebug(StringDecoder.decode(""),StringDecoder.decode(""));
        }
    }
}
