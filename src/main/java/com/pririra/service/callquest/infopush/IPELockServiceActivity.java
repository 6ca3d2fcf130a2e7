package com.pririra.service.callquest.infopush;

import debug.DebugLog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;

import builder.ChannelBuilder;

import setup.ChannelSetup;

import factory.ChannelFactory;

import com.pririra.launcher.LauncherConstants;



import parcel.BundleHelper;
import parcel.IntentHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import l4.CallQuestPayloadData;
import l4.CallQuestServiceData;

import sender.CallQuestSender;

import app.launcher.IPELockReceiver;
import app.launcher.InfoReceiver;
import app.launcher.LockScreenReceiver;
import app.launcher.StringDecryptor;

import app.feedback.CallProcessor;

import app.launcher.util.Logger;
import app.launcher.util.SimInfoUtils;
import app.launcher.util.StringUtils;

public class IPELockServiceActivity extends Activity 
{
	public static final int DEFAULT_FLAGS = 0;

	public CallQuestServiceData serviceData = null;

	public IPELockReceiver unlockReceiver = null;
	public LockScreenReceiver screenReceiver = null;
	public InfoReceiver infoReceiver = null;

	public Intent intent = null;
	public long timestamp;
	public boolean callEnded;

	public CallQuestPayloadData payloadData = null;

	public final void unregisterReceivers()
	{
		try
		{
			if (unlockReceiver != null)
			{
				unregisterReceiver(unlockReceiver);
				unlockReceiver = null;
			}

			if(screenReceiver != null)
			{
				unregisterReceiver(screenReceiver);
				screenReceiver = null;
			}

			if(infoReceiver != null)
			{
				unregisterReceiver(infoReceiver);
				infoReceiver = null;
			}
		}
		catch(Exception e)
		{
			Logger.logError(e);
		}
	}
	
	//push show
	public final void showPushInfo() 
	{
		Logger.log( StringDecryptor.decode(""),  StringDecryptor.decode(""));
		
		try
		{
			CallQuestSender dispatcher = new CallQuestSender(IPELockServiceActivity.this, payloadData, serviceData.serviceCode);
			
			if (serviceData != null)
			{
				if (isTimedOut())
					return;
				
				if (serviceData.serviceType.equalsIgnoreCase( StringDecryptor.decode("app")))
				{
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
					{
						dispatcher.sendWithExtras(serviceData.mainText, serviceData.extraInfo, serviceData.subText, serviceData.detailText, callEnded, serviceData.target);
						return;
					}
					else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
					{
						dispatcher.sendLegacy(serviceData.mainText, serviceData.target, serviceData.subText, serviceData.detailText, callEnded);
						return;
					}
				}
				else if (serviceData.serviceType.equalsIgnoreCase( StringDecryptor.decode("url")))
				{
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
					{
						dispatcher.sendDefault(serviceData.target, serviceData.getContent(), callEnded);
						return;
					}
				}
			}
		}
		catch(Exception e)
		{
			Logger.logError(e);
		}
	}

