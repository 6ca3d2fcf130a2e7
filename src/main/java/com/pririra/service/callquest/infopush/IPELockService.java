package com.pririra.service.callquest.infopush;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;

import com.pririra.launcher.LauncherLinker;

import errors.StringBuilders;

import app.launcher.util.Logger;

import dialog.LockDialogBuilder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

import ocs.Strings;
import ocs.LockInfo;
import ocs.LockLauncher;
import ocs.KeyguardReceiver;
import ocs.StopReceiver;
import ocs.IntentExtras;
import ocs.InteractiveReceiver;
import ocs.LockFlags;
import ocs.LockActivityLauncher;
import app.launcher.util.StringUtils;

public class IPELockService extends Service {

	public long startTime;
	public boolean lockRequired;
	public LockInfo lockInfo = null;
	public KeyguardReceiver keyguardReceiver = null;
	public InteractiveReceiver interactiveReceiver = null;
	public StopReceiver stopReceiver = null;
	public Intent originalIntent = null;

	// Static entry points for code outside this class
	public static void unregisterReceiversFor( IPELockService service ) {
		service.unregisterReceivers();
	}

	public static void launchLockScreenFor( IPELockService service ) {
		service.launchLockScreen();
	}

	@Override
	public IBinder onBind( Intent intent ) {
		return null;
	}

	@Override
	public void onCreate() {

		super.onCreate();
	 	unregisterReceivers();
	}

	@Override
	public void onDestroy() {

		unregisterReceivers();
		super.onDestroy();
	}

	@SuppressLint( "NewApi" )
	@Override
	public int onStartCommand( Intent intent, int flags, int startId ) {

		if( null == intent || null == intent.getExtras() )
			return START_STICKY;

		Bundle bundle = intent.getExtras();

		if( bundle.getBoolean( LauncherLinker.decode( "stop" ), false ) ) {
			stopReceiver = new StopReceiver( this, null );
			IntentFilter filter = new IntentFilter( Strings.decode( "com.pririra.launcher.action.STOP_LOCK" ) );

			registerReceiver( stopReceiver, filter, RECEIVER_EXPORTED );

			return START_STICKY;
		}

		startTime = intent.getLongExtra( LauncherLinker.decode( "startTime" ), 0 );

		if( Build.VERSION.SDK_INT >= 33 ) {
			originalIntent = intent.getParcelableExtra( Strings.decode( "originalIntent" ), Intent.class );
			lockInfo = intent.getSerializableExtra( LauncherLinker.decode( "lockInfo" ), LockInfo.class );
		}

		else {
			originalIntent = intent.getParcelableExtra( Strings.decode( "originalIntent" ) );
			lockInfo = (LockInfo) intent.getSerializableExtra( LauncherLinker.decode( "lockInfo" ) );
		}

		if( null == lockInfo )
			return START_STICKY;

		try {
			Context context = getApplicationContext();
			KeyguardManager keyguardManager = (KeyguardManager)context.getSystemService( Strings.decode( "keyguard" ) );
			boolean isLocked = keyguardManager.inKeyguardRestrictedInputMode();
			PowerManager pm = (PowerManager)context.getSystemService( LauncherLinker.decode( "power" ) );
			boolean isScreenOn = pm.isInteractive();

			unregisterReceivers();

			byte lockTypeFlags = lockInfo.getFlagByte();
			lockRequired = ( lockTypeFlags & LockFlags.PRIMARY_LOCK.byteValue() ) != 0
				|| ( lockTypeFlags & LockFlags.SECONDARY_LOCK.byteValue() ) != 0
				|| ( lockTypeFlags & LockFlags.TERTIARY_LOCK.byteValue() ) != 0;

			if( isLocked ) {
				keyguardReceiver = new KeyguardReceiver( this, null );
				IntentFilter filter = new IntentFilter( Strings.decode( "android.intent.action.USER_PRESENT" ) );

				registerReceiver( keyguardReceiver, filter, RECEIVER_EXPORTED );

				return START_STICKY;
			}

			if( isScreenOn ) {
				launchLockScreen();
				stopSelf();
				return START_STICKY;
			}

			interactiveReceiver = new InteractiveReceiver( this, null );
			IntentFilter filter = new IntentFilter( LauncherLinker.decode( "android.intent.action.SCREEN_ON" ) );

			registerReceiver( interactiveReceiver, filter, RECEIVER_EXPORTED );
		}

		catch( Exception e ) {
			Context applicationContext = getApplicationContext();
			StringBuilders.reportException( e, new StringBuilder().insert( 0, Strings.decode( "" ) ), applicationContext );
		}

		return START_STICKY;
	}

	private void unregisterReceivers() {

		try {
			if( null != keyguardReceiver ) {
				unregisterReceiver( keyguardReceiver );
				keyguardReceiver = null;
			}

			if( null != interactiveReceiver ) {
				unregisterReceiver( interactiveReceiver );
				interactiveReceiver = null;
			}

			if( null != stopReceiver ) {
				unregisterReceiver( stopReceiver );
				stopReceiver = null;
			}
		}

		catch( Exception e ) {
			Context applicationContext = getApplicationContext();
			StringBuilders.reportException( e, new StringBuilder().insert( 0, LauncherLinker.decode( "" ) ), applicationContext );
		}
	}

