/*
 * Makes HTTPS GET and POST calls and returns a response body only when the response media type
 * matches the one requested. Null covers failures and mismatches alike. Each request builds a
 * fresh client in createClient. That client receives the instance's attributes, the shared static
 * SSL parameter list, the user agent, the accepted media type and any request headers left on the
 * previous client. The factory methods choose the trust configuration and the user agent. Because
 * the latest client stays in a field, getLastResponse, setRequestHeader and getResponseHeader all
 * act on the most recent request.
 */
package com.samsung.sds.fido.uaf.client.common.http;

import android.util.Log;

import checks.ArgumentChecks;

import dj.b_2;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.SSLContext;

import ji.d;
import ji.g_2;

import ki.e_2;
import ki.f_2;
import ki.m_2;
import ki.p_2;
import ki.s_2;
import ki.t_2;
import ki.u_2;
import ki.v_2;
import ki.w_2;
import ki.x;

import qi.k;

import wi.c;

import zi.a_2;

public final class RestClient {
	
	private static final String TAG = RestClient.class.getSimpleName();
	
	/**
	 * The default user agent for the factories that don't take one from the caller.
	 */
	public static final String USER_AGENT_OXYGEN = "O2C/1.0";
	public static final String USER_AGENT_RP = "O2RPC/1.0";
	
	private final String userAgent;
	/**
	 * Replaced on each request and null until the first one.
	 */
	private a_2 client;
	/**
	 * Copied into each new client's context. It holds "protocol" from the constructor and, when
	 * sslConfig is set, "sslContextFactory".
	 */
	private final Map<String, Object> attributes = new HashMap<String, Object>();
	private final c sslConfig;
	
	/**
	 * Static, so every instance shares it. It is filled once with one protocol entry and 15 cipher
	 * suite entries under a repeated key.
	 */
	private static final b_2<v_2> sslParams;
	
	static {
		sslParams = new b_2<>(v_2.class);
		sslParams.add(new v_2("enabledProtocols", "TLSv1.2"));
		sslParams.add(new v_2("enabledCipherSuites", "TLS_RSA_WITH_AES_128_CBC_SHA")); // AES128-SHA
		sslParams.add(new v_2("enabledCipherSuites", "TLS_DHE_DSS_WITH_AES_128_GCM_SHA256")); // DHE-DSS-AES128-GCM-SHA256
		sslParams.add(new v_2("enabledCipherSuites", "TLS_DHE_DSS_WITH_AES_256_GCM_SHA384")); // DHE-DSS-AES256-GCM-SHA384
		sslParams.add(new v_2("enabledCipherSuites", "TLS_DHE_RSA_WITH_AES_128_GCM_SHA256")); // DHE-RSA-AES128-GCM-SHA256
		sslParams.add(new v_2("enabledCipherSuites", "TLS_DHE_RSA_WITH_AES_256_GCM_SHA384")); // DHE-RSA-AES256-GCM-SHA384
		sslParams.add(new v_2("enabledCipherSuites", "TLS_ECDH_ECDSA_WITH_AES_128_GCM_SHA256")); // ECDH-ECDSA-AES128-GCM-SHA256
		sslParams.add(new v_2("enabledCipherSuites", "TLS_ECDH_ECDSA_WITH_AES_256_GCM_SHA384")); // ECDH-ECDSA-AES256-GCM-SHA384
		sslParams.add(new v_2("enabledCipherSuites", "TLS_ECDH_RSA_WITH_AES_128_GCM_SHA256")); // ECDH-RSA-AES128-GCM-SHA256
		sslParams.add(new v_2("enabledCipherSuites", "TLS_ECDH_RSA_WITH_AES_256_GCM_SHA384")); // ECDH-RSA-AES256-GCM-SHA384
		sslParams.add(new v_2("enabledCipherSuites", "TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256")); // ECDHE-ECDSA-AES128-GCM-SHA256
		sslParams.add(new v_2("enabledCipherSuites", "TLS_ECDHE_ECDSA_WITH_AES_256_GCM_SHA384")); // ECDHE-ECDSA-AES256-GCM-SHA384
		sslParams.add(new v_2("enabledCipherSuites", "TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256")); // ECDHE-RSA-AES128-GCM-SHA256
		sslParams.add(new v_2("enabledCipherSuites", "TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384")); // ECDHE-RSA-AES256-GCM-SHA384
		sslParams.add(new v_2("enabledCipherSuites", "TLS_RSA_WITH_AES_128_GCM_SHA256")); // AES128-GCM-SHA256
		sslParams.add(new v_2("enabledCipherSuites", "TLS_RSA_WITH_AES_256_GCM_SHA384")); // AES256-GCM-SHA384
	}
	
