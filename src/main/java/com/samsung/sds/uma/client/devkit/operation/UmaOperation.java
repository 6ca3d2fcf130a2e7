/*
 * Base for UMA operations: stores the caller's context, parameters, listener and optional
 * converter, and derives the request and response URLs from a NetworkMessage. createApi builds a
 * Retrofit service whose calls all carry auth headers and whose responses pass through the
 * converter before Gson parsing. checkPassAvailability sets passSupported and the pass manager
 * from the device brand and an availability callback, then hands control back through
 * PassListener. Subclasses implement processOperationRequest and processOperationResponse and read
 * the shared public fields.
 */
package com.samsung.sds.uma.client.devkit.operation;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;
import com.samsung.sds.uma.client.devkit.UmaDevKit;
import com.samsung.sds.uma.client.devkit.UmaParameters;
import com.samsung.sds.uma.client.devkit.util.NetworkMessage;
import com.samsung.sds.uma.client.sdk.common.UmaStatusCode;

import java.io.IOException;

import com.google.common.io.BaseEncoding;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The type Uma operation.
 */
public abstract class UmaOperation {
  /**
   * The constant TAG.
   */
  public static final String TAG = UmaOperation.class.getSimpleName();
  /**
   * The Context.
   */
  public Context context;
  /**
   * The Retrofit.
   */
  public Retrofit retrofit;
  /**
   * The Network message.
   */
  public NetworkMessage networkMessage;
  /**
   * The Message converter.
   */
  public MessageConverter messageConverter;
  /**
   * The Parameters.
   */
  public UmaParameters parameters;
  /**
   * The Base url.
   */
  public String baseUrl;
  /**
   * The Request url.
   */
  public String requestUrl;
  /**
   * The Response url.
   */
  public String responseUrl;
  /**
   * The Listener.
   */
  public UmaDevKit.UmaOperationListener listener;

  /**
   * Read by the createApi interceptor at each request, so the pass header follows the value
   * current when a call is sent.
   */
  public boolean passSupported = false;

  /**
   * Filled by subclasses from a pass result and sent with their response post.
   */
  public String authToken = null;

  public PassOperationManager passManager = null;
  /**
   * Instantiates a new Uma operation.
   *
   * @param context        the context
   * @param listener       the listener
   * @param parameters     the parameters
   * @param networkMessage the network message
   * @param converter      the message converter
   */
  public UmaOperation(Context context, UmaDevKit.UmaOperationListener listener, UmaParameters parameters, NetworkMessage networkMessage, MessageConverter converter) {
    this.requestUrl = null;
    this.responseUrl = null;
    this.context = context;
    this.parameters = parameters;
    this.networkMessage = networkMessage;
    this.messageConverter = converter;
    this.listener = listener;

    // Set before createApi runs, which uses it as the Retrofit base URL.
    this.baseUrl = networkMessage.getBaseUrl();
    this.requestUrl = buildUrl(networkMessage.getRequestParam(), networkMessage.getRequestPath());
    this.responseUrl = buildUrl(networkMessage.getResponseParam(), networkMessage.getResponsePath());
  }

  /**
   * With param "a=1" and path "dereg/req" this gives "dereg/req?a=1". A null or empty param gives
   * the path alone.
   */
  private String buildUrl(String param, String path) {
    if (param == null || param.isEmpty()) {
      return path;
    } else {
      return path + "?" + param;
    }
  }

  /**
   * Process operation request.
   */
  public abstract void processOperationRequest();

  /**
   * Process operation response.
   *
   * @param result the result
   */
  public abstract void processOperationResponse(Intent result);

  /**
   * Create api t.
   *
   * @param <T>         the type parameter
   * @param classToCast the class to cast
   * @return the t
   */
  public <T> T createApi(Class<T> classToCast) {
    OkHttpClient.Builder builder = new OkHttpClient.Builder();
    // Adds the auth headers and passes the response body through the message converter
    Interceptor interceptor = new Interceptor() {
      @Override
      public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = new Request.Builder(request);
        // Basic auth built from the Base64 of the client id bytes in the platform default charset,
        // with no "user:password" pairing.
        builder.addHeader("Authorization", "Basic " + BaseEncoding.base64().encode(parameters.getClientId().getBytes()));
        builder.addHeader("Accept", "application/json");

        if (passSupported) {
          builder.addHeader("ClientType", "SamsungPass");
        }

        Response response = chain.proceed(builder.build());
        // string() consumes the body stream, so the response must be rebuilt with a new body; the
        // old body is kept only for its content type.
        String raw = response.body().string();
        Log.d(TAG, "response: \n" + raw);
        // A null converter passes the raw text through unchanged.
        String content = messageConverter != null ? messageConverter.processResponse(raw) : raw;
        Log.d(TAG, "processed response: \n" + content);

        ResponseBody prev = response.body();
        Response.Builder bodyBuilder = new Response.Builder(response);

        // Keeps the original content type so the Gson converter reads the converted text as
        // before.
        ResponseBody responseBody = ResponseBody.create(prev.contentType(), content);
        bodyBuilder.body(responseBody);

        return bodyBuilder.build();
      }
    };
    builder.addInterceptor(interceptor);
    OkHttpClient client = new OkHttpClient(builder);

    Gson gson = new Gson();

    Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
    retrofitBuilder.baseUrl(baseUrl);
    retrofitBuilder.client(client);
    GsonConverterFactory gsonConverterFactory = GsonConverterFactory.create(gson);
    retrofitBuilder.addConverterFactory(gsonConverterFactory);
    // Overwritten on each createApi call, so the field reflects only the last API built.
    retrofit = retrofitBuilder.build();

    return retrofit.create(classToCast);
  }

  public void checkPassAvailability(final PassListener passListener) {
    String brand = Build.BRAND;

    Log.d(TAG, "Device brand is : " + brand);

    // Case-insensitive brand match. Any other brand skips the pass manager and proceeds at once
    // with passSupported false.
    if ("samsung".equalsIgnoreCase(brand)) {
      // Reads the first target authenticator, so at least one must be present. The callback may
      // run later, and doOperation waits for it.
      passManager = new PassOperationManager(context, parameters.getTargetAuthenticators().get(0), new PassOperationManager.AvailableCallback() {
        @Override
        public void onStatus(int statusCode) {
          Log.d(TAG, "pass statusCode : " + statusCode);

          // Activation complete selects the pass path and an unsupported device the normal path.
          // Any other status reports failure and doOperation is never called.
          if (statusCode == UmaStatusCode.PASS_CLIENT_ACTIVATION_COMPLETE.getCode()) {
            passSupported = true;
          } else if (statusCode == UmaStatusCode.PASS_CLIENT_NOT_SUPPORT_DEVICE.getCode()) {
            passSupported = false;
          } else {
            listener.onFailure(statusCode, "pass operation error");
            return;
          }
          passListener.doOperation();
        }
      });
    } else {
      passSupported = false;
      passListener.doOperation();
    }
  }

  public interface PassListener{
    void doOperation();
  }

  /**
   * Only forwards to the pass manager when the pass path was chosen. On the normal path nothing is
   * cancelled here.
   */
  public void cancel(){
    if(passSupported && passManager != null){
      passManager.cancel();
    }
  }
}
