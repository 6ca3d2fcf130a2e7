/*
 * Sends API requests to the server as encrypted form posts and delivers each outcome to an
 * APICallback. Before sending, call checks the network and the device authentication state; if
 * authentication is not complete, it runs a zalreRen request and replays the original call once
 * that succeeds. Every network outcome goes through proccessResult, which decrypts the body and
 * enforces a thirty-minute limit since the previous response, stored in Prefs. On a 105 session
 * error it re-authenticates and retries. A single instance holds the shared OkHttpClient, Prefs,
 * Logs and database handle.
 */
package com.drataro.sdk.api;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.SystemClock;

import com.drataro.sdk.IPMSConsts;
import com.drataro.sdk.api.request.ZalreRen;
import com.drataro.sdk.bean.Logs;
import com.drataro.sdk.common.security.SA2Dec;
import com.drataro.sdk.common.security.SA2Enc;
import com.drataro.sdk.common.security.TlsSocketFactory;
import com.drataro.sdk.common.util.CLog;
import com.drataro.sdk.common.util.DateUtil;
import com.drataro.sdk.common.util.PMSUtil;
import com.drataro.sdk.common.util.PhoneState;
import com.drataro.sdk.common.util.Prefs;
import com.drataro.sdk.common.util.StringUtil;
import com.drataro.sdk.db.PMSDB;

