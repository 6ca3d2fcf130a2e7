package com.velderia.network;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.ConnectionSpec;
import okhttp3.CipherSuite;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;

// OkHttpClient 생성
public class OkHttpHandler {
    public int timeoutSeconds = 30;
    public final HostnameVerifier hostnameVerifier = (hostname, session) -> hostname.equals(session.getPeerHost());

    public OkHttpHandler(int timeout) {
        this.timeoutSeconds = timeout;
    }

    public OkHttpHandler() {
    }

    public OkHttpClient okHttpMakeClient() {
        SSLSocketFactory socketFactory;
        X509TrustManager trustManager;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        ConnectionSpec spec = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                .tlsVersions(TlsVersion.TLS_1_2)
                .cipherSuites(CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                        CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                        CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_GCM_SHA384,
                        CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384)
                .build();

        //기본 TrustManager로 SSLContext 설정
        try {
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:"
                        + Arrays.toString(trustManagers));
            }
            trustManager = (X509TrustManager) trustManagers[0];
            SSLContext sslContext = SSLContext.getInstance("TLS");

            sslContext.init(null, new TrustManager[]{trustManager}, null);
            socketFactory = sslContext.getSocketFactory();

        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        }
        //인터셉터 추가
        LoggingInterceptor loggingInterceptor = new LoggingInterceptor();

        builder.addInterceptor(loggingInterceptor);
        loggingInterceptor = new LoggingInterceptor();
        builder.addNetworkInterceptor(loggingInterceptor);

        return builder.connectionSpecs(Collections.singletonList(spec))
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .sslSocketFactory(socketFactory, trustManager)
                .hostnameVerifier(hostnameVerifier).build();
    }
}
