package com.melvivio.nfilter.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.keypad2.CompletionListener;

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
		if( intent.getAction().equals( ResultEvent.xorDecode( "" ) ) )
		{
			switch( intent.getIntExtra( CompletionListener.decode( "" ), -1 ) )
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
}
