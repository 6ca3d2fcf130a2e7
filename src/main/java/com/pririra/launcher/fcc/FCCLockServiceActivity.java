/*
 * Activity counterpart of the lock service: it shows a call or lock screen for a pending request,
 * waiting while the phone is locked or asleep. onCreate either registers a stop receiver for the
 * STOP_FCC action and stays open, or reads the launch intent, start time and request from its
 * intent. In the second case it derives lockRequired and records CALL and LOCK requests in
 * CurrentRequest. It then registers a USER_PRESENT or SCREEN_ON receiver and stays open, or shows
 * the screen at once and finishes. Receivers reach back through the static unregisterReceiversOf
 * and launchLockScreenOf methods, and onDestroy removes whatever is still registered.
 */
package com.pririra.launcher.fcc;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.PowerManager;

import com.pririra.util.PririraLog;

import java.text.SimpleDateFormat;

import app.launcher.util.StringUtils;
import ocs.FccRequest;
import ocs.NotificationInfo;
import ocs.LockTextDecoder;
import ocs.CallLockLauncher;
import ocs.ActivityDisplayReceiver;
import ocs.RequestFlags;
import ocs.ActivityKeyguardReceiver;
import ocs.ActivityStopReceiver;
import ocs.CurrentRequest;
import ocs.NotificationSender;

public class FCCLockServiceActivity extends Activity
{
    private FccRequest request    = null;
    private ActivityKeyguardReceiver screenOffReceiver = null;
    private ActivityDisplayReceiver screenOnReceiver = null;
    private Intent launchIntent = null;
    private ActivityStopReceiver stopReceiver = null;
    private long startTime;
    private boolean lockRequired;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        this.unregisterReceivers();

