package com.elnetec.apm.uem.mobile.android;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.elnetec.apm.uem.mobile.android.comm.AbsCommHandlerActions;

/**
 * The agent's event loop: a looper thread whose handler takes the answers of the server.
 */
public class EventLoopThread extends HandlerThread {
	private final Context context;
	private Handler handler;

	public EventLoopThread(Context context) {
		super(Global.LOG_PREFIX + "EventLoop");
		this.context = context;
	}

	public synchronized Handler getEventHandler() {
		if (handler == null && getLooper() != null) {
			handler = new Handler(getLooper()) {
				@Override
				public void handleMessage(Message msg) {
					AbsCommHandlerActions.handleMessage(msg);
				}
			};
		}
		return handler;
	}

	public void shutdown() {
		quitSafely();
	}
}
