package com.pririra.service.callquest.infopush;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import settings.ChannelSettings;

import com.pririra.launcher.LauncherConstants;



import parcel.BundleHelper;
import parcel.IntentHelper;

import l4.CallQuestPayloadData;
import l4.CallQuestServiceData;

import app.launcher.CallReceiver;
import app.launcher.StringDecryptor;

import app.feedback.CallProcessor;

import app.launcher.util.Logger;

/*
	서비스 데이터를 받은 뒤 브로드캐스트를 기다리는 빈 액티비티
*/

public class IPEEmptyActivity extends Activity 
{
	public static final int DEFAULT_FLAGS = 0;
	
	public CallQuestServiceData serviceData = null;
	public long timestamp;
	public boolean callEnded;
	
	public CallQuestPayloadData payloadData = null;
	public Intent intent = null;
	
	public CallReceiver callReceiver = null;
	
	public final void unregisterCallReceiver()
	{
		try
		{
			if (callReceiver != null)
			{
				unregisterReceiver(callReceiver);
				callReceiver = null;
			}
		}
		catch(Exception e)
		{
			Logger.logError(e);
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		unregisterCallReceiver();
		
		if (savedInstanceState == null)
		{
			intent = getIntent();
		}
		else
		{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			{
				try
				{
					intent = (Intent) BundleHelper.getParcelable(savedInstanceState, StringDecryptor.decode("launchIntent"));
				}
				catch (Exception e)
				{
					CallProcessor.handleError(this, StringDecryptor.decode("EMPTY_ERROR"),
												StringDecryptor.decode("launchIntent"),
												StringDecryptor.decode(""));
					
					finish();
					return;
				}
			}
			else
			{
				intent = (Intent) savedInstanceState.getParcelable(StringDecryptor.decode("launchIntent"));
			}
		}
		
		if(intent != null)
		{
			// 데이터 파싱
			try
			{
				
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) 
				{
					payloadData = (CallQuestPayloadData) IntentHelper.getParcelable(intent, StringDecryptor.decode("payload"));
					serviceData = (CallQuestServiceData) IntentHelper.getParcelable(this.intent, StringDecryptor.decode("service"));
				}
				else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU)
				{
					payloadData = (CallQuestPayloadData) intent.getParcelableExtra(StringDecryptor.decode("payload"));
					serviceData = (CallQuestServiceData) intent.getParcelableExtra(StringDecryptor.decode("service"));
				}
				else
				{
					Bundle bundle = intent.getBundleExtra(StringDecryptor.decode("data"));
					payloadData = (CallQuestPayloadData) bundle.getParcelable(StringDecryptor.decode("payload"));
					serviceData = (CallQuestServiceData) bundle.getParcelable(StringDecryptor.decode("service"));
				}
			}
			catch (Exception e) 
			{
				//파싱에러 에러처리
				CallProcessor.handleError(this, StringDecryptor.decode("EMPTY_ERROR"), 
												 StringDecryptor.decode("payload"), 
												 StringDecryptor.decode(""));
				finish();
			}

			timestamp = intent.getLongExtra(StringDecryptor.decode("timestamp"), 0);
			
			if (serviceData != null)
			{
				// 통화 상태 
				callEnded = (serviceData.callState & LauncherConstants.CALLQUEST_SERVICE_CALL_STATE_END_FROM_RINGING) != 0 || 
							(serviceData.callState & LauncherConstants.CALLQUEST_SERVICE_CALL_STATE_END_FROM_CALLING) != 0 || 
							(serviceData.callState & LauncherConstants.CALLQUEST_SERVICE_CALL_STATE_END_FROM_RINGINGCALL) != 0;
				
				callReceiver = new CallReceiver(this, null);
				
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) 
					ChannelSettings.register(this,	callReceiver, new IntentFilter(StringDecryptor.decode("android.intent.action.PHONE_STATE")));
			}
		}
		
		if (callReceiver == null)
		{
			finish();
		}
	}

	@Override
	public final void onDestroy() 
	{
		unregisterCallReceiver();
		super.onDestroy();
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) 
	{
		super.onSaveInstanceState(outState);
		
		if (intent != null)
		{
			outState.putParcelable(StringDecryptor.decode("launchIntent"), intent);
		}
	}
}