        Intent intent = this.getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null){
                boolean stop =  extras.getBoolean(LockTextDecoder.decode("stop"), false);
                // The stop path returns with the activity still open, so the stop receiver stays
                // registered until the activity is destroyed.
                if(stop){
                    stopReceiver = new ActivityStopReceiver(this, null);
                    registerReceiver(stopReceiver, new IntentFilter(LockTextDecoder.decode("com.pririra.launcher.action.STOP_FCC")));
                    return;
                }
                this.launchIntent = (Intent)intent.getParcelableExtra(LockTextDecoder.decode("launchIntent"));
                // A missing start time becomes 0, which disables the expiry check in isExpired.
                startTime = intent.getLongExtra(LockTextDecoder.decode("startTime"), 0);
                this.request = (FccRequest)intent.getSerializableExtra(LockTextDecoder.decode("request"));
                if(request != null){
                    try{
                        Context context= this.getApplicationContext();
                     
    
                        KeyguardManager kgMgr = (KeyguardManager)context.getSystemService(LockTextDecoder.decode("keyguard"));
                        boolean isPhoneLockMode = kgMgr.inKeyguardRestrictedInputMode();
    
                        PowerManager powerManager = (PowerManager)context.getSystemService(LockTextDecoder.decode("power"));
                        boolean     isDisplayOn = false;
                        // Chooses isScreenOn below API level 21 and isInteractive from 21 on, to
                        // learn whether the device is awake.
                        if(android.os.Build.VERSION.SDK_INT < 21){
                            isDisplayOn = powerManager.isScreenOn();
                        }
                        else{
                            isDisplayOn = powerManager.isInteractive();
                        }
    
                        // Cleared again just before a new wait receiver may be registered, so at
                        // most one of them is held at a time.
                        this.unregisterReceivers();

                        // Only the low eight bits of the flags are tested. lockRequired is true if
                        // LOCK, FORCE or URGENT is among them and false only when all three are
                        // clear.
                        byte type = (byte) request.getFlags();
                        if (       (byte)( type & RequestFlags.LOCK.byteValue()) == 0
                                && (byte)( type & RequestFlags.FORCE.byteValue()) == 0
                                && (byte)( type & RequestFlags.URGENT.byteValue()) == 0 ) {
                            this.lockRequired = false;
                        }
                        else{
                            this.lockRequired = true;
                        }

                        String requestKey = request.getRequestKey();

                        // CALL and LOCK keys, matched in any case, become the current request that
                        // receivers and other code can read. Other keys continue without being
                        // recorded.
                        if ( requestKey.equalsIgnoreCase(LockTextDecoder.decode("CALL"))
                                || requestKey.equalsIgnoreCase(LockTextDecoder.decode("LOCK")) )
                        {
                            CurrentRequest.set(request);
                        }
    
                        // A locked phone is checked before the screen state. Both waiting branches
                        // return without finishing, so the activity stays alive for its receiver.
                        if(isPhoneLockMode){
                            this.screenOffReceiver = new ActivityKeyguardReceiver(this, null);
                            this.registerReceiver(this.screenOffReceiver, new IntentFilter(LockTextDecoder.decode("android.intent.action.USER_PRESENT")));
                            return;
                        }
                        else if(!isDisplayOn){
                            this.screenOnReceiver = new ActivityDisplayReceiver(this, null);
                            this.registerReceiver(this.screenOnReceiver, new IntentFilter(LockTextDecoder.decode("android.intent.action.SCREEN_ON")));
                            return;
                        }
    
                        // Reached only when the phone is unlocked and awake, and the activity
                        // finishes right after showing. If any step above throws, the empty catch
                        // leaves the activity open without showing anything.
                        this.launchLockScreen();
                        this.finish();
                    }
                    catch(Exception e){
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy()
    {
        this.unregisterReceivers();
        super.onDestroy();
    }

    private void launchLockScreen()
    {
        PririraLog.d(LockTextDecoder.decode(""), LockTextDecoder.decode(""));
        try{
            CallLockLauncher callLock = new CallLockLauncher(this, this.launchIntent, this.request.getTitle());

            if(this.request != null){
                // When the request has expired, nothing is shown and CurrentRequest is cleared.
                // isExpired has already sent the user a notification.
                if (this.isExpired())
                {
                    CurrentRequest.set(null);
                    return;
                }

                // CALL passes the number, name and info to the launcher. LOCK passes the message
                // and lockRequired, plus the option list in OPTION mode. Any other key shows
                // nothing.
                if(this.request.getRequestKey().equalsIgnoreCase(LockTextDecoder.decode("CALL"))){
                    callLock.show(this.request.getCallNumber(), this.request.getCallName(), this.request.getCallInfo(), null);
                }
                else if(this.request.getRequestKey().equalsIgnoreCase(LockTextDecoder.decode("LOCK"))){
                    if (this.request.getLockMode().equalsIgnoreCase(LockTextDecoder.decode("OPTION"))) {
                        callLock.show(this.request.getLockMessage(), this.request.getLockOption(), this.lockRequired, null);
                    }
                    else{
                        callLock.show(this.request.getLockMessage(), this.lockRequired, null);
                    }
                }
                // The current request is cleared once it has been handed to the launcher.
                CurrentRequest.set(null);
            }
        }
        catch(Exception e){
        }
    }

    private boolean isExpired()
    {
        PririraLog.d(LockTextDecoder.decode(""), LockTextDecoder.decode(""));
        // The check runs only with a launch intent and a positive start time; otherwise the
        // request is never expired.
        if(this.launchIntent != null && this.startTime > 0){
            String lastEventDateTime = this.launchIntent.getStringExtra(LockTextDecoder.decode("lastEventDateTime"));
            String serverDatetime = this.request.getServerDateTime();
            String expireTime = this.request.getExpireTime();
            PririraLog.d(LockTextDecoder.decode(""), LockTextDecoder.decode("")+lastEventDateTime);
            PririraLog.d(LockTextDecoder.decode(""), LockTextDecoder.decode("")+serverDatetime);
            PririraLog.d(LockTextDecoder.decode(""), LockTextDecoder.decode("")+expireTime);
            // An empty or missing last-event time, server time or expiry also means not expired.
            if(!StringUtils.isEmpty(lastEventDateTime) && !StringUtils.isEmpty(serverDatetime) && !StringUtils.isEmpty(expireTime)){
                // Both timestamps are parsed with one pattern, so subtracting them gives the gap
                // in milliseconds between the last event and the server time.
                SimpleDateFormat parser = new SimpleDateFormat(LockTextDecoder.decode("yyyyMMddHHmmss"));
                try{
                    long prev = parser.parse(lastEventDateTime).getTime();
                    long current = parser.parse(serverDatetime).getTime();
                    // Seconds are converted to milliseconds, and a non-positive expiry disables
                    // expiry.
                    long expire = Long.parseLong(expireTime) * 1000;
                    if(expire <= 0){
                        return false;
                    }
                    PririraLog.d(LockTextDecoder.decode(""), LockTextDecoder.decode("")+prev);
                    PririraLog.d(LockTextDecoder.decode(""), LockTextDecoder.decode("")+current);
                    PririraLog.d(LockTextDecoder.decode(""), LockTextDecoder.decode("")+expire);
                    // The time already spent before the server stamped the request is taken off
                    // the window. Example: expireTime 120 gives 120000 ms; a server time 30 s
                    // after the last event leaves 90000 ms. The request then counts as expired
                    // once at least 90000 ms have passed since startTime.
                    expire = expire - (current - prev);
                    PririraLog.d(LockTextDecoder.decode(""), LockTextDecoder.decode("")+expire);
                    PririraLog.d(LockTextDecoder.decode(""), LockTextDecoder.decode("")+(System.currentTimeMillis() - this.startTime));
                    // On expiry the user is notified, with a fallback title if the request title
                    // is empty, and CurrentRequest is cleared.
                    if((System.currentTimeMillis() - this.startTime) >= expire){
                        NotificationInfo notiInfo = new NotificationInfo(this);
                        if(StringUtils.isEmpty(this.request.getTitle())){
                            notiInfo.setTitle(LockTextDecoder.decode("Call-gate"));
                        }else{
                            notiInfo.setTitle(this.request.getTitle());
                        }
                        notiInfo.setMessage(LockTextDecoder.decode("The information for your call has expired."));
                        this.showNotification(notiInfo);
                        CurrentRequest.set(null);
                        return true;
                    }
                }
                catch(Exception e){
                    // A bad timestamp or expiry number is only logged, and the method falls
                    // through to report not expired.
                    PririraLog.printStackTrace(e);
                }
            }
        }
        return false;
    }

    /**
     * Static entry points through which the receivers, holding this activity, unregister and
     * trigger the screen.
     */
    public static void unregisterReceiversOf(FCCLockServiceActivity object)
    {
        object.unregisterReceivers();
    }

    public static void launchLockScreenOf(FCCLockServiceActivity object)
    {
        object.launchLockScreen();
    }

    /**
     * The three unregister calls share one try, so an error from one skips the rest. A field is
     * nulled only after its unregister succeeds.
     */
    private void unregisterReceivers()
    {
        try {
            if (this.screenOffReceiver != null)
            {
                this.unregisterReceiver(this.screenOffReceiver);
                this.screenOffReceiver = null;
            }
            if (this.screenOnReceiver != null)
            {
                this.unregisterReceiver(this.screenOnReceiver);
                this.screenOnReceiver = null;
            }
            if (this.stopReceiver != null)
            {
                this.unregisterReceiver(this.stopReceiver);
                this.stopReceiver = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sends the notification built by isExpired, attaching the stored launch intent.
     */
    private void showNotification(NotificationInfo notiInfo)
    {
        new NotificationSender(this, notiInfo, launchIntent).send();
    }

}
