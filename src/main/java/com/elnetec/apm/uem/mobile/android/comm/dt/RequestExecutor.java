/*
 * Sends monitoring beacons, collected data and crash files over HTTP or HTTPS with Apache
 * HttpClient, and reports results back to an Android Handler. sendBeacon and sendData first store
 * a response handler bound to the caller's Handler and response id. They then call performRequest,
 * which flattens the parameter map into one string and dispatches to a GET, a data POST or a file
 * POST. Each request builds a fresh client through createHttpClient and shuts its connection
 * manager down afterwards. When HttpConstants.CookieString is set and Core.isPremium() is true,
 * every request carries it as a Cookie header.
 */
package com.elnetec.apm.uem.mobile.android.comm.dt;

import android.os.Handler;
import android.os.Message;

import com.elnetec.apm.uem.mobile.android.AdkSettings;
import com.elnetec.apm.uem.mobile.android.Core;
import com.elnetec.apm.uem.mobile.android.Global;
import com.elnetec.apm.uem.mobile.android.comm.AbsCommHandlerActions;
import com.elnetec.apm.uem.mobile.android.comm.HttpConstants;
import com.elnetec.apm.uem.mobile.android.comm.LocalX509TrustManager;
import com.elnetec.apm.uem.mobile.android.util.Utility;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.BrowserCompatHostnameVerifier;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.FileEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class RequestExecutor extends AbsCommHandlerActions {
	private static final String TAG = Global.LOG_PREFIX + RequestExecutor.class.getSimpleName();
	/**
	 * Request kinds that performRequest dispatches on; createHttpClient returns null for
	 * HUC_POST_FILE_TYPE, so that kind must never reach it.
	 */
	private static final int GET_TYPE = 2;
	private static final int POST_TYPE = 1;
	private static final int HUC_POST_FILE_TYPE = 3;
	/**
	 * Shared by all requests and replaced by each sendBeacon or sendData call. execute and
	 * execPostDataRequest report through whichever handler was stored last; sendCrashFile does not
	 * set it.
	 */
	private ResponseHandler<String> respHandler = null;

	@Override
	public void sendBeacon(Handler handler, long responseId, AdkSettings adkSettings) {
		// The handler must be stored before performRequest, because the GET path delivers its
		// outcome only through respHandler.
		respHandler = getRespHandler(handler, responseId);
		// A GET whose URL becomes mUrl + "/" + beacon + encoded parameter values + urlSfx, as
		// assembled in execGetRequest.
		performRequest(null, adkSettings.getmUrl() + "/" + adkSettings.getBeacon(true),
				adkSettings.getUpdateRequestParams(), GET_TYPE, adkSettings.getUrlSfx());

	}

	@Override
	public void sendData(Handler handler, long responseId, AdkSettings adkSettings, Map<String, String> request,
			String urlSfx) {
		int type;
		String query;
		// In POST mode the parameter values travel in the body and the URL only carries the type
		// and encoded application id. In GET mode they are encoded and appended right after
		// "?info=".
		if (adkSettings.usePostData.get()) {
			type = POST_TYPE;
			query = "?type=mobileinfo" + "&appName=" + this.encode(adkSettings.applicationId);
		} else {
			type = GET_TYPE;
			query = "?info=";
		}

		respHandler = getRespHandler(handler, responseId);
		performRequest(null, adkSettings.getmUrl() + "/" + adkSettings.getBeacon(false) + query, request, type, urlSfx);
	}

	@Override
	public int sendCrashFile(AdkSettings adkSettings, String urlSfx, Map<String, String> request) {
		// The returned code comes straight from execPostFileRequest and is 500 when the upload
		// fails. The urlSfx argument is passed on as the data parameter, which execPostFileRequest
		// uses as the file name.
		return performRequest("application/zip", adkSettings.getmUrl() + "/" + adkSettings.getBeacon(false) + "?crash="
				, request, HUC_POST_FILE_TYPE, urlSfx);

	}

	private int performRequest(String contentType, String url, Map<String, String> request, int type, String data) {
		if (Global.DEBUG) {
			Utility.zlogD(TAG, String.format("performRequest: %s, allow any certificate: %s", url,
					HttpConstants.bGHttpsAnyCert));
		}
		// Only the POST paths overwrite this. A GET always returns 200 here, and its real status
		// reaches the caller only through respHandler.
		int rc = 200;
		Set<String> params = null;
		Iterator<String> i = null;
		Map<String, String> requestParams = new HashMap<String, String>();

		// Copying into a local map lets a null or empty request be treated as an empty query.
		if (request != null && request.size() > 0) {
			requestParams.putAll(request);
		}
		params = requestParams.keySet();
		i = params.iterator();
		String query = "";
		// Only values are joined, with no keys or separators, in HashMap iteration order. For
		// example, {a=x, b=y} yields "xy" or "yx".
		while (i.hasNext()) {
			String key = (String) i.next();
			query += requestParams.get(key);
		}

		if (type == GET_TYPE) {
			DefaultHttpClient client = createHttpClient(type);
			execGetRequest(client, url, query, data);
			// Shutting down releases the per-request connection pool. Nothing reuses this client
			// afterwards.
			client.getConnectionManager().shutdown();
		} else if (type == HUC_POST_FILE_TYPE) {
			rc = execPostFileRequest(url, query, data);
		} else if (type == POST_TYPE) {
			rc = execPostDataRequest(url, query);
		}
		return rc;
	}

	public int execPostDataRequest(String url, String data) {
		DefaultHttpClient client = createHttpClient(POST_TYPE);
		if (Global.DEBUG) {
			Utility.zlogD(TAG, String.format("aPOST url: %s -- data: %s -- sending byte array", url, data));
		}
		String reason = null;
		// Stays 500 if execution throws or the response has no status line.
		int rc = 500;
		try {
			HttpPost request = new HttpPost(url);

			if (HttpConstants.CookieString != null && Core.isPremium()) {
				request.setHeader("Cookie", HttpConstants.CookieString);
			}

			// The whole flattened query is encoded and sent as the body text.
			request.setEntity(new StringEntity(encode(data)));
			HttpResponse response = client.execute(request);
			if (response != null) {
				StatusLine statusLine = response.getStatusLine();
				if (statusLine != null) {
					rc = statusLine.getStatusCode();
					reason = statusLine.getReasonPhrase();
				}
			}

			if (Global.DEBUG) {
				Utility.zlogD(TAG, String.format("aPOST rc=%d reason:%s", rc, reason));
			}
			// The real response goes to the stored handler, which posts a Message to the caller's
			// Handler.
			respHandler.handleResponse(response);
		} catch (Exception e) {
			Utility.zlogE(TAG, "Failed to aPOST message data", e);
			try {
				// On any failure a synthetic 500 response carrying the exception message as its
				// reason is built. This keeps the Handler informed of every outcome.
				BasicHttpResponse r = new BasicHttpResponse(new ProtocolVersion("HTTP_ERROR", 1, 1), 500, "ERROR");
				r.setReasonPhrase(e.getMessage());
				respHandler.handleResponse(r);
			} catch (Exception ex) {
				if (Global.DEBUG)
					Utility.zlogE(TAG, "Error handling failed", ex);
			}
		}
		// Runs after both the success and failure branches, so connections are always released.
		client.getConnectionManager().shutdown();
		return rc;
	}

	@Override
	public int execPostFileRequest(String url, String data, String filename) {
		String reason = null;
		int rc = 500;
		DefaultHttpClient client = createHttpClient(POST_TYPE);

		data = encode(data);
		// The encoded parameter values are appended directly to the URL, so a crash URL ending in
		// "?crash=" receives them as that parameter's value.
		url += data;

		if (Global.DEBUG) {
			Utility.zlogD(TAG, String.format("aPOST to %s sending byte array", url));
		}
		try {
			HttpPost request = new HttpPost(url);
			if (HttpConstants.CookieString != null && Core.isPremium()) {
				request.setHeader("Cookie", HttpConstants.CookieString);
			}

			// The file is streamed as the request body with a zip content type.
			FileEntity entity = new FileEntity(new File(filename), "application/zip");
			request.setEntity(entity);
			HttpResponse response = client.execute(request);
			if (response != null) {
				StatusLine statusLine = response.getStatusLine();
				if (statusLine != null) {
					rc = statusLine.getStatusCode();
					reason = statusLine.getReasonPhrase();
				}
			}
			if (Global.DEBUG) {
				Utility.zlogD(TAG, String.format("aPOST rc=%d reason:%s", rc, reason));
			}
		} catch (Exception e) {
			Utility.zlogE(TAG, "Failed to aPOST crash data", e);
		}
		client.getConnectionManager().shutdown();
		return rc;
	}

	private void execGetRequest(DefaultHttpClient client, String url, String data, String sfx) {
		// The parameter string is encoded, but the suffix is appended as given.
		url += encode(data) + sfx;
		if (Global.DEBUG) {
			Utility.zlogD(TAG, String.format("Send %dbytes ... %s", url.length(), url));
		}
		HttpGet request = new HttpGet(url);
		if (HttpConstants.CookieString != null && Core.isPremium()) {
			request.setHeader("Cookie", HttpConstants.CookieString);
		}

		execute(client, request);
	}

	private void execute(HttpClient client, HttpRequestBase request) {
		try {
			// Passing respHandler makes HttpClient consume the entity inside the handler and
			// release the connection when it returns.
			client.execute(request, respHandler);
			if (Global.DEBUG) {
				Utility.zlogD(TAG, "Send completed");
			}
		} catch (Exception e) {
			if (Global.DEBUG) {
				Utility.zlogE(TAG, "Send failed", e);
			}
			try {
				// Same fallback as the data POST: a synthetic 500 response with the exception
				// message, so the Handler still receives a Message.
				BasicHttpResponse r = new BasicHttpResponse(new ProtocolVersion("HTTP_ERROR", 1, 1), 500, "ERROR");
				r.setReasonPhrase(e.getMessage());
				respHandler.handleResponse(r);
			} catch (Exception ex) {
				if (Global.DEBUG)
					Utility.zlogE(TAG, "Error handling failed", ex);
			}
		}
	}

	private DefaultHttpClient createHttpClient(int type) {
		DefaultHttpClient httpClient = null;

		if (type != HUC_POST_FILE_TYPE) {
			HttpParams params = new BasicHttpParams();
			// The timeout is configured in seconds and converted to milliseconds. For example, 30
			// gives 30000 ms for both the connect and the read timeout.
			HttpConnectionParams.setConnectionTimeout(params, HttpConstants.iCommTimeout * 1000);
			HttpConnectionParams.setSoTimeout(params, HttpConstants.iCommTimeout * 1000);

			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));

			// The https scheme is registered only when HTTPS is enabled. It is served by
			// SimpleSSLSocketFactory, built from the shared keystore and the any-certificate flag.
			if (HttpConstants.bGHttps) {

				registry.register(new Scheme("https",
						new SimpleSSLSocketFactory(HttpConstants.mKeyStore, HttpConstants.bGHttpsAnyCert), 443));

				// Create an HttpClient with the ThreadSafeClientConnManager
				ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);
				httpClient = new DefaultHttpClient(ccm, params);

			} else {
				// Without HTTPS, the client keeps only the timeout params and uses
				// DefaultHttpClient's own default connection manager.
				httpClient = new DefaultHttpClient(params);
			}
		}

		return httpClient;
	}

	/**
	 * A TLS socket factory for the https scheme. Certificate trust is delegated to
	 * LocalX509TrustManager, and each socket's host name is checked with the browser-compatible
	 * verifier.
	 */
	public class SimpleSSLSocketFactory implements LayeredSocketFactory {

		private SSLContext context = null;
		private KeyStore mKeyStore = null;
		private boolean allowAnyCert = false;

		public SimpleSSLSocketFactory(KeyStore keyStore, boolean anyCert) {
			this.mKeyStore = keyStore;
			this.allowAnyCert = anyCert;
		}

		private SSLContext createSimpleSSLContext() throws IOException {
			try {
				SSLContext context = SSLContext.getInstance("TLS");
				// No key managers are supplied, so the context presents no client certificate. A
				// null SecureRandom selects the default source.
				context.init(null, new TrustManager[] { new LocalX509TrustManager(mKeyStore, allowAnyCert) }, null);
				return context;
			} catch (Exception e) {
				// Any setup failure is rethrown as an IOException carrying only the original
				// message, so it surfaces as a connection failure.
				throw new IOException(e.getMessage());
			}
		}

		/**
		 * The context is created lazily on the first socket request and then reused by every later
		 * socket from this factory instance.
		 */
		private SSLContext getContext() throws IOException {
			if (this.context == null) {
				this.context = createSimpleSSLContext();
			}
			return this.context;
		}

		@Override
		public Socket connectSocket(Socket socket, String host, int port, InetAddress localAddress, int localPort,
				HttpParams params) throws IOException, UnknownHostException, ConnectTimeoutException {

			SSLSocket sslSocket;
			if (socket != null) {
				// A passed-in socket must already be an SSLSocket, otherwise the cast throws
				// ClassCastException.
				sslSocket = (SSLSocket) socket;
			} else {
				sslSocket = (SSLSocket) createSocket();
			}

			// Binding happens only when a local address or port was requested. A negative port
			// becomes 0 so the system picks an ephemeral port.
			if (localAddress != null || localPort > 0) {
				// we need to bind explicitly
				if (localPort < 0) {
					localPort = 0; // indicates "any"
				}
				InetSocketAddress isa = new InetSocketAddress(localAddress, localPort);
				sslSocket.bind(isa);
			}

			int connTimeout = HttpConnectionParams.getConnectionTimeout(params);
			int soTimeout = HttpConnectionParams.getSoTimeout(params);
			InetSocketAddress remoteAddress = new InetSocketAddress(host, port);

			sslSocket.connect(remoteAddress, connTimeout);
			// The read timeout is set after connecting because connect only applies the connect
			// timeout.
			sslSocket.setSoTimeout(soTimeout);
			// Throws an IOException when the server certificate's names do not match host, so the
			// caller never receives a socket for the wrong server.
			new BrowserCompatHostnameVerifier().verify(host, sslSocket);
			return sslSocket;

		}

		@Override
		public Socket createSocket() throws IOException {
			return getContext().getSocketFactory().createSocket();
		}

		@Override
		public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException,
				UnknownHostException {

			// Layers TLS over an already connected socket, such as a proxy tunnel, and then checks
			// the host name as connectSocket does.
			Socket sslSocket = getContext().getSocketFactory().createSocket(socket, host, port, autoClose);
			if (sslSocket instanceof SSLSocket) {
				new BrowserCompatHostnameVerifier().verify(host, (SSLSocket) sslSocket);
			}
			return sslSocket;
		}

		/**
		 * Checks whether a socket connection is secure. This factory creates TLS/SSL socket connections which, by
		 * default, are considered secure. <br/>
		 * Derived classes may override this method to perform runtime checks, for example based on the cypher suite.
		 * 
		 * @param socket
		 *            the connected socket
		 * @throws IllegalArgumentException
		 *             if the argument is invalid
		 */
		@Override
		public boolean isSecure(Socket socket) throws IllegalArgumentException {
			return true;
		}

		@Override
		public boolean equals(Object obj) {
			if (obj == null) {
				return false;
			}
			// Every instance of exactly this class is equal to every other, whatever its keystore
			// or flag. hashCode is therefore class-based to stay consistent.
			return obj.getClass().equals(SimpleSSLSocketFactory.class);
		}

		@Override
		public int hashCode() {
			return SimpleSSLSocketFactory.class.hashCode();
		}
	}

	private static ResponseHandler<String> getRespHandler(final Handler handler, final long responseId) {
		return new ResponseHandler<String>() {
			// The id is captured per handler, so each request's Message carries the id from the
			// sendBeacon or sendData call that created it.
			private long mResponseId = responseId;

			@Override
			public String handleResponse(HttpResponse response) {
				Message msg = null;
				StatusLine statusLine = response.getStatusLine();
				HttpEntity entity = response.getEntity();
				String text = null;
				if (entity != null) {
					try {
						InputStream istr = entity.getContent();
						BufferedInputStream bis = new BufferedInputStream(istr);
						byte[] bytes = Utility.readStream(bis);
						// The body is fully read and decoded with the platform default charset.
						String str = new String(bytes);
						text = str;
						// Only the first 200 characters are kept. For example, a 500-character
						// body is cut to 200 before it goes into the Message and the return value.
						if (text != null && text.length() > 200) {
							text = str.substring(0, 200);
						}
						msg = createMessage(handler, mResponseId, statusLine.getStatusCode(),
								statusLine.getReasonPhrase(), text, null);
					} catch (IOException e) {
						if (Global.DEBUG)
							Utility.zlogE(TAG, "Error handling response", e);

						// A read failure is reported with status -1 and the exception, without any
						// reason text.
						msg = createMessage(handler, mResponseId, -1, null, null, e);
					}
				} else {
					if (Global.DEBUG) {
						Utility.zlogD(TAG, "Empty response entity, HTTP error occurred");
					}
					// With no entity, status -1 is reported with the server's reason phrase, even
					// when the status line held a real code.
					msg = createMessage(handler, mResponseId, -1, statusLine.getReasonPhrase(), null, null);
				}
				// Hands the built Message to processMessage along with the caller's Handler; every
				// branch above sets msg first.
				processMessage(handler, msg);
				return text;
			}
		};
	}

}