	/**
	 * Returns "" when the media types match but the call gave no body. A null result therefore
	 * comes only from a failure, a missing response type or a mismatch.
	 */
	private String requestBody(final String uri, final String acceptType, final boolean enableFollowingRedirects) {
		
		ArgumentChecks.checkArgument("uri is null", uri != null);
		ArgumentChecks.checkArgument("acceptType is null", acceptType != null);
		
		final s_2 mediaType = this.parseMediaType(acceptType);
		this.client = this.createClient(uri, mediaType);
		// Set after creation because createClient has no parameter for redirects.
		this.client.e = enableFollowingRedirects;
		try {
			final String body = (this.client.e(u_2.i, null) == null) ? null : this.client.d_3.d.t();// request
			final s_2 responseMediaType = (this.client.d_3 == null || this.client.d_3.d == null) ? null : this.client.d_3.d.e();
			if (this.isMediaTypeMatch(mediaType, responseMediaType)) {
				// check response media type
				return ((body == null) ? "" : body);
			} else {
				return null;
			}
		} catch (zi.b_2 e) {
			// The library's request exception is logged with the last response and then treated
			// like a mismatch.
			Log.w(RestClient.TAG, this.client.d_3.p + ": " + e.getMessage());
			return null;
		} catch (IOException e) {
			Log.w(RestClient.TAG, "Failed to get the response body: " + e.getMessage());
			return null;
		}
	}
	
	private s_2 parseMediaType(final String value) {
		return s_2.h(value);
	}
	
	private a_2 createClient(final String uri, final s_2 mediaType) {
		// Builds a new client for one request, so no settings leak between calls except the
		// headers carried over below.
		final a_2 c = new a_2(new d(), uri);
		
		// keep the request headers set on the previous client
		final Object headers = (this.client == null) ? null : this.client.c.a().get("org.restlet.http.headers");
		// setRequestHeader writes to the previous client, so this copy is what lets those headers
		// reach the next request.
		if (headers != null) {
			c.c.a().put("org.restlet.http.headers", headers);
		}
		
		// With no sslConfig, as from newRestClient(userAgent), only the "protocol" attribute is
		// installed.
		if (this.sslConfig != null) {
			this.attributes.put("sslContextFactory", this.sslConfig);
		}

		// replace the context attributes and parameters, each under its own lock
		final d context = c.b;
		final Map<String, Object> attributes = this.attributes;
		synchronized (context.c_3) {
			final ConcurrentHashMap current = context.c_3;
			// A HashMap is never the same object as the context's ConcurrentHashMap, so the
			// clear-and-copy always runs.
			if (attributes != current) {
				current.clear();
				if (attributes != null) {
					context.c_3.putAll(attributes);
				}
			}
		}
		final d parametersContext = c.b;
		synchronized (parametersContext.e) {
			final dj.d current = parametersContext.e;
			// Every new client gets a copy of the shared static list, so all instances use the
			// same protocol and cipher settings.
			if (RestClient.sslParams != current) {
				current.clear();
				if (RestClient.sslParams != null) {
					parametersContext.e.addAll(RestClient.sslParams);
				}
			}
		}

		final f_2 p = new f_2();
		p.g = this.userAgent;
		c.c.h = p;
		c.i = true;
		c.c.m = x.j;

		// accepted metadata of the request
		final f_2 clientInfo = (c.c == null) ? null : c.c.d();
		// The array holds only the parsed accept type, so the first branch runs unless parsing
		// returned null, which falls through to the last branch.
		final t_2[] accepted = { mediaType };
		for (final t_2 metadata : accepted) {
			if (metadata instanceof s_2) {
				clientInfo.d().add(new w_2((s_2) metadata, 1.0F, null));
			} else if (metadata instanceof p_2) {
				clientInfo.c().add(new w_2((p_2) metadata, 1.0F, null));
			} else if (metadata instanceof m_2) {
				clientInfo.b().add(new w_2((m_2) metadata, 1.0F, null));
			} else {
				clientInfo.a().add(new w_2((e_2) metadata, 1.0F, null));
			}
		}
		
		return c;
	}
	
	private boolean isMediaTypeMatch(final s_2 acceptMediaType, final s_2 responseMediaType) {
		// A response without a media type counts as a mismatch. Otherwise two components of each
		// type are compared, ignoring case.
		if (responseMediaType == null) {
			Log.w(RestClient.TAG, "responseMediaType is null");
			return false;
		}
		
		if (responseMediaType.c().equalsIgnoreCase(acceptMediaType.c()) &&
				responseMediaType.e().equalsIgnoreCase(acceptMediaType.e())) {
			return true;
		} else {
			Log.w(RestClient.TAG, "responseMediaType is mismatched.(responseMediaType=" + 
					responseMediaType + ", acceptMediaType=" + acceptMediaType + ")");
			return false;
		}
	}
	
	/**
	 * Private: instances come only from the static factories. Every instance starts with the
	 * "protocol" attribute.
	 */
	private RestClient(final c sslConfig, final String userAgent) {
		this.sslConfig = sslConfig;
		this.attributes.put("protocol", "TLSv1.2");
		this.userAgent = userAgent;
	}
	
	public static RestClient newRestClientFromBks(final String trustStorePath, final String password) {
		return newRestClient(trustStorePath, password, "BKS");
	}
	
	public static RestClient newRestClientFromJks(final String trustStorePath, final String password) {
		return newRestClient(trustStorePath, password, "JKS");
	}
	
