package com.pririra.service.visualars.webview;

import debug.DebugLog;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import app.launcher.ClientManagerHolder;
import app.launcher.ClientManagerThread;
import app.launcher.ServiceStopCallback;
import app.launcher.StringDecoder;
import app.launcher.ForegroundVisibilityListener;

import compat.ForegroundNotifier;

import settings.ChannelSettings;

import com.pririra.launcher.LauncherPririRa;
import com.pririra.launcher.data.LauncherAgreementData;
import com.pririra.launcher.data.LauncherLocalData;
import com.pririra.launcher.data.LauncherServiceConfigData;

import notification.NotificationHelper;

import app.feedback.CallProcessor;

import overlay.CallQuestEmptyView;

import u4.PayloadReader;
import u4.WVClientManager;
import u4.WVPayloadData;

import app.launcher.util.Logger;
import app.launcher.util.StringUtils;

/**
 * 알람을 클릭했을때 VisualArs 서비스를 시작하게됨. - 서비스는 Intent를 가지고 스레드를
 * 가동시킴
 *
 */
public class WVService extends Service {

	private static final String TAG = StringDecoder.decode("");
	public CallQuestEmptyView emptyView = null;

	// WVClientManager 서비스 리스너
	public final ServiceStopCallback listener = new ServiceStopCallback(this);
	// wvEmptyView의 UserCallback
	public final ForegroundVisibilityListener viewCallback = new ForegroundVisibilityListener(this);

	@Override
	public final IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public final void onRebind(Intent intent) {
		Logger.info(StringDecoder.decode(""), StringDecoder.decode(""));
		super.onRebind(intent);
	}

	@Override
	public final boolean onUnbind(Intent intent) {
		Logger.info(StringDecoder.decode(""), StringDecoder.decode(""));
		return super.onUnbind(intent);
	}

	@Override
	public final void onTaskRemoved(Intent rootIntent) {
		Logger.info(StringDecoder.decode(""), StringDecoder.decode(""));
		super.onTaskRemoved(rootIntent);
	}

	@Override
	public final void onDestroy() {
		Logger.info(StringDecoder.decode(""), StringDecoder.decode(""));
		super.onDestroy();
	}

