/*
 * Creates proxy clients: the generic options are cast to ProxyOptions and passed along with
 * context, looper, settings and callbacks to a new ProxyClientImpl.
 */
package app.auth;

import android.content.Context;
import android.os.Looper;

import d6.Api;

import e6.ConnectionCallbacks;
import e6.OnConnectionFailedListener;

import f6.ClientSettings;

import q6.ProxyClientImpl;

public final class ProxyClientFactory extends Api.AbstractClientBuilder {
	@Override
	public final Api.Client buildClient(Context context, Looper looper, ClientSettings remoteConfig, Api.ApiOptions proxyOptions, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener connectionFailedListener) {
		// A non-ProxyOptions argument throws ClassCastException.
		ProxyOptions originProxyOptions = (ProxyOptions) proxyOptions;
		return new ProxyClientImpl(context, looper, remoteConfig, originProxyOptions, connectionCallbacks, connectionFailedListener);
	}

}
