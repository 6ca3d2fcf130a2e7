/*
 * Started service that drives MQTT push. onCreate parses the configured server URL, and each start
 * command keeps the last intent. For start actions while the screen is off, it acquires a
 * screen-waking wake lock that a Handler releases 30 seconds later. The service stops itself when
 * no app user id is stored, and onDestroy cancels any close scheduled on the binder's ConnectInfo.
 */
package com.drataro.sdk.push.mqtt;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.drataro.sdk.IPMSConsts;
import com.drataro.sdk.common.util.CLog;
import com.drataro.sdk.common.util.PMSUtil;

import java.net.URI;
import java.net.URISyntaxException;

public class MQTTService extends Service implements IPMSConsts{
	public static final String INTENT_ACTION = "intentAction";

	private URI serverUri;
	private Intent serviceIntent;
	private PowerManager.WakeLock wakeLock;
	
	/**
	 * Message id for the delayed wake-lock release.
	 */
	private final int WAKEUP_HANDLER_ID = 34590; // release after the interval
	private final long WAKEUP_INTERVAL = 30000;
	private Handler wakeUpHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if( msg.what == WAKEUP_HANDLER_ID  ) {
				// The release is posted, so it runs on a later pass of the handler's loop.
				post( new Runnable() {
					@Override
					public void run() {
						if( wakeLock!=null&&wakeLock.isHeld() ){
							wakeLock.release();
						}
					}
				});
				removeMessages(WAKEUP_HANDLER_ID);
			}
		}
		
	};

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		// No binding is offered; the service is only started.
		return null;
	}

	@Override
	public void onCreate() {
		CLog.d("onCreate()");
		super.onCreate();
		try {
			// A malformed URL is logged and leaves serverUri null; onStartCommand tries to parse
			// it again.
			serverUri = new URI(PMSUtil.getMQTTServerUrl(getApplicationContext()));
		} catch (URISyntaxException e) {
			CLog.e(e.getMessage());
		}
	}


	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		CLog.d("onStartCommand()");
		CLog.d("startId: " + startId);

		try {
			if( serverUri == null )
				serverUri = new URI(PMSUtil.getMQTTServerUrl(getApplicationContext()));

			final String scheme = serverUri.getScheme();
			final String host = serverUri.getHost();
			// getPort returns -1 when the URI has no explicit port.
			final int port = serverUri.getPort();
			
			if( intent != null ) {
				
				this.serviceIntent = intent;
				String action = intent.getStringExtra(INTENT_ACTION);
				CLog.i("receivedAction : " + action);

				if ( "MQTT.START".equals(action) || "MQTT.FORCE_START".equals(action) ) {
					PowerManager pMgr = (PowerManager)getSystemService(POWER_SERVICE);

					// ACTION 별로 wakelock 설정 필요 - start 일 때 screen off 상태이면
					if( wakeLock == null )
						wakeLock = pMgr.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_DIM_WAKE_LOCK , "myapp:mywakelocktag");
					// Acquires only when the screen is off and the lock is not already held, which
					// gives one release per acquire.
					if( !pMgr.isScreenOn() && !wakeLock.isHeld() ) {
						wakeLock.acquire();
						wakeUpHandler.sendEmptyMessageDelayed( WAKEUP_HANDLER_ID, WAKEUP_INTERVAL );
					}
				}
			}

			String customerID = PMSUtil.getAppUserId(getApplicationContext());
			if( !TextUtils.isEmpty(customerID) ) {
			} else {
				try {
                    CLog.w("AppUserId is null, Please ZalreRen first");
					// Stops using the most recently stored start intent.
					stopService(serviceIntent);
				} catch (Exception e) {
				}

			}

		} catch ( Exception e ) {
			CLog.e(e.getMessage());
		}

		// Not restarted by the system if the process is killed.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// getInstance throws if newInstance never ran; the catch below absorbs that.
			if (MQTTBinder.getInstance().getChild() != null) {
				MQTTBinder.getInstance().getChild().cancelListener();
			}
		} catch (Exception e) {
			// binder not created yet
		}

		CLog.i("onDestroy()");
	}
	
	
}