	@Override
	public final int onStartCommand(Intent intent, int flags, int startId) {
		Logger.info(StringDecoder.decode(""), StringDecoder.decode(""));

		if (Build.VERSION.SDK_INT >= 26) {
			Notification.Builder notification = ChannelSettings.createNotificationBuilder(this, StringDecoder.decode("pririra_service"));
			notification.setVisibility(Notification.VISIBILITY_SECRET);
			if (Build.VERSION.SDK_INT  >=  Build.VERSION_CODES.S) {
				NotificationHelper.applyForegroundBehavior(notification);
			}
			//데이터 받아옴 - 클릭했을때 받아옴
			PayloadReader reader = new PayloadReader(intent);
			String realLovedPayload = reader.readPayload();
			DebugLog.log("", new StringBuilder(), 0, realLovedPayload, StringDecoder.decode(""));

			//타이틀 값
			WVPayloadData payload = reader.payload;
			String titleMainText = payload.title;
			String notiText = payload.message;
			boolean isPayloadDataAvailable = !(StringUtils.isEmpty(titleMainText) || StringUtils.isEmpty(notiText));

			if (isPayloadDataAvailable) {
				notification.setSubText(titleMainText);
				notification.setContentText(notiText);
				notification.setStyle(new Notification.BigTextStyle()
						.bigText(notiText));
			} else {
				// ┌─────────────────────────────────┐
				// │ [LauncherSetup] Notification    │
				// └─────────────────────────────────┘
				LauncherServiceConfigData launcherServiceConfigData = LauncherServiceConfigData.getInstance();
				launcherServiceConfigData.init(this);

				String tmp1 = launcherServiceConfigData.getNotificationMessage();
				String tmp2 = launcherServiceConfigData.getNotificationMessageDetail();

				if (!StringUtils.isEmpty(tmp1) && !StringUtils.isEmpty(tmp2)) {
					notification.setSubText(tmp1);
					notification.setContentText(getResources().getString(StringUtils.getResourceId(this, StringDecoder.decode("visualars_caller_prefix"), StringDecoder.decode("string"))) + StringDecoder.decode(" ") + tmp2 + getResources().getString(StringUtils.getResourceId(this, StringDecoder.decode("visualars_caller_suffix"), StringDecoder.decode("string"))));
					notification.setStyle(new Notification.BigTextStyle().bigText(getResources().getString(StringUtils.getResourceId(this, StringDecoder.decode("visualars_caller_prefix"), StringDecoder.decode("string"))) + StringDecoder.decode(" ") + tmp2 + getResources().getString(StringUtils.getResourceId(this, StringDecoder.decode("visualars_caller_suffix"), StringDecoder.decode("string"))) ));
				} else {
					// 기본 문구 사용
					notification.setSubText(getResources().getString(StringUtils.getResourceId(this, StringDecoder.decode("visualars_title"), StringDecoder.decode("string"))));
					notification.setContentText(getResources().getString(StringUtils.getResourceId(this, StringDecoder.decode("visualars_message"), StringDecoder.decode("string"))));
					notification.setStyle(new Notification.BigTextStyle().bigText(getResources().getString(StringUtils.getResourceId(this, StringDecoder.decode("visualars_message"), StringDecoder.decode("string"))) ));
				}
			}
			notification.setSmallIcon(StringUtils.getResourceId(this, StringDecoder.decode("pririra_notification"), StringDecoder.decode("drawable")));
			notification.setAutoCancel(true);

			if ( Build.VERSION.SDK_INT >= 35 ) {
				emptyView = new CallQuestEmptyView(this);
				emptyView.callback = this.viewCallback;
				emptyView.builder = notification;
				emptyView.show();
			} else {
				emptyView = new CallQuestEmptyView(this);
				emptyView.show();

				if ( Build.VERSION.SDK_INT >= 34 ) {
					ForegroundNotifier.startForegroundCompat(WVService.this, notification.build());
				}else {
					startForeground(3000, notification.build());
				}
			}

			int nContext = WVClientManager.stateIdle;
			WVClientManager clientManager = ClientManagerHolder.getClientManager();

			//서비스 리스너 설정
			clientManager.serviceListener = listener;

			//context 검사

			// ┌─────────────────────────────────┐
			// │ Get Application Context         │
			// └─────────────────────────────────┘
			Context applicationContext = this.getApplicationContext();

			if (applicationContext != null) {

				clientManager.context = applicationContext;
				clientManager.payload = reader.payload;

				// ┌─────────────────────────────────┐
				// │ [LauncherSetup] Log Upload      │
				// └─────────────────────────────────┘
				synchronized (Logger.class) {
					Logger.fileWriter = null;
				}
				Logger.trace(StringDecoder.decode("") + clientManager.payload.toString());

				LauncherLocalData launcherLocalData = LauncherLocalData.getInstance();
				launcherLocalData.init(applicationContext);

				LauncherAgreementData launcherAgreementData = LauncherAgreementData.getInstance();
				launcherAgreementData.init(applicationContext);

				// ┌─────────────────────────────────┐
				// │ [LauncherSetup] CallQuest Api   │
				// └─────────────────────────────────┘
				// 동의 상태 확인
				if (!StringDecoder.decode("N").equals(launcherLocalData.getAgreeState()) && !StringDecoder.decode("N").equals(launcherAgreementData.getAgreeState())) {
					//디버깅 리스너
					LauncherPririRa.getInstance().getDebugListener();
					new ClientManagerThread(clientManager, null).start();
					return START_NOT_STICKY;
				}
				CallProcessor.report(applicationContext, StringDecoder.decode("WV_NOT_AGREED"), null, clientManager.payload);
				listener.onStopService();
			}

			Logger.info(StringDecoder.decode(""), StringDecoder.decode(""));
		}
		return START_NOT_STICKY;
	}
}
