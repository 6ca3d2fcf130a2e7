/*
 * Background service that shows a call or lock screen for a pending request once the user can see
 * it. onStartCommand either arms a stop receiver for the STOP_FCC action, or reads the launch
 * intent, start time and request. In the second case it derives lockRequired from the request
 * flags and records CALL and LOCK requests in CurrentRequest. If the keyguard is up it waits for
 * USER_PRESENT, and if the screen is off it waits for SCREEN_ON; otherwise it shows the screen
 * right away and stops itself. The receivers call back through the static launchLockScreenOf and
 * unregisterReceiversOf bridges. launchLockScreen first asks isExpired, which measures elapsed
 * time against the request's expiry window.
 */
package com.pririra.launcher.fcc;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;

import com.pririra.util.PririraLog;

import java.text.SimpleDateFormat;

import app.launcher.util.StringUtils;
import ocs.ServiceStopReceiver;
import ocs.FccRequest;
import ocs.NotificationInfo;
import ocs.CallLockLauncher;
import ocs.RequestFlags;
import ocs.ServiceKeyguardReceiver;
import ocs.KeypadConfig;
import ocs.CurrentRequest;
import ocs.ServiceDisplayReceiver;
import ocs.NotificationSender;

public class FCCLockService extends Service
{
    private FccRequest request    = null;
    private ServiceKeyguardReceiver screenOffReceiver = null;
    private ServiceDisplayReceiver screenOnReceiver = null;
    private Intent launchIntent = null;
    private ServiceStopReceiver stopReceiver = null;
    private long startTime;
    private boolean lockRequired;

    @Override
    public IBinder onBind(Intent arg0)
    {
        return null;
    }

