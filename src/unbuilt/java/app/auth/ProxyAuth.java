/*
 * Publishes the proxy API, pairing a new client key with a ProxyClientFactory.
 */
package app.auth;

import d6.Api;

public final class ProxyAuth {
	public static final Api<ProxyOptions> PROXY_API;

	static {
		final Api.ClientKey clientKey = new Api.ClientKey<>();
		PROXY_API = new Api<>("Auth.PROXY_API", new ProxyClientFactory(), clientKey);
	}
}
