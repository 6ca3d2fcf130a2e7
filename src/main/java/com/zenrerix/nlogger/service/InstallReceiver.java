/*
 * Handles the install referrer broadcast by splitting its referrer extra into key/value pairs and
 * passing the map to CallbackService.handleInstallReferrer.
 */
package com.zenrerix.nlogger.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

import device.CallbackService;

public class InstallReceiver extends BroadcastReceiver
{

	@Override
	public final void onReceive( final Context context, final Intent intent )
	{
		if( "com.android.vending.INSTALL_REFERRER".equals( intent.getAction() ) )
		{
			final String stringExtra = intent.getStringExtra( "referrer" );
			final HashMap<String,String> hashMap = new HashMap<String,String>();
			// For example, "a=1&x&k=v=w" gives {a=1, k=v=w}: pieces without '=' are dropped, the
			// limit of 2 keeps later '=' in the value, and a repeated key keeps its last value.
			for( final String s : stringExtra.split( "&" ) )
			{
				final String[] split2 = s.split( "=", 2 );
				if( split2.length == 2 )
				{
					hashMap.put( split2[0].trim(), split2[1].trim() );
				}
			}
			CallbackService.handleInstallReferrer( hashMap );
		}
	}
}
