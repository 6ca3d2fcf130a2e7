package com.melvivio.nfilter.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.util2.ResultEvent;

public class HeadSetIntentReceiver extends BroadcastReceiver
{

	public static HeadSetIntentReceiver instance;

	public static boolean plugged;

	private HeadSetIntentReceiver()
	{
	}

	@Override
	public final void onReceive( final Context context, final Intent intent )
	{
		if( intent.getAction().equals( ResultEvent.xorDecode( "I@L\\GGL\u0000A@\\KFZ\u0006OKZAAF\u0000`kij{k|qxb}i" ) ) )
		{
			switch( intent.getIntExtra( ResultEvent.xorDecode( "]\\O\\K" ), -1 ) )
			{
				case 0:
				{
					HeadSetIntentReceiver.plugged = false;
					break;
				}
				case 1:
				{
					HeadSetIntentReceiver.plugged = true;
					break;
				}
			}
		}
	}

	public HeadSetIntentReceiver( final int n )
	{
	}

	// registration by NFilter.registerReceiver / unregisterReceiver (members missing from the first commit)
	private static boolean registered;
	private Context context;

	public static boolean isRegistered() { return registered; }

	public static void setRegistered( final boolean value ) { registered = value; }

	public static HeadSetIntentReceiver getInstance( final Context context )
	{
		if( instance == null ) instance = new HeadSetIntentReceiver();
		instance.context = context.getApplicationContext();
		return instance;
	}

	public void register() { context.registerReceiver( this, new IntentFilter( Intent.ACTION_HEADSET_PLUG ) ); }

	public void unregister() { context.unregisterReceiver( this ); }
}
