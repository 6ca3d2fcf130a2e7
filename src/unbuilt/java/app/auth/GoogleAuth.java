/*
 * Registers the Google sign-in API: the static block creates a client key and a sign-in client
 * factory, forces ProxyAuth to initialise, then publishes the factory and key under the name
 * Auth.GOOGLE_SIGN_IN_API. The nested SignInOptions is an immutable value copied from a mutable
 * builder and compared by its refresh flag and account name.
 */
package app.auth;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import d6.Api;

import f6.Objects;

import java.util.Arrays;

public final class GoogleAuth {
	public static final Api<GoogleSignInOptions> signInApi;
	static {
		final Api.ClientKey clientKey = new Api.ClientKey<>();
		new SignInApiFactory();
		final GoogleSignInClientFactory signInClientFactory = new GoogleSignInClientFactory();
		// reading the proxy API loads ProxyAuth at this point
		final Api<ProxyOptions> proxyApi = ProxyAuth.PROXY_API;
		signInApi = new Api<>("Auth.GOOGLE_SIGN_IN_API", signInClientFactory, clientKey);
	}

	@Deprecated
	public static final class SignInOptions implements Api.ApiOptions {
		public static final SignInOptions DEFAULT_OPTIONS;

		public final boolean forceCodeRefresh;
		public final String accountName;

		static {
			// The default options leave the account name null and code refresh off.
			final SignInOptionsBuilder builder = new SignInOptionsBuilder();
			builder.forceCodeRefresh = false;
			DEFAULT_OPTIONS = new SignInOptions(builder);
		}

		public SignInOptions(SignInOptionsBuilder builder) {
			this.forceCodeRefresh = builder.forceCodeRefresh;
			this.accountName = builder.accountName;
		}

		/**
		 * equals and hashCode both rest on the refresh flag and account name plus a constant null
		 * slot, so equal options hash alike.
		 */
		@Override
		public final boolean equals(Object obj) {
			if (obj == this)
				return true;

			if (!(obj instanceof SignInOptions))
				return false;

			final SignInOptions signInOptions = (SignInOptions) obj;
				return Objects.equal(null, null) &&
						this.forceCodeRefresh == signInOptions.forceCodeRefresh &&
						Objects.equal(this.accountName, signInOptions.accountName);
		}

		@Override
		public final int hashCode() {
			return Arrays.hashCode(new Object[] {null, forceCodeRefresh, accountName});
		}

		@Deprecated
		public static final class SignInOptionsBuilder {

			public Boolean forceCodeRefresh;

			public String accountName;
		}
	}
}
