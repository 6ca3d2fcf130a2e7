/*
 * Builds sign-in clients for the Google sign-in API: the generic options are cast to
 * GoogleSignInOptions and handed, with the context, looper, settings and callbacks, to a new
 * SignInClient.
 */
package app.auth;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import d6.Api;
import d6.GoogleApiClient;

import f6.ClientSettings;

import z5.SignInClient;

public final class GoogleSignInClientFactory extends Api.AbstractClientBuilder {
	@Override
	public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Api.ApiOptions apiOptions, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener) {
		// Options of any other type throw ClassCastException here.
		GoogleSignInOptions googleSignInOptions = (GoogleSignInOptions) apiOptions;
		return new SignInClient(context, looper, clientSettings, googleSignInOptions, connectionCallbacks, onConnectionFailedListener);
	}
}