	private void launchLockScreen() {

		Logger.log( LauncherLinker.decode( "" ), Strings.decode( "" ) );

		try {
			if( null == lockInfo )
				return;

			LockLauncher launcher = new LockLauncher( this, originalIntent, lockInfo.getPackageName() );

			if( shouldLaunchLock() )
				return;

			if( lockInfo.getLockType().equalsIgnoreCase( LauncherLinker.decode( "app" ) ) ) {
				if( Build.VERSION.SDK_INT >= 30 ) {
					launcher.launch(
						lockInfo.getLockPackage(),
						lockInfo.getLockClass(),
						lockInfo.getLockAction(),
						lockInfo.getStartTimeText(),
						lockRequired,
						lockInfo.getLockFlags()
					);
				}

				else if( Build.VERSION.SDK_INT >= 26 ) {
					launcher.launchLegacy(
						lockInfo.getLockPackage(),
						lockInfo.getLockAction(),
						lockInfo.getStartTimeText(),
						lockRequired,
						lockInfo.getLockFlags()
					);
				}
			}

			else if( lockInfo.getLockType().equalsIgnoreCase( Strings.decode( "dialog" ) ) ) {
				if( lockInfo.getLockSubtype().equalsIgnoreCase( LauncherLinker.decode( "message" ) ) ) {
					if( Build.VERSION.SDK_INT >= 26 ) {
						launcher.launchDialog(
							lockInfo.getLockTitle(),
							lockInfo.getLockMessage(),
							lockRequired,
							lockInfo.getLockFlags()
						);
					}
				}

				else {
					if( Build.VERSION.SDK_INT >= 26 ) {
						launcher.launchSimpleDialog(
							lockInfo.getLockTitle(),
							lockRequired,
							lockInfo.getLockFlags()
						);
					}
				}
			}
		}

		catch( Exception e ) {
			Context applicationContext = getApplicationContext();
			StringBuilders.reportException( e, new StringBuilder().insert( 0, Strings.decode( "" ) ), applicationContext );
		}
	}

	private boolean shouldLaunchLock() {

		Logger.log( Strings.decode( "" ), LauncherLinker.decode( "" ) );

		if( null == originalIntent || startTime <= 0 )
			return false;

		IntentExtras intentExtras = new IntentExtras( originalIntent );
		String action = intentExtras.getAction();

		if( !Strings.decode( "com.pririra.launcher.action.LOCK" ).equals( action ) )
			return false;

		String startTimeStr = intentExtras.getLockInfo().getStartTimeText();
		String endTimeStr = lockInfo.getEndTimeText();
		String durationStr = lockInfo.getPassword();

		Logger.log( LauncherLinker.decode( "" ), Strings.decode( "" ) + startTimeStr );
		Logger.log( LauncherLinker.decode( "" ), Strings.decode( "" ) + endTimeStr );
		Logger.log( LauncherLinker.decode( "" ), Strings.decode( "" ) + durationStr );

		if( StringUtils.isEmpty( startTimeStr ) || StringUtils.isEmpty( endTimeStr ) || StringUtils.isEmpty( durationStr ) )
			return false;

		SimpleDateFormat format = new SimpleDateFormat( LauncherLinker.decode( "yyyyMMddHHmmss" ) );
	
		try {
			Date startTimeDate = (Date)format.parse( startTimeStr );
			Objects.requireNonNull( startTimeDate );
			long start = startTimeDate.getTime();
			Date endTimeDate = (Date)format.parse( endTimeStr );
			Objects.requireNonNull( endTimeDate );
			long end = endTimeDate.getTime();
			long duration = Long.parseLong( durationStr ) * 1000; //Convert seconds to milliseconds
			long remainingTime;

			if( duration <= 0 )
				return false;

			Logger.log( Strings.decode( "" ), LauncherLinker.decode( "" ) + start );
			Logger.log( Strings.decode( "" ), LauncherLinker.decode( "" ) + end );
			Logger.log( Strings.decode( "" ), LauncherLinker.decode( "" ) + duration );

			remainingTime = duration - ( end - start  );

			Logger.log( Strings.decode( "" ), LauncherLinker.decode( "" ) + remainingTime );
			Logger.log( Strings.decode( "" ), LauncherLinker.decode( "" ) + ( System.currentTimeMillis() - startTime ) );

			if( System.currentTimeMillis() - startTime >= remainingTime ) {
				LockDialogBuilder dialogBuilder = new LockDialogBuilder( this );

				if( StringUtils.isEmpty( lockInfo.getPackageName() ) )
					dialogBuilder.setMessage( Strings.decode( "The information for your call has expired." ) );

				else
					dialogBuilder.setMessage( lockInfo.getPackageName() );

				dialogBuilder.setTitle( LauncherLinker.decode( "Call-gate" ) );

				new LockActivityLauncher( this, dialogBuilder, originalIntent ).start();
				return true;
			}
		}

		catch( Exception e ) {
			Logger.logException( e );
			Context applicationContext = getApplicationContext();
			StringBuilders.reportException( e, new StringBuilder().insert( 0, Strings.decode( "" ) ), applicationContext );
		}

		return false;
	}
}