	/**
	 * Only trust store settings are given; the key store path, provider and type are set to null.
	 */
	public static RestClient newRestClient(final String trustStorePath, final String password, final String type) {
		final wi.b_2 config = new wi.b_2();
		config.setTrustStorePath(trustStorePath);
		config.setTrustStorePassword(password);
		config.setTrustStoreType(type);
		config.setKeyStorePath(null);
		config.setKeyStoreProvider(null);
		config.setKeyStoreType(null);
		
		return new RestClient(config, RestClient.USER_AGENT_OXYGEN);
	}
	
	public static RestClient newRestClient(final SSLContext context) {
		// createSslContext returns the caller's context as given, and init ignores the parameter
		// list it receives.
		final wi.b_2 config = new wi.b_2() {
			@Override
			public SSLContext createSslContext() {
				return context;
			}
			
			@Override
			public void init(final b_2<v_2> context) {
				// Do nothing
			}
		};
		
		return new RestClient(config, RestClient.USER_AGENT_OXYGEN);
	}
	
	public static RestClient newRestClient(final SSLContext context, final String userAgent) {
		// Same as the one-argument form, except that the user agent comes from the caller.
		final wi.b_2 config = new wi.b_2() {
			@Override
			public SSLContext createSslContext() {
				return context;
			}
			
			@Override
			public void init(final b_2<v_2> context) {
				// Do nothing
			}
		};
		
		return new RestClient(config, userAgent);
	}
	
	public static RestClient newRestClient(final String userAgent) {
		// No SSL configuration is set, so createClient never adds "sslContextFactory".
		return new RestClient(null, userAgent);
	}
	
	public String get(final String uri, final String acceptType) {
		// Follows redirects and returns the same result as requestBody.
		return this.requestBody(uri, acceptType, true);
	}
	
	public String getFollowingRedirects(final String uri, final String acceptType) {
		return this.requestBody(uri, acceptType, true);
	}
	
	public String post(final String uri, final String body) {
		// Sends and accepts the UAF message media type.
		return this.post(uri, body, "application/fido+uaf; charset=utf-8", "application/fido+uaf");
	}
	
	public String post(final String uri, final String body, final String contentType, final String acceptType) {
		
		ArgumentChecks.checkArgument("uri is null", uri != null);
		ArgumentChecks.checkArgument("body is null", body != null);
		ArgumentChecks.checkArgument("contentType is null", contentType != null);
		ArgumentChecks.checkArgument("acceptType is null", acceptType != null);
		
		final s_2 mediaType = this.parseMediaType(acceptType);
		this.client = this.createClient(uri, mediaType);
		
		final yi.g_2 e = new yi.g_2(body, this.parseMediaType(contentType));
		
		try {
			final String responseBody = (this.client.e(u_2.p, e) == null) ? null : this.client.d_3.d.t();
			
			final s_2 responseMediaType = (this.client.d_3 == null || this.client.d_3.d == null) ? null : this.client.d_3.d.e();
			if (responseMediaType == null) {
				Log.w(RestClient.TAG, responseMediaType + " != " + mediaType);
				return null;
			}
			if (this.isMediaTypeMatch(mediaType, responseMediaType)) {
				// check response media type
				return ((responseBody == null) ? "" : responseBody);
			} else {
				return null;
			}
		} catch (zi.b_2 e1) {
			Log.w(RestClient.TAG, this.client.d_3.p + ": " + e1.getMessage() + ", Cause: " +
					((e1.getCause() != null) ? e1.getCause().getMessage() : "Unknown"));
			return null;
		} catch (IOException e1) {
			Log.w(RestClient.TAG, "Failed to get the response body: " + e1.getMessage());
			return null;
		} finally {
			e.x();
		}
	}
	
	public g_2 getLastResponse() {
		// Null before the first request; after that, the response of the most recent call.
		return (this.client == null) ? null : this.client.d_3;
	}
	
	public boolean setRequestHeader(final Map<String, String> headers) {
		
		if (this.client == null) {
			return false;
		} else {
			final dj.d headerList = (b_2) this.client.c.a().get("org.restlet.http.headers");
			final dj.d list;
			if (headerList == null) {
				list = new b_2<>(k.class);
			} else {
				list = headerList;
			}
			
			for (final String key: headers.keySet()) {
				list.add(new k(key, headers.get(key)));
			}
			this.client.c.a().put("org.restlet.http.headers", list);
			return true;
		}
	}
	
	public Map<String, String> getResponseHeader(){
		
		final ConcurrentHashMap headers = (ConcurrentHashMap) this.client.d_3.a();
		final b_2 headerList = (b_2) headers.get("org.restlet.http.headers");
		if ((headerList == null) || (headerList.isEmpty())) {
			return null;
		} else {
			
			final Map<String, String> result = new HashMap<String, String>();
			final HashSet<String> keys = (HashSet<String>) headerList.m();
			for (final String key: keys) {
				result.put(key, headerList.r(key));
			}
			return result;
		}
	}
}
