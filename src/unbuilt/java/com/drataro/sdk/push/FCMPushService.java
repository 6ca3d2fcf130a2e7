/*
 * Relays each incoming Firebase Cloud Messaging message as two app broadcasts. The first goes
 * straight to PushReceiver and carries the data payload as a single JSON string plus the message
 * id. The second carries the full message extras. It goes either to a receiver class named in the
 * properties file or, if none resolves, to an implicit action limited to this app's package. The
 * send callbacks only log before delegating to the superclass.
 */
package com.drataro.sdk.push;

import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.drataro.sdk.IPMSConsts;
import com.drataro.sdk.common.util.CLog;
import com.drataro.sdk.common.util.ProPertiesFileUtil;

import org.json.JSONObject;

public class FCMPushService extends FirebaseMessagingService implements IPMSConsts {

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		try {
			CLog.i("FCM OnMessageReceived From : " + remoteMessage.getFrom());
			CLog.i("Message data payload: " + remoteMessage.getData());
			// A failure while building or sending this broadcast is only logged, so the second
			// broadcast below still runs.
			Intent rec = new Intent(getApplicationContext(), PushReceiver.class);
			rec.setAction("com.google.android.fcm.intent.RECEIVE");
			rec.addCategory(getApplication().getPackageName());
			// The data map becomes one string, for example {"k":"v"}, rather than separate extras.
			rec.putExtra("org.mosquitto.android.mqtt.MSG", new JSONObject(remoteMessage.getData()).toString());
			rec.putExtra("message_id", remoteMessage.getMessageId());
			sendBroadcast(rec);
		} catch (Exception e) {
			CLog.e(e.getMessage());
		}


		Intent msgrcv = null;

		// An absent entry, or a class name that Class.forName cannot load, leaves msgrcv null and
		// selects the implicit intent below.
		String receiverClass = ProPertiesFileUtil.getString(getApplicationContext(), "push_receiver_class");

		if(receiverClass != null) {
			try {

				Class<?> cls = Class.forName(receiverClass);
				msgrcv = new Intent(getApplicationContext(), cls).putExtras(remoteMessage.toIntent());

				msgrcv.setAction("com.drataro.sdk.push");

			} catch (ClassNotFoundException ignored) {

			}
		}

		if(msgrcv == null) {
			msgrcv = new Intent("com.drataro.sdk.push").putExtras(remoteMessage.toIntent());
			// setPackage keeps the implicit action broadcast inside this app.
			msgrcv.setPackage(getApplicationContext().getPackageName());
		}

		if(msgrcv != null) {
			// Both intent variants get the package name as a category.
			msgrcv.addCategory(getApplicationContext().getPackageName());
			getApplicationContext().sendBroadcast(msgrcv);
		}
	}

	@Override
	public void onMessageSent(String msgId) {
		CLog.e("onMessageSent() " + msgId);
		super.onMessageSent(msgId);
	}

	@Override
	public void onSendError(String msgId, Exception exception) {
		CLog.e("onSendError() " + msgId + ", " + exception.toString());
		super.onSendError(msgId, exception);
	}

	@Override
	public void onNewToken(String token) {
		super.onNewToken(token);
	}
}
