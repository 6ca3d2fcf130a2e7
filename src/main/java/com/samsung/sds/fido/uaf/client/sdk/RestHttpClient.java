package com.samsung.sds.fido.uaf.client.sdk;

import com.samsung.sds.fido.uaf.client.common.Log;

import checks.ArgumentChecks;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * Sends an HTTP request to a URL.
 */
public class RestHttpClient {
    public static final String USER_AGENT_RP = "O2RPC/1.0";
    public static final String USER_AGENT_OXYGEN = "O2C/1.0";

    private final static String sBks = "BKS";
    private static final String sJks = "JKS";
    private static final String sTlsVersion = "TLSv1.2";
    private static final String sFidoUafContentType = "application/fido+uaf; charset=utf-8";
    private static final String sFidoUafAccept = "application/fido+uaf";

    private static final String TAG = RestHttpClient.class.getSimpleName();

    private Map<String, String> mResponseHeader;
    private int mReadTimeout = 0;
    private int mConnectionTimeout = 0;
    private String mOxygenAgentName;

    private RestHttpClient(SSLSocketFactory factory, String oxygenAgentName) {
        mOxygenAgentName = oxygenAgentName;
    }

    /**
     * Instantiates a new Rest http client with the oxygen agent name.
     *
     * @param oxygenAgentName the oxygen agent name. The value are "O2C/1.0", "O2RPC/1.0" and etc.
     * @return the rest http client
     */
    public static RestHttpClient newRestClient(String oxygenAgentName) {
        return new RestHttpClient(null, oxygenAgentName);
    }

    private void parseResponseHeader(Map<String, List<String>> headers) {
        mResponseHeader = new HashMap<>();
        for (String headerName : headers.keySet()) {
            List<String> headerValue = headers.get(headerName);
            if (headerValue.size() > 0) {
                mResponseHeader.put(headerName, headerValue.get(0));
            }
        }
    }

    private String requestConnection(String uri, String postBody, HTTP_METHOD method, String accept, String contentType, boolean followRredirect) throws GeneralSecurityException {
        String response = null;
        OutputStream os = null;
        InputStream is = null;
        HttpsURLConnection connection = null;

        try {
            connection = (HttpsURLConnection) new URL(uri).openConnection();
            if (mConnectionTimeout > 0) {
                connection.setConnectTimeout(mConnectionTimeout);
            }
            if (mReadTimeout > 0) {
                connection.setReadTimeout(mReadTimeout);
            }

            SSLContext context = SSLContext.getInstance(sTlsVersion);
            context.init(null, null, null);
            connection.setSSLSocketFactory(new SSLSocketFactoryExtended(context.getSocketFactory()));

            connection.setRequestMethod(method.name());
            connection.setRequestProperty("User-Agent", mOxygenAgentName);
            connection.setRequestProperty("Accept", accept);
            connection.setRequestProperty("Content-Type", contentType);
            connection.setDoInput(true);

            if (method == HTTP_METHOD.POST) {
                connection.setDoOutput(true);
                os = connection.getOutputStream();
                os.write(postBody.getBytes("UTF-8"));
                os.flush();
                os.close();
            } else {
                connection.setInstanceFollowRedirects(followRredirect);
            }

            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                is = connection.getInputStream();

                BufferedReader rd = new BufferedReader(new InputStreamReader(is));
                StringBuffer sb = new StringBuffer();
                String line = "";
                while ((line = rd.readLine()) != null) {
                    sb.append(line);
                    sb.append("\n");
                }
                rd.close();
                response = sb.toString();
            }

            parseResponseHeader(connection.getHeaderFields());

        } catch (ConnectException ce) {
            Log.w(TAG, ce.getMessage());
        } catch (SocketException se) {
            Log.w(TAG, se.getMessage());
        } catch (IOException e) {
            Log.w(TAG, e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            safeClose(is);
            safeClose(os);
        }

        return response;
    }

    private void safeClose(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Log.w(TAG, e.getMessage());
            }
        }
    }

    /**
     * Sends an GET request to a URL. Follow the redirect of response if it is defined in the response of server
     *
     * @param uri    the requesting URI
     * @param accept the Accept header for the requesting
     * @return the response body
     */
    public String get(String uri, String accept) {
        return get(uri, accept, true);
    }

    /**
     * Sends an GET request to a URL.
     *
     * @param uri    the requesting URI
     * @param accept the Accept header for the requesting
     * @return the response body
     */
    public String getFollowingRedirects(String uri, String accept) {
        return get(uri, accept, true);
    }

    /**
     * Returns header information in the response.
     *
     * @return the response header objects map
     */
    public Map<String, String> getResponseHeader() {
        return mResponseHeader;
    }

    /**
     * Sends an POST request to a URL.
     *
     * @param uri         the requesting URI
     * @param postBody    the request body
     * @param contentType the Content-Type header for the request
     * @param accept      the Accept header for the requesting
     * @return the response body
     */
    public String post(String uri, String postBody, String contentType, String accept) {
        ArgumentChecks.checkArgument("uri is null", uri != null);
        ArgumentChecks.checkArgument("body is null", postBody != null);
        ArgumentChecks.checkArgument("contentType is null", contentType != null);
        ArgumentChecks.checkArgument("acceptType is null", accept != null);

        String result = null;
        try {
            result = requestConnection(uri, postBody, HTTP_METHOD.POST, accept, contentType, false);
            result = (result != null) ? result : "";
        } catch (Exception e) {
            Log.w(TAG, "Failed to get the response body: " + e.getMessage());
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Sets the connection timeout value for the connection created from this client.
     *
     * @param timeout the timeout period in milliseconds
     */
    public void setConnectionTimeout(int timeout) {
        mConnectionTimeout = timeout;
    }

    /**
     * Sets the read timeout value for the {@link InputStream} associated with the connection created from this client.
     *
     * @param timeout the timeout period in milliseconds
     */
    public void setReadTimeout(int timeout) {
        mReadTimeout = timeout;
    }

    private String get(String uri, String acceptType, boolean followRedirect) {
        ArgumentChecks.checkArgument("uri is null", uri != null);
        ArgumentChecks.checkArgument("acceptType is null", acceptType != null);

        String result = null;
        try {
            result = requestConnection(uri, "", HTTP_METHOD.GET, acceptType, "", followRedirect);
            result = (result != null) ? result : "";
        } catch (Exception e) {
            Log.w(TAG, "Failed to get the response body: " + e.getMessage());
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Sends an POST request to a URL.
     *
     * @param uri      the requesting URI
     * @param postBody the request body
     * @return the response body
     */
    public String post(String uri, String postBody) {
        return post(uri, postBody, sFidoUafContentType, sFidoUafAccept);
    }

    /**
     * The enum HTTP_METHOD for {@link RestHttpClient#requestConnection(String, String, HTTP_METHOD, String, String, boolean)}
     */
    public enum HTTP_METHOD {
        /**
         * The GET request.
         */
        GET,

        /**
         * The PUT request.
         */
        PUT,

        /**
         * The POST request.
         */
        POST
    }
}