import java.io.IOException;
import java.security.KeyStore;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class APIManager implements IPMSConsts {
	private final Context mContext;
	private final Prefs prefs;
	private final Logs mLogs;
	private final PMSDB pmsDb;
	/**
	 * Set from PMSUtil on each call; only the value zalreren_complete lets an ordinary request go
	 * straight to the server.
	 */
	private String authStatus;
	
	private Boolean mbApiState = false; // collectLog.m 이외의 API 호출 여부

	private static APIManager instance;
	/**
	 * Created lazily; the first caller's Context is kept in the static instance, and Context
	 * arguments in later calls are ignored.
	 */
	public static APIManager getInstance(Context context) {
		if(instance == null)
			instance = new APIManager(context);
		
		return instance;
	}
	
	private APIManager(Context context) {
		this.mContext = context;
		prefs = new Prefs(mContext);
		mLogs = new Logs();
		pmsDb = PMSDB.getInstance(mContext);
		// Built once here; if building fails the field stays null, and call then only logs an
		// initialization error instead of sending.
		okHttpClient = getOkHttpClient();
	}
	
	/**
	 * resultCode "000" means success; local codes include 902 for network or transport errors, 903
	 * for an empty response, 904 for an empty url and 905 for missing params.
	 */
	public interface APICallback {
		public void response(String resultCode, JSONObject in);
	}

	private OkHttpClient okHttpClient;
	/**
	 * Parameters of the most recent request that reached the send step, used by the three-argument
	 * proccessResult overload.
	 */
	private JSONObject tempParams;
	
	/**
	 * Synchronized so the shared log fields, tempParams and authStatus are updated by one caller
	 * at a time. The request is enqueued and answered on an OkHttp thread, so this method returns
	 * before the callback runs. Errors raised before sending are reported to apiCallback on the
	 * calling thread.
	 */
	public synchronized void call(final String url, JSONObject params, final APICallback apiCallback) throws Exception {
        CLog.i("API:request="+url);

        try {
        	if (url.equals("collectLog.m")) {
        		mbApiState = false;
        	} else {
        		mbApiState = true;
        	}
        	
        	// 로그 정보 설정
        	if( mbApiState == true ) {
        		mLogs.date = DateUtil.getNowDateMo();
        		mLogs.time = DateUtil.getNowTime();
        		mLogs.logFlag = "A";
        		// Drops the last two characters, so "getMsg.m" is stored as "getMsg".
        		mLogs.api = url.substring(0, url.length()-2);
        		mLogs.param = params != null ? params.toString() : null;
        	}

            // With both Wi-Fi and mobile data off, the call fails with 902 before any other check.
            if (! PhoneState.getWifiState(mContext) && ! PhoneState.get3GState(mContext)) {
                throw new APIException("902", "network not available");
            }

            if (url == null || "".equals(url)) {
        		throw new APIException("904", "url is null");
        	}
            String SERVER_URL = PMSUtil.getServerUrl(mContext);
            CLog.d (" SERVER_URL + url = " + SERVER_URL + url);

            authStatus = PMSUtil.getZalreRenStatus (mContext);
            CLog.d (" ZalreRen Status -> " + authStatus);
            // Any url other than zalreRen.m or collectLog.m waits for authentication. On "000" the
            // same url and params go back through call; on another code the state becomes
            // zalreren_fail and the caller receives the zalreRen result. The return skips the
            // params check and the send for this attempt.
            if (!"zalreren_complete".equals(authStatus)
            		&& !"zalreRen.m".equals(url)
            		&& !"collectLog.m".equals(url)) {
        		PMSUtil.setZalreRenStatus (mContext, "zalreren_progress");
        		new ZalreRen(mContext).request(null, new APICallback() {
        			@Override
        			public void response(String resultCode, JSONObject jsonResult) {
        				try {
	        				if ("000".equals(resultCode)) {
	        					PMSUtil.setZalreRenStatus (mContext, "zalreren_complete");
	        					// Runs on the zalreRen callback thread; because the status is now
	        					// complete, this second pass goes on to send the request.
	        					call(url, params, apiCallback);
	        				} else {
	        					PMSUtil.setZalreRenStatus (mContext, "zalreren_fail");
	                            if(apiCallback != null) {
	                				apiCallback.response(resultCode, jsonResult);
	                			}
	        				}
        				} catch (Exception e) {
        					CLog.e(e.getMessage());
        				}
        			}
        		});
        		return;
        	}
            // Checked only after authentication, so a request that is waiting on zalreRen is not
            // rejected for missing params until it is replayed.
            if (params == null || "".equals(params.toString())) {
        		throw new APIException("905", "params are null");
        	}

            CLog.d (" params(json) = " + params.toString());
            // The whole encrypted payload travels as the single form field d; encrypt chooses the
            // key.
            String encryptedParam = encrypt(url, params.toString());
            CLog.d (" encryptedParam:" + encryptedParam);

            tempParams = params;

            if(okHttpClient != null) {
                FormBody.Builder fb = new FormBody.Builder();
                fb.add ("d", encryptedParam);

            	FormBody postParams = fb.build();
                Request.Builder request = new Request.Builder();
                request.url(SERVER_URL + url);
                request.post(postParams);
                
                Request httpRequest = request.build();
	            // A transport failure, a non-2xx status, a missing body and a missing response are
	            // each turned into a JSON string with code 902. That string is passed to
	            // proccessResult, so it takes the same decrypt, session-check and parse path as a
	            // real reply.
	            Callback okhttpCallback = new Callback() {

					@Override
					public void onFailure(Call call, IOException e) {
						try {
							JSONObject responseObject = new JSONObject();
							responseObject.put("code", "902");
							if (e != null) {
								responseObject.put("msg", e.toString());
							} else {
								responseObject.put("msg", "api request failed");
							}
							
							proccessResult(url, responseObject.toString(), apiCallback, params);
						} catch (Exception e2) {
							e2.printStackTrace();
						}
					}

					@Override
					public void onResponse(Call call, Response response) throws IOException {
						if(response != null) {
							boolean isSuccess = response.isSuccessful();
							ResponseBody in = response.body();
							if(in != null) {
								if(isSuccess) {
									CLog.i("api response ["+response.code()+"] "+response.message());
									try {
										proccessResult(url, in.string(), apiCallback, params);
									} catch (IOException e) {
										// A failure while reading the body is reported like a
										// transport failure, with the exception text as msg.
										onFailure(call, e);
									}
								} else {
									try {
										JSONObject responseObject = new JSONObject();
										responseObject.put("code", "902");
										responseObject.put("msg", "api response body is failed");
										proccessResult(url, responseObject.toString(), apiCallback, params);
									} catch (Exception e1) {
										e1.printStackTrace();
									}
								}
								// Closed only after proccessResult returns, which is after
								// apiCallback has run synchronously.
								in.close();
							} else {
								try {
									JSONObject responseObject = new JSONObject();
									responseObject.put("code", "902");
									responseObject.put("msg", "api response body is null");
									proccessResult(url, responseObject.toString(), apiCallback, params);
								} catch (Exception e1) {
									e1.printStackTrace();
								}
							}

							response.close();
						} else {
							try {
								JSONObject responseObject = new JSONObject();
								responseObject.put("code", "902");
								responseObject.put("msg", "api response is null");
								proccessResult(url, responseObject.toString(), apiCallback, params);
							} catch (Exception e1) {
								e1.printStackTrace();
							}
						}
					}
				};

				okHttpClient.newCall(httpRequest).enqueue(okhttpCallback);
            } else {
            	CLog.i("Http Client initialize error");
            }
        } catch(Exception e) {
			// APIException codes are kept; any other exception, such as a JSONException, becomes
			// 902 with its toString as the message.
			String errorCode = (e instanceof APIException) ? ((APIException)e).getCode() : "902";
			String errorMessage = (e instanceof APIException) ? ((APIException)e).getMsg() : e.toString();
			
			JSONObject responseObject = new JSONObject();
			responseObject.put("code", errorCode);
			responseObject.put("msg", errorMessage);
			CLog.e("code=" + errorCode + " / message=" +errorMessage);

			if(apiCallback != null) {
				apiCallback.response(errorCode, responseObject);
			}
		} 
    }

	private boolean proccessResult(String url, String result, APICallback apiCallback) {
		return proccessResult(url, result, apiCallback, tempParams);
	}

	/**
	 * Returns true only when the decrypted body parses and its code is "000". Every other path
	 * returns false, either after calling apiCallback or, for code 105, after starting a
	 * re-authentication whose own callback reports later.
	 */
	private boolean proccessResult(String url, String result, APICallback apiCallback, final JSONObject params) {
		String code = null;
		String msg = null;
		JSONObject res = null;

		try {
			if(result == null || "".equals(result)) {
				throw new APIException("903", "not response");
			}
			
			CLog.d(" result:" + result);

        	// decrypt does not throw: if decryption fails or returns null, it hands back the
        	// string as received.
        	String decryptResult = decrypt(url, result.toString());
			CLog.d(" result decrypted String:" + decryptResult);

			long lastApiTime, now = System.currentTimeMillis();

			// Every url except zalreRen.m is checked against the time of the previous response.
			// The limit is 60*60*1000/2 = 1,800,000 ms; with a stored value of 1,000,000, a reply
			// at 2,800,000 passes and one at 2,800,001 throws 105. A stored value that does not
			// parse as a long makes parseLong throw, which ends as code 902.
			if(url.indexOf("zalreRen.m") < 0) {
				lastApiTime = Long.parseLong(prefs.getString("pref_last_api_time"));
				CLog.i(" diffTime:" + (now - lastApiTime));
				if(lastApiTime + (60 * 60 * 1000 / 2) < now) {
					throw new APIException("105", "expired session");
				}
			}
			// Written only when the session check passes, including every zalreRen.m reply, so a
			// fresh authentication restarts the window.
			prefs.putString("pref_last_api_time", now+"");

			res = new JSONObject(decryptResult);
			// If code is missing, getString throws while code is still null, and the catch builds
			// a 902 body; if only msg is missing, the server's code and JSON are passed on
			// unchanged.
			code = res.getString("code");
			msg = res.getString("msg");

			if(!"000".equals(code)) {
				throw new APIException(code, msg);
			}
			CLog.i("API:success");

			if(apiCallback != null) {
				apiCallback.response(code, res);
			}

			// LOLLIPOP 이하 단말에서는 요청 성공 후 커넥션 풀을 비움
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
				// Runs off the calling thread; apiCallback has already been invoked, so the caller
				// is not delayed by the eviction.
				new AsyncTask<Void, Void, Void>(){
					@Override
					public Void doInBackground(Void... params) {
						try {
							okHttpClient.connectionPool().evictAll();
							CLog.i("connection pool shutdown is completed");
						} catch(Exception e) {
							CLog.i("connection pool shutdown error occured "+e.toString());
						}
						return null;
					}
				}.execute();
			}
			
			return true;

		} catch (Exception e) {
			CLog.e(e.getMessage());
        	
			// 세션 만료 시 단말 인증 후 재요청
			if(e instanceof APIException && "105".equals(((APIException)e).getCode())) {
        		// Re-authenticates and, on "000", replays the original call with the params
        		// captured for this request. A failed zalreRen here leaves the status at
        		// zalreren_pending and passes its result to the caller.
        		PMSUtil.setZalreRenStatus (mContext, "zalreren_pending");
        		new ZalreRen(mContext).request(null, new APICallback() {
        			@Override
        			public void response(String resultCode, JSONObject in) {
        				try {
	        				if ("000".equals(resultCode)) {
	        					PMSUtil.setZalreRenStatus (mContext, "zalreren_complete");
	        					call(url, params, apiCallback);
	        				} else if(apiCallback != null) {
	        					apiCallback.response(resultCode, in);
	        				}
        				} catch (Exception e) {
        					CLog.e(e.getMessage());
        				}
        			}
        		});
        	} else {
        		// code is still null only when the failure came before the decrypted body was
        		// parsed, such as an empty result (903) or a parse error (902). A server error
        		// code keeps the server's own JSON as res.
        		if(code == null) {
        			code = (e instanceof APIException) ? ((APIException)e).getCode() : "902";
        			res = new JSONObject();
        			try {
        				res.put("code", code);
        				res.put("msg", (e instanceof APIException) ? ((APIException)e).getMsg() : e.toString());
        			} catch (Exception e3) {}
        		}
        		if(apiCallback != null) {
        			apiCallback.response(code, res);
        		}
        	}

			return false;
		}
	}

	/**
	 * zalreRen.m bodies are encrypted once with the fixed key. Other requests encrypt the payload
	 * with the stored user key, wrap it with the user id as data and id, then encrypt the wrapper
	 * with the fixed key. A missing id or key fails with 901 before anything is sent.
	 */
	private String encrypt(String url, String in) throws Exception {
		if(isDefaultEncKey(url)) {
			return SA2Enc.encode(in, "ENC_KEY_PLACEHOLDER");
		} else {
			JSONObject jsonObj = new JSONObject();
			String id = PMSUtil.getAppUserId(mContext);
			String encKey = PMSUtil.getEncKey(mContext);
			if(StringUtil.isEmptyArr(new String[]{id, encKey})) {
				throw new APIException("901", "appUserId or encKey is null, have to call zalreRen before");
			}
			jsonObj.put("id", id);
			jsonObj.put("data", SA2Enc.encode(in, encKey));
			return SA2Enc.encode(jsonObj.toString(), "ENC_KEY_PLACEHOLDER");
		}
	}

	private String decrypt(String url, String in) throws Exception {
		try {
			// Responses are decrypted with one key only: the fixed key for zalreRen.m, otherwise
			// the stored user key, as chosen by getEncKey.
			String temp = SA2Dec.decrypt(in, getEncKey(url));
			if(temp != null) {
				in = temp;
			}
		} catch(Exception e) {}

		return in;
	}

	private String getEncKey(String url) {
		if(isDefaultEncKey(url)) {
			return "ENC_KEY_PLACEHOLDER";
		} else {
			return PMSUtil.getEncKey(mContext);
		}
	}
	
	private boolean isDefaultEncKey(String url) {		
		// Matches by substring, so any url that contains zalreRen.m, including a longer path, uses
		// the fixed key.
		if(url.indexOf("zalreRen.m") > -1) {
			return true;
		} else {
			return false;
		}
	}

	private boolean isHttps(String url) {
		return false;
	}

	private boolean isMultipart(String url) {
		boolean isMultipart = false;

		return isMultipart;
	}
	
	/**
	 * Builds the client once and caches it in okHttpClient. On any setup exception it logs and
	 * returns null, and a later call tries again.
	 */
	public OkHttpClient getOkHttpClient() {
        if(okHttpClient == null) {
            try {
                // Use the platform's default trust managers to validate certificate chains
                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagerFactory.init((KeyStore) null);
                final TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                // API 16 through 21 use a TlsSocketFactory; other versions take the socket factory
                // from an SSLContext. Both pass the first trust manager as the X509TrustManager
                // that OkHttp requires alongside a custom socket factory.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                    builder.sslSocketFactory(new TlsSocketFactory(trustManagers, new java.security.SecureRandom()), (X509TrustManager)trustManagers[0]);
                } else {
                    SSLContext sslContext = SSLContext.getInstance("SSL");
                    sslContext.init(null, trustManagers, new java.security.SecureRandom());

                    // Create an ssl socket factory with the default trust managers
                    final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
                    builder.sslSocketFactory(sslSocketFactory, (X509TrustManager)trustManagers[0]);
                }
                builder.followRedirects(true);
                builder.followSslRedirects(true);
                builder.retryOnConnectionFailure(true);
                builder.cache(null);
                builder.connectTimeout(30, TimeUnit.SECONDS);
                builder.writeTimeout(30, TimeUnit.SECONDS);
                builder.readTimeout(30, TimeUnit.SECONDS);
                // Keeps at most 5 idle connections, each closed after 10 idle seconds; the
                // 30-second connect, write and read timeouts end a stalled request in onFailure.
                builder.connectionPool(new ConnectionPool(5, 10, TimeUnit.SECONDS));

                okHttpClient = builder.build();
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        return okHttpClient;
    }

	/**
	 * The same Prefs instance that holds pref_last_api_time for the session check.
	 */
	public Prefs getPrefs() {
		return prefs;
	}

	public PMSDB getPmsDb() {
		return pmsDb;
	}
}