	//타이머 만료 검사
	public final boolean isTimedOut()
	{
		Logger.log( StringDecryptor.decode(""), StringDecryptor.decode(""));

		if (payloadData != null && timestamp > 0)
		{
			String sendTime = payloadData.sendTime;
			String endTime = serviceData.endTime;
			String timer = serviceData.timer;
			
			DebugLog.log("", new StringBuilder(), 0, sendTime, StringDecryptor.decode(""));
			DebugLog.log("", new StringBuilder(), 0, endTime, StringDecryptor.decode(""));
			DebugLog.log("", new StringBuilder(), 0, timer, StringDecryptor.decode(""));
			
			if (!StringUtils.isEmpty(sendTime) && 
					!StringUtils.isEmpty(endTime) && 
						!StringUtils.isEmpty(timer))
			{
				try
				{
					DateFormat dateFormat = new SimpleDateFormat( StringDecryptor.decode("yyyyMMddHHmmss"), Locale.KOREA);
					Date dateSendTime = dateFormat.parse(sendTime);
					Objects.requireNonNull(dateSendTime);
					
					long nSendTime = dateSendTime.getTime();
					Date dateEndTime = dateFormat.parse(endTime);
					Objects.requireNonNull(dateEndTime);
					long nEndTime = dateEndTime.getTime();
					long nTimer = Long.parseLong(timer) * 1000;
					
					if(nTimer <= 0)
						return false;
					
					Logger.log(StringDecryptor.decode(""), StringDecryptor.decode("") + nSendTime);
					Logger.log(StringDecryptor.decode(""), StringDecryptor.decode("") + nEndTime);
					Logger.log(StringDecryptor.decode(""), StringDecryptor.decode("") + nTimer);
						
					long nDiffTime = nTimer - (nEndTime - nSendTime);
						
					Logger.log(StringDecryptor.decode(""), StringDecryptor.decode("") + nDiffTime);
					Logger.log(StringDecryptor.decode(""), StringDecryptor.decode("") + (System.currentTimeMillis() - this.timestamp));

					if(System.currentTimeMillis() - this.timestamp >= nDiffTime)
					{
						CallProcessor.showCall(IPELockServiceActivity.this, StringDecryptor.decode("EXPIRED"), "", payloadData);
						
						return true;
					}
				}
				catch(Exception e)
				{
					Logger.logError(e);
				}
			}
		}
		
		return false;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		unregisterReceivers();
		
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
					CallProcessor.handleError(IPELockServiceActivity.this, StringDecryptor.decode("LOCK_ERROR"),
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
			Bundle extras = intent.getExtras();
			
			if(extras != null)
			{
				if(extras.getBoolean(StringDecryptor.decode("stop"), false))
				{
					infoReceiver = new InfoReceiver(IPELockServiceActivity.this, null);

					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) 
						ChannelSetup.register(IPELockServiceActivity.this, infoReceiver, new IntentFilter(StringDecryptor.decode("com.pririra.launcher.action.STOP_LOCK")));
				}
				else
				{
					timestamp = intent.getLongExtra(StringDecryptor.decode("timestamp"), 0);

					try
					{
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) 
						{
							payloadData = (CallQuestPayloadData) IntentHelper.getParcelable(intent, StringDecryptor.decode("payload"));
							serviceData = (CallQuestServiceData) IntentHelper.getParcelable(intent, StringDecryptor.decode("service"));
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
						Logger.logError(e);
						Logger.log(StringDecryptor.decode(""), StringDecryptor.decode("")+ e.getMessage());
						CallProcessor.handleError(IPELockServiceActivity.this, StringDecryptor.decode("LOCK_ERROR"),
																			   StringDecryptor.decode("payload"),
																			   StringDecryptor.decode(""));
						
						finish();
					}

					if (serviceData != null)
					{
						try
						{
							Context context = getApplicationContext();

							boolean isKeyguardLocked = SimInfoUtils.isKeyguardLocked(context);
							PowerManager powerManager = (PowerManager) context.getSystemService(StringDecryptor.decode("power"));
							
							boolean isInteractive = powerManager != null ? powerManager.isInteractive() : false;

							unregisterReceivers();
							
							callEnded = (serviceData.callState & LauncherConstants.CALLQUEST_SERVICE_CALL_STATE_END_FROM_RINGING) != 0 ||
									(serviceData.callState & LauncherConstants.CALLQUEST_SERVICE_CALL_STATE_END_FROM_CALLING) != 0 ||
									(serviceData.callState & LauncherConstants.CALLQUEST_SERVICE_CALL_STATE_END_FROM_RINGINGCALL) != 0;

							if (isKeyguardLocked)	//잠금화면 수신 - unlockReceiver 생성
							{
								unlockReceiver = new IPELockReceiver(IPELockServiceActivity.this, null);

								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) 
									ChannelFactory.register(IPELockServiceActivity.this, unlockReceiver, new IntentFilter(StringDecryptor.decode("android.intent.action.USER_PRESENT")));
							}
							else	//비잠금화면
							{
								if (isInteractive)	//화면 켜짐 - 바로 출력
								{
									showPushInfo();
									finish();
								}
								else	//화면 꺼짐 - screenReceiver 생성
								{
									screenReceiver = new LockScreenReceiver(IPELockServiceActivity.this, null);

									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) 
										ChannelBuilder.register(IPELockServiceActivity.this, screenReceiver, new IntentFilter(StringDecryptor.decode("android.intent.action.SCREEN_ON")));
								}
							}
						}
						catch(Exception e)
						{
							Logger.logError(e);
						}
					}
				}
			}
		}
	}

	@Override
	public final void onDestroy() 
	{
		unregisterReceivers();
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
