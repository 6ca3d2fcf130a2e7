/*
 * Registers a CallbackService as the application's activity lifecycle callbacks for as long as
 * this service exists, removing it again in onDestroy.
 */
package com.zenrerix.nlogger.service;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import device.CallbackService;
import device.WrappedContext;

public class LifecycleService extends Service
{

	/**
	 * Created with this service and passed to the CallbackService built in onCreate.
	 */
	public final WrappedContext lifecycleCallbacks = new WrappedContext( this );
	private CallbackService callbackService;

	@Override
	public final IBinder onBind( final Intent intent )
	{
		// Returning null means clients cannot bind to this service.
		return null;
	}

	@Override
	public final void onCreate()
	{
		super.onCreate();
		// The instance is kept so onDestroy can unregister this exact object.
		this.getApplication().registerActivityLifecycleCallbacks( this.callbackService = new CallbackService( this.lifecycleCallbacks ) );
	}

	@Override
	public final void onDestroy()
	{
		// Runs before super.onDestroy, while the application is still reachable.
		this.getApplication().unregisterActivityLifecycleCallbacks( this.callbackService );
		super.onDestroy();
	}

	@Override
	public final void onRebind( final Intent intent )
	{
		super.onRebind( intent );
	}

	@Override
	public final int onStartCommand( final Intent intent, final int n, final int n2 )
	{
		return super.onStartCommand( intent, n, n2 );
	}

	@Override
	public final boolean onUnbind( final Intent intent )
	{
		return super.onUnbind( intent );
	}
}