    @Override
    @SuppressLint("NewApi") 
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // Every path returns START_STICKY, so the system may restart the service after it is
        // killed. Such a restart can deliver a null intent, which falls straight through to the
        // return.
        int ret = Service.START_STICKY;
        if (intent != null){
            Bundle extras = intent.getExtras();
             if (extras != null){

                 boolean stop = extras.getBoolean(KeypadConfig.decode("stop"), false);
                 // A stop command only registers the stop receiver and returns, leaving the stored
                 // request and the other receivers as they were.
                 if(stop){
                     stopReceiver = new ServiceStopReceiver(this, null);
                     registerReceiver(stopReceiver, new IntentFilter(KeypadConfig.decode("com.pririra.launcher.action.STOP_FCC")));
                     return ret;
                     }
                 this.launchIntent = (Intent)intent.getParcelableExtra(KeypadConfig.decode("launchIntent"));
                 // The start time defaults to 0, which later makes isExpired skip its check.
                 startTime = intent.getLongExtra(KeypadConfig.decode("startTime"), 0);
                 this.request = (FccRequest)intent.getSerializableExtra(KeypadConfig.decode("request"));
                 if(request != null){
                     try{

                          Context		      	context          = this.getApplicationContext();
            
                          KeyguardManager 	kgMgr             = (KeyguardManager)context.getSystemService(KeypadConfig.decode("keyguard"));
                          boolean        	isPhoneLockMode   = kgMgr.inKeyguardRestrictedInputMode();
            
                          PowerManager 	powerManager = (PowerManager)context.getSystemService(KeypadConfig.decode("power"));
                          boolean		isDisplayOn = false;
                          // isScreenOn is used below API level 21 and isInteractive from 21 on.
                          // Both report whether the device is awake for the user.
                          if(android.os.Build.VERSION.SDK_INT < 21){
                              isDisplayOn = powerManager.isScreenOn();
                          }
                          else{
                              isDisplayOn = powerManager.isInteractive();
                          }
                          
                          // Drops receivers left by an earlier command, including a pending stop
                          // receiver, so only the wait chosen below stays registered.
                          this.unregisterReceivers();

                          // The byte cast keeps the low eight flag bits. Any of LOCK, FORCE or
                          // URGENT set there makes lockRequired true, and that value is passed on
                          // to the LOCK screens.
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
                      // Only CALL and LOCK keys, in any case, are recorded as the current request.
                      // A null key throws inside the try, and the empty catch then leaves no
                      // receiver registered.
                      if ( requestKey.equalsIgnoreCase(KeypadConfig.decode("CALL"))
                               || requestKey.equalsIgnoreCase(KeypadConfig.decode("LOCK")) ){
                          CurrentRequest.set(request);
                      }

                      // The keyguard check comes first: with a locked phone the service waits for
                      // the unlock even if the screen is already on. Only an unlocked phone with
                      // the screen off waits for SCREEN_ON.
                      if(isPhoneLockMode){
                          this.screenOffReceiver = new ServiceKeyguardReceiver(this, null);
                          this.registerReceiver(this.screenOffReceiver, new IntentFilter(KeypadConfig.decode("android.intent.action.USER_PRESENT")));
                      }
                      else if(!isDisplayOn){
                          this.screenOnReceiver = new ServiceDisplayReceiver(this, null);
                          this.registerReceiver(this.screenOnReceiver, new IntentFilter(KeypadConfig.decode("android.intent.action.SCREEN_ON")));
                      }
                      else{
                          // With the user present, the screen is shown now and the service stops
                          // itself. In the two waiting branches it keeps running until a receiver
                          // acts.
                          this.launchLockScreen();
                          this.stopSelf();
                      }               
                  }
                  catch(Exception e){
                  }
             }
          }
        }
        return ret;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        unregisterReceivers();
        return;
    }

    private void launchLockScreen()
    {
        PririraLog.d(KeypadConfig.decode(""), KeypadConfig.decode(""));
        try
        {
            CallLockLauncher callLock = new CallLockLauncher(this, this.launchIntent, request.getTitle());

            if (this.request != null)
            {
                // An expired request is dropped from CurrentRequest and nothing is shown.
                // isExpired has already posted the expiry notification in that case.
                if (this.isExpired())
                {
                    CurrentRequest.set(null);
                    return;
                }

                // CALL shows the number, name and info. LOCK shows the message together with
                // lockRequired, adding the option list when the lock mode is OPTION. Any other key
                // shows nothing but still clears the current request below.
                if (request.getRequestKey().equalsIgnoreCase(KeypadConfig.decode("CALL")))
                {
                    callLock.show(request.getCallNumber(), request.getCallName(), request.getCallInfo(), null);
                }
                else if (request.getRequestKey().equalsIgnoreCase(KeypadConfig.decode("LOCK")))
                {
                    if (request.getLockMode().equalsIgnoreCase(KeypadConfig.decode("OPTION")))
                    {
                        callLock.show(request.getLockMessage(), request.getLockOption(), this.lockRequired, null);
                    }
                    else
                    {
                        callLock.show(request.getLockMessage(), this.lockRequired, null);
                    }
                }
                // Clearing after showing means CurrentRequest holds the request only while it
                // waits to be shown.
                CurrentRequest.set(null);
            }
        }
        catch (Exception e)
        {
        }
    }

    @Override
    public void onDestroy()
    {
        unregisterReceivers();
        super.onDestroy();
    }

    private boolean isExpired()
    {
        PririraLog.d(KeypadConfig.decode(""), KeypadConfig.decode(""));
        // Without a launch intent or a positive start time, the request is treated as not expired.
        if(launchIntent != null && this.startTime > 0){
            String lastEventDateTime = launchIntent.getStringExtra(KeypadConfig.decode("lastEventDateTime"));
            String serverDatetime = this.request.getServerDateTime();
            String expireTime = this.request.getExpireTime();
            PririraLog.d(KeypadConfig.decode(""), KeypadConfig.decode("")+lastEventDateTime);
            PririraLog.d(KeypadConfig.decode(""), KeypadConfig.decode("")+serverDatetime);
            PririraLog.d(KeypadConfig.decode(""), KeypadConfig.decode("")+expireTime);
            // All three values must be non-empty; otherwise this method reports not expired.
            if(!StringUtils.isEmpty(lastEventDateTime) && !StringUtils.isEmpty(serverDatetime) && !StringUtils.isEmpty(expireTime)){
                // Both timestamps use the same fourteen-digit pattern, so their difference is the
                // gap in milliseconds between the last event and the server time.
                SimpleDateFormat parser = new SimpleDateFormat(KeypadConfig.decode("yyyyMMddHHmmss"));
                try
                {
                    long prev = parser.parse(lastEventDateTime).getTime();
                    long current = parser.parse(serverDatetime).getTime();
                    // The expiry is given in seconds and turned into milliseconds. Zero or a
                    // negative value means the request never expires.
                    long expire = Long.parseLong(expireTime) * 1000;
                    if(expire <= 0){
                        return false;
                    }
                    PririraLog.d(KeypadConfig.decode(""), KeypadConfig.decode("")+prev);
                    PririraLog.d(KeypadConfig.decode(""), KeypadConfig.decode("")+current);
                    PririraLog.d(KeypadConfig.decode(""), KeypadConfig.decode("")+expire);
                    // The server-side delay is subtracted from the window, and what remains is
                    // compared with the time passed since startTime on the device clock. Example:
                    // expireTime 60 gives 60000 ms. With the server time 15 s after the last
                    // event, 45000 ms remain, so the request expires once 45000 ms or more have
                    // passed since startTime.
                    expire = expire - (current - prev);
                    PririraLog.d(KeypadConfig.decode(""), KeypadConfig.decode("")+expire);
                    PririraLog.d(KeypadConfig.decode(""), KeypadConfig.decode("")+(System.currentTimeMillis() - this.startTime));
                    // An expired request produces a notification, using a default title when the
                    // request has none, and clears CurrentRequest before reporting true.
                    if((System.currentTimeMillis() - this.startTime) >= expire){
                        NotificationInfo notiInfo = new NotificationInfo(this);
                        if(StringUtils.isEmpty(this.request.getTitle())){
                            notiInfo.setTitle(KeypadConfig.decode("Call-gate"));
                        }else{
                            notiInfo.setTitle(this.request.getTitle());
                        }
                        notiInfo.setMessage(KeypadConfig.decode("The information for your call has expired."));
                        this.showNotification(notiInfo);
                        CurrentRequest.set(null);
                        return true;
                    }
                }
                catch (Exception e)
                {
                    // If either timestamp or the expiry number fails to parse, the error is logged
                    // and the request counts as not expired.
                    PririraLog.printStackTrace(e);
                }
            }
        }
        return false;
    }

    /**
     * Static bridges used by the receivers, which are given this service when they are
     * constructed.
     */
    public static void launchLockScreenOf(FCCLockService object)
    {
        object.launchLockScreen();
    }

    public static void unregisterReceiversOf(FCCLockService object)
    {
        object.unregisterReceivers();
    }

    /**
     * All three unregister calls share one try, so an exception from one skips the ones after it.
     * Each field is nulled only after its own unregister succeeds.
     */
    private void unregisterReceivers()
    {
        try
        {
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
        }
        catch (Exception e)
        {
        }
    }

    /**
     * The notification is built with the stored launch intent, which stays null when none was
     * passed in the extras.
     */
    private void showNotification(NotificationInfo notiInfo)
    {
        new NotificationSender(this, notiInfo, launchIntent).send();
    }
}
