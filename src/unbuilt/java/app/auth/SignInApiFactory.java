/*
 * Creates auth clients by casting the options to GoogleAuth.SignInOptions and passing them, with
 * context, looper, settings and callbacks, to a new AuthClient.
 */
package app.auth;

import android.content.Context;
import android.os.Looper;

import d6.Api;
import d6.GoogleApiClient;

import f6.ClientSettings;

import r6.AuthClient;

public final class SignInApiFactory extends Api.AbstractClientBuilder {
	@Override
	public final Api.Client buildClient(Context context, Looper looper, ClientSettings remoteConfig, Api.ApiOptions blockStoreConfig, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
		// Options of any other type throw ClassCastException before a client is made.
		GoogleAuth.SignInOptions signInOptions = (GoogleAuth.SignInOptions) blockStoreConfig;
		return new AuthClient(context, looper, remoteConfig, signInOptions, connectionCallbacks, connectionFailedListener);
	}
}
