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

import logging.OxygenActivityHandler;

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
import ocs.StringUtils;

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

		if( bundle.getBoolean( LauncherLinker.decode( "" ), false ) ) {
			stopReceiver = new StopReceiver( this, null );
			IntentFilter filter = new IntentFilter( Strings.decode( "" ) );

			registerReceiver( stopReceiver, filter, RECEIVER_EXPORTED );

			return START_STICKY;
		}

		startTime = intent.getLongExtra( LauncherLinker.decode( "" ), 0 );

		if( Build.VERSION.SDK_INT >= 33 ) {
			originalIntent = intent.getParcelableExtra( Strings.decode( "" ), Intent.class );
			lockInfo = intent.getSerializableExtra( LauncherLinker.decode( "" ), LockInfo.class );
		}

		else {
			originalIntent = intent.getParcelableExtra( Strings.decode( "" ) );
			lockInfo = (LockInfo) intent.getSerializableExtra( LauncherLinker.decode( "" ) );
		}

		if( null == lockInfo )
			return START_STICKY;

		try {
			Context context = getApplicationContext();
			KeyguardManager keyguardManager = (KeyguardManager)context.getSystemService( Strings.decode( "" ) );
			boolean isLocked = keyguardManager.inKeyguardRestrictedInputMode();
			PowerManager pm = (PowerManager)context.getSystemService( LauncherLinker.decode( "" ) );
			boolean isScreenOn = pm.isInteractive();

			unregisterReceivers();

			byte lockTypeFlags = lockInfo.getFlagByte();
			lockRequired = ( lockTypeFlags & LockFlags.PRIMARY_LOCK.byteValue() ) != 0
				|| ( lockTypeFlags & LockFlags.SECONDARY_LOCK.byteValue() ) != 0
				|| ( lockTypeFlags & LockFlags.TERTIARY_LOCK.byteValue() ) != 0;

			if( isLocked ) {
				keyguardReceiver = new KeyguardReceiver( this, null );
				IntentFilter filter = new IntentFilter( Strings.decode( "" ) );

				registerReceiver( keyguardReceiver, filter, RECEIVER_EXPORTED );

				return START_STICKY;
			}

			if( isScreenOn ) {
				launchLockScreen();
				stopSelf();
				return START_STICKY;
			}

			interactiveReceiver = new InteractiveReceiver( this, null );
			IntentFilter filter = new IntentFilter( LauncherLinker.decode( "" ) );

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

		OxygenActivityHandler.log( LauncherLinker.decode( "" ), Strings.decode( "" ) );

		try {
			if( null == lockInfo )
				return;

			LockLauncher launcher = new LockLauncher( this, originalIntent, lockInfo.getPackageName() );

			if( shouldLaunchLock() )
				return;

			if( lockInfo.getLockType().equalsIgnoreCase( LauncherLinker.decode( "" ) ) ) {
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

			else if( lockInfo.getLockType().equalsIgnoreCase( Strings.decode( "" ) ) ) {
				if( lockInfo.getLockSubtype().equalsIgnoreCase( LauncherLinker.decode( "" ) ) ) {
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

		OxygenActivityHandler.log( Strings.decode( "" ), LauncherLinker.decode( "" ) );

		if( null == originalIntent || startTime <= 0 )
			return false;

		IntentExtras intentExtras = new IntentExtras( originalIntent );
		String action = intentExtras.getAction();

		if( !Strings.decode( "" ).equals( action ) )
			return false;

		String startTimeStr = intentExtras.getLockInfo().getStartTimeText();
		String endTimeStr = lockInfo.getEndTimeText();
		String durationStr = lockInfo.getPassword();

		OxygenActivityHandler.log( LauncherLinker.decode( "" ), Strings.decode( "" ) + startTimeStr );
		OxygenActivityHandler.log( LauncherLinker.decode( "" ), Strings.decode( "" ) + endTimeStr );
		OxygenActivityHandler.log( LauncherLinker.decode( "" ), Strings.decode( "" ) + durationStr );

		if( StringUtils.isEmpty( startTimeStr ) || StringUtils.isEmpty( endTimeStr ) || StringUtils.isEmpty( durationStr ) )
			return false;

		SimpleDateFormat format = new SimpleDateFormat( LauncherLinker.decode( "" ) );
	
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

			OxygenActivityHandler.log( Strings.decode( "" ), LauncherLinker.decode( "" ) + start );
			OxygenActivityHandler.log( Strings.decode( "" ), LauncherLinker.decode( "" ) + end );
			OxygenActivityHandler.log( Strings.decode( "" ), LauncherLinker.decode( "" ) + duration );

			remainingTime = duration - ( end - start  );

			OxygenActivityHandler.log( Strings.decode( "" ), LauncherLinker.decode( "" ) + remainingTime );
			OxygenActivityHandler.log( Strings.decode( "" ), LauncherLinker.decode( "" ) + ( System.currentTimeMillis() - startTime ) );

			if( System.currentTimeMillis() - startTime >= remainingTime ) {
				LockDialogBuilder dialogBuilder = new LockDialogBuilder( this );

				if( StringUtils.isEmpty( lockInfo.getPackageName() ) )
					dialogBuilder.setMessage( Strings.decode( "" ) );

				else
					dialogBuilder.setMessage( lockInfo.getPackageName() );

				dialogBuilder.setTitle( LauncherLinker.decode( "" ) );

				new LockActivityLauncher( this, dialogBuilder, originalIntent ).start();
				return true;
			}
		}

		catch( Exception e ) {
			OxygenActivityHandler.logException( e );
			Context applicationContext = getApplicationContext();
			StringBuilders.reportException( e, new StringBuilder().insert( 0, Strings.decode( "" ) ), applicationContext );
		}

		return false;
	}
}
