package com.elnetec.apm.uem.mobile.android.comm;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trusts the certificates of the given key store (the system's when none is given), or any
 * certificate when the agent was started to allow any.
 */
public class LocalX509TrustManager implements X509TrustManager {
	private final X509TrustManager standard;
	private final boolean allowAnyCert;

	public LocalX509TrustManager(KeyStore keyStore, boolean allowAnyCert) throws Exception {
		this.allowAnyCert = allowAnyCert;
		TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		factory.init(keyStore);
		X509TrustManager found = null;
		for (TrustManager tm : factory.getTrustManagers()) {
			if (tm instanceof X509TrustManager)
				found = (X509TrustManager) tm;
		}
		if (found == null)
			throw new IllegalStateException("No X509TrustManager");
		this.standard = found;
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		standard.checkClientTrusted(chain, authType);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		if (!allowAnyCert)
			standard.checkServerTrusted(chain, authType);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return standard.getAcceptedIssuers();
	}
}
