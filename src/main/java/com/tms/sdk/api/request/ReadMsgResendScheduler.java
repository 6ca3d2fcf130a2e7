/*
 * Retries sending the stored read list ("read_list" in TmsPrefs) to the server through an exact
 * alarm. A start action, from readMsg or from ZalreRen, checks the shared resend counter. While
 * the counter is below five, it replaces any pending resend alarm with one ten seconds ahead. When
 * that alarm fires with the resend action, the counter is raised and "readMsg.m" is requested with
 * a ResendResultListener, which resets the counter to zero on code "000". Once the counter has
 * reached five, a start action logs the failure and resets it instead of scheduling. An empty or
 * unreadable read list ends every action at once.
 */
package com.tms.sdk.api.request;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import app.zalreren.ZalreRenClient;
import app.zalreren.ReadListCallback;
import app.notification.TmsLogger;
import app.notification.TmsPrefs;
import app.notification.UserInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;

import app.network.NetworkClient;

/**
 * 재전송을 시작하는 클래스입니다.
 */
public class ReadMsgResendScheduler extends BroadcastReceiver {
    /**
     * Filled from the alarm system service just before an alarm is scheduled in onReceive.
     */
    public AlarmManager alarmManager;

    /**
     * 다음 재전송을 시작할 PendingIntent를 반환합니다.
     */
    public static PendingIntent buildResendIntent(Context context) {
        // Uses the same target class, action and request code as the lookup in onReceive, so this
        // intent matches an alarm set earlier and can cancel or replace it. FLAG_UPDATE_CURRENT
        // keeps a single PendingIntent, and FLAG_IMMUTABLE is added when the app targets Android
        // 12 (S) or later.
        Intent alarmIntent = new Intent(context, ReadMsgResendScheduler.class);
        alarmIntent.setAction(ACTION_RESEND_RESEND);
        return PendingIntent.getBroadcast(
                context,
                PENDING_INTENT_REQUEST_CODE,
                alarmIntent,
                UserInfo.getTargetSdkVersion(context) >= Build.VERSION_CODES.S ?
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE :
                        PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * 1000 * 10 = 10 000 ms, so a scheduled resend fires ten seconds after the start action.
     */
    private static final int DELAY_TIME_OF_RESENDING_READMSG = 1000 * 10;
    /**
     * Start actions schedule only while the stored count is 0 to 4; at 5 the retry chain stops and
     * the count is reset.
     */
    private static final int MAX_RESEND_COUNT = 5;

    // resend 알람을 구분하는 action값
    private static final String ACTION_RESEND_RESEND = "ACTION_RESEND_RESEND";

    // 클라이언트가 디바이스인증을 먼저 요청했을 때, resend 알람을 세팅하는 action값
    public static final String ACTION_RESEND_START_FROM_ZALREREN = "ACTION_RESEND_START_FROM_ZALREREN";

    // 클라이언트가 직접 readMsg를 호출했을 때, resend 알람을 설정하는 action값
    public static final String ACTION_RESEND_START_FROM_READMSG = "ACTION_RESEND_START_FROM_READMSG";

    /**
     * TmsPrefs key for how many resends have been sent for the current read list;
     * ResendResultListener resets it too.
     */
    public static final String PREF_READMSG_RESEND_COUNT = "PREF_READMSG_RESEND_COUNT";

    // PendingIntent.getBroadcast()매소드의 2번째 파라미터 requestCode에 들어가는 값
    private static final int PENDING_INTENT_REQUEST_CODE = 901231;

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        if(TextUtils.isEmpty(intent.getAction())) return;
        final String action = intent.getAction();
        TmsLogger.info("[onReceive] action=" + action);

        TmsPrefs preferences = new TmsPrefs(context);
        final String readList = preferences.getString("read_list");

        JSONArray readListArray = new JSONArray();
        // If the stored string is missing or not a JSON array, the constructor throws and the
        // exception is ignored. The array stays empty, so the receiver returns below.
        try {
            readListArray = new JSONArray(readList);
        }catch(Exception ignored){ }

        // 재전송할 읽음 목록이 없으면 완료된 것으로 봅니다.
        if(readListArray.length() == 0){
            TmsLogger.info("[ReadMsgResend] completed");
            return;
        }

        // Defaults to 0 when no count is stored.
        int resendCount = preferences.getInt(PREF_READMSG_RESEND_COUNT, 0);

        if ((ACTION_RESEND_START_FROM_READMSG.equals(action)) ||
                ACTION_RESEND_START_FROM_ZALREREN.equals(action)) {
            TmsLogger.info("[ReadMsgResend] resendCount=" + resendCount);
            if (resendCount < MAX_RESEND_COUNT) {
                alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

                Intent alarmIntent = new Intent(context, ReadMsgResendScheduler.class);
                alarmIntent.setAction(ACTION_RESEND_RESEND);

                int flag;
                if (UserInfo.getTargetSdkVersion(context) >= Build.VERSION_CODES.S) {
                    flag = PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE;
                } else {
                    flag = PendingIntent.FLAG_NO_CREATE;
                }

                // FLAG_NO_CREATE only looks up an existing matching PendingIntent and returns null
                // when there is none, so a non-null result means a resend alarm is already
                // pending.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, PENDING_INTENT_REQUEST_CODE, alarmIntent, flag);
                if (pendingIntent != null) {
                    TmsLogger.info("[ReadMsgResend] already Scheduled");
                    // The pending alarm is cancelled so the one set below replaces it instead of
                    // adding a second.
                    alarmManager.cancel(buildResendIntent(context));
                }

                // Example: a current time of 1 000 000 ms gives a trigger time of 1 010 000 ms.
                long triggerAtMillis = Calendar.getInstance().getTimeInMillis() + DELAY_TIME_OF_RESENDING_READMSG;

                Date date = new Date(triggerAtMillis);
                // The formatted time is used only for the debug log.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
                String dateText = simpleDateFormat.format(date);
                TmsLogger.debug("AlarmManager Scheduled, " + "next alarm at " + dateText);

                TmsLogger.info("Device os version: " + Build.VERSION.SDK_INT);
                try {
                    TmsLogger.debug("Alarm schedule using setExactAndAllowWhileIdle.");
                    // RTC_WAKEUP with setExactAndAllowWhileIdle fires at the wall-clock time even
                    // while the device is idle. Any exception is only logged, and then no alarm is
                    // left set, since the earlier one was already cancelled.
                    alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, buildResendIntent(context));
                } catch (Exception e) {
                    TmsLogger.error(e.getMessage());
                }
            } else {
                TmsLogger.info("[ReadMsgResend] resend failed " + readListArray.toString());
                // putInt takes the value first and the key second. Resetting to 0 lets a later
                // start action begin a new round of five.
                preferences.putInt(0, PREF_READMSG_RESEND_COUNT);
            }
        } else if (ACTION_RESEND_RESEND.equals(action)) {
            // The counter is raised and stored before the request is made.
            resendCount += 1;
            preferences.putInt(resendCount, PREF_READMSG_RESEND_COUNT);

            ZalreRenClient zalreRenClient = new ZalreRenClient(context);
            // Resets the counter to 0 when the server answers "000".
            ResendResultListener resendResultListener = new ResendResultListener(preferences);
            // Posts the whole read list to "readMsg.m", and ReadListCallback gets the list and the
            // listener. If sending throws, the error is only printed and the raised counter is
            // kept, so the attempt still counts as one of the five.
            try {
                ((NetworkClient) zalreRenClient.apiClient).request("readMsg.m",
                        ZalreRenClient.createReadMsgParams(readListArray),
                        new ReadListCallback(zalreRenClient, readListArray, resendResultListener));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
