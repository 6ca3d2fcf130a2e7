/*
 * Static entry point for an app that drives FIDO UAF registration, authentication, deregistration,
 * discovery and policy checks. Server round trips build a JSON message, POST it with
 * RestHttpClient using the shared static timeouts, and parse the reply into a wrapper; they return
 * null on invalid input or any failure. Client-side steps parse a UafMessage, pair it with a
 * freshly built channel binding, and hand both to Operations. They start either from an Activity
 * with a request code or from a Context with an OperationCallback. Result Intents are accepted
 * only after the sender's component name and intent type match, and 255 is the failure code.
 */
package com.samsung.sds.fido.uaf.client.sdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.webkit.URLUtil;

import com.samsung.sds.fido.uaf.client.common.Log;
import com.samsung.sds.fido.uaf.client.sdk.operation.OperationCallback;
import com.samsung.sds.fido.uaf.client.sdk.operation.Operations;
import com.samsung.sds.fido.uaf.message.protocol.ChannelBinding;
import com.samsung.sds.fido.uaf.message.protocol.UafMessage;
import com.samsung.sds.fido.uaf.message.transport.GetUafRequest;
import com.samsung.sds.fido.uaf.message.transport.SendUafResponse;
import com.samsung.sds.fido.uaf.message.transport.context.Context;

public class UafClient {

  private static final String TAG = UafClient.class.getSimpleName();

  private static final String sSdsClientPackageName = "com.samsung.sds.fido.uaf.client";
  private static final String sSecClientPackageName = "com.sec.android.fido.uaf.client";
  /**
   * Appended to either package name to form the expected class name of the client activity.
   */
  private static final String sClientClassName = ".OxygenActivity";

  /**
   * Every request made through this class reads these timeouts. Both are 0 until a setter is
   * called, and each value is passed unchanged to RestHttpClient.
   */
  private static int sConnectionTimeout;
  private static int sReadTimeout;

  /**
   * Null until the first checkComponentName call sets it. Because it is static, that choice lasts
   * for the rest of the process and applies to every caller.
   */
  private static ComponentName sClientComponentName = null;

  /**
   * Returns false without starting anything when the activity is null or the JSON does not parse.
   * Otherwise it returns what the check-policy operation's execute reports.
   */
  public static boolean checkPolicy (Activity activity, int requestCode, String uafMessageJson) {
      if (activity == null) {
          Log.w(TAG, "activity is null");
          return false;
      }
      UafMessage uafMessage;
      try {
          uafMessage = UafMessage.fromJson(uafMessageJson);
      } catch (IllegalArgumentException | IllegalStateException exception) {
          Log.w(TAG, "UafMessage.fromJson(" + uafMessageJson + ") is failed", exception);
          return false;
      }

      return Operations.newCheckPolicy(activity, uafMessage).setRequestCode(requestCode).execute();
  }

  /**
   * UAF Client Discovery sdk.
   *
   * @param activity your activity
   * @param requestCode your requestCode
   * @return UAF Client Discovery result
   */
  public static boolean discover(Activity activity, int requestCode) {
      if (activity == null) {
          Log.w(TAG, "activity is null");
          return false;
      }
      return Operations.newDiscover(activity).setRequestCode(requestCode).execute();
  }

  public static ReturnUafRequest getAuthenticationRequest(String serverUri, String context) {
      return getUafRequest("Auth", serverUri, context);
  }

  public static boolean getCheckPolicyResponse(Intent intent) {
      // True only when the Intent passes the sender and type checks in getResultCode and carries
      // errorCode 0. Any rejected check yields 255 and so false.
      return getResultCode(intent, "CHECK_POLICY_RESULT") == 0;
  }

  public static ReturnUafRequest getDeregistrationRequest(String serverUri, String context) {
      return getUafRequest("Dereg", serverUri, context);
  }

  public static boolean getDeregistrationResponse(Intent intent) {
      // The expected type is the generic UAF_OPERATION_RESULT, not a deregistration-specific one.
      return getResultCode(intent, "UAF_OPERATION_RESULT") == 0;
  }

  public static DiscoveryData getDiscoverResponse(Intent intent) {
      // Returns null for a nonzero code, a missing discoveryData extra, or JSON that fails to
      // parse, and callers cannot tell these cases apart.
      int resultCode = getResultCode(intent, "DISCOVER_RESULT");
      if (resultCode != 0) {
          return null;
      }
      String discoveryDataJson = intent.getStringExtra("discoveryData");
      if (discoveryDataJson != null) {
          try {
              com.samsung.sds.fido.uaf.client.common.message.DiscoveryData
                  discoveryData = com.samsung.sds.fido.uaf.client.common.message.DiscoveryData
                  .fromJson(discoveryDataJson);
              return new DiscoveryData(discoveryData);
          } catch (IllegalArgumentException | IllegalStateException exception) {
            Log.w(TAG, "DiscoveryData.fromJson(" + discoveryDataJson + ") is failed", exception);
          }
      }
      return null;
  }

  /**
   * Unlike getResultCode, this reads errorCode without checking the sender or the intent type. It
   * returns 255 when the Intent or the extra is missing.
   */
  public static int getErrorCode(Intent intent) {
      if (intent == null) {
          Log.w(TAG, "data is null");
          return 255;
      }
      return intent.getShortExtra("errorCode", (short) 255);
  }

  public static int getReadTimeout() {
    return sReadTimeout;
  }

  public static ReturnUafRequest getRegistrationRequest(String serverUri, String context) {
      return getUafRequest("Reg", serverUri, context);
  }

  /**
   * Checks the Intent in order: it must be non-null, its componentName must pass
   * checkComponentName, and its UAFIntentType must equal requestAction. Only then is errorCode
   * read. Every failed step returns 255, which is also the default for a missing errorCode, so a
   * well-formed Intent with no errorCode extra gives 255 too.
   */
  private static int getResultCode(Intent intent, String requestAction) {
      if (intent == null) {
          Log.w(TAG, "data is null");
          return 255;
      }
      String componentName = intent.getStringExtra("componentName");
      if (componentName == null || !checkComponentName(componentName)) {
          Log.w(TAG, "Intent received from invalid FIDO Client: " + componentName);
          return 255;
      }
      String intentType = intent.getStringExtra("UAFIntentType");
      if (intentType == null || !requestAction.equals(intentType)) {
          Log.w(TAG, "Invalid intent type: " + intentType);
          return 255;
      }
      return intent.getShortExtra("errorCode", (short) 255);
  }

  public static int getTimeout() {
    return sConnectionTimeout;
  }

  /**
   * Builds GetUafRequest JSON for op ("Reg", "Auth" or "Dereg") with an optional context, POSTs it
   * to serverUri and parses the reply. Returns null for an invalid URL, a builder failure, a null
   * body or unparsable JSON. On success the result carries this call's HTTP response headers.
   */
  private static ReturnUafRequest getUafRequest(String op, String serverUri, String context) {
      Log.v(TAG, "getUafRequest");
      String getUafRequestJson;

      if (!URLUtil.isValidUrl(serverUri)) {
          Log.w(TAG, "Uri is invalid");
          return null;
      }

      String contextJson = null;
      try {
          // With a null context no Context is built, and the builder receives a null contextJson.
          if (context != null) {
              Context ctx = Context.newBuilder(null, context).build();
              contextJson = ctx.toJson();
          }
      } catch (IllegalStateException exception) {
          Log.w(TAG, "Context occurs IllegalStateException");
          return null;
      }
      try {
          GetUafRequest getUafRequest = GetUafRequest.newBuilder().
              setOperation(op).setContext(contextJson).build();
          getUafRequestJson = getUafRequest.toJson();
      } catch (IllegalStateException exception) {
          Log.w(TAG, "GetUafRequest occurs IllegalStateException");
          return null;
      }
      Log.v(TAG, "POST GetUafRequest: " + getUafRequestJson);

      // A fresh client is created for each call, and its header map, read after post, is attached
      // to the result.
      RestHttpClient restHttpClient = RestHttpClient.newRestClient("O2RPC/1.0");

      // Timeouts are applied before post. Values set later through setTimeout or setReadTimeout
      // affect only later calls.
      restHttpClient.setReadTimeout(sReadTimeout);
      restHttpClient.setConnectionTimeout(sConnectionTimeout);
      String retUafRequestJson;
      retUafRequestJson = restHttpClient.post(serverUri, getUafRequestJson);
      if (retUafRequestJson == null) {
          Log.w(TAG, "POST GetUafRequestJson returned null");
          return null;
      }
      Log.d(TAG, "POST GetUafRequestJson returned: " + retUafRequestJson);
      // Stays null if parsing fails, so a parse error also returns null after it is logged.
      ReturnUafRequest returnUafRequest = null;
      try {
          com.samsung.sds.fido.uaf.message.transport.ReturnUafRequest retUafRequest
              = com.samsung.sds.fido.uaf.message.transport.ReturnUafRequest.fromJson(retUafRequestJson);
          returnUafRequest = new ReturnUafRequest(retUafRequest, restHttpClient.getResponseHeader());

      } catch (IllegalArgumentException | IllegalStateException exception) {
          Log.w(TAG, "ReturnUafRequest.fromJson(" + retUafRequestJson + ") is failed", exception);
      }
      return returnUafRequest;
  }

  /**
   * None of the three public variants passes an operation type, so they all follow the same path
   * with the same arguments.
   */
  public static boolean processAuthenticationRequest(Activity activity, int requestCode, String uafMessageJson) {
      return processUafRequest(activity, requestCode, uafMessageJson);
  }

  public static boolean processDeregistrationRequest(Activity activity, int requestCode, String uafMessageJson) {
      return processUafRequest(activity, requestCode, uafMessageJson);
  }

  public static boolean processRegistrationRequest(Activity activity, int requestCode, String uafMessageJson) {
      return processUafRequest(activity, requestCode, uafMessageJson);
  }

  /**
   * Parses the message, builds a ChannelBinding with no setters called, and passes its JSON with
   * the message to a process-UAF operation under requestCode. False means the activity was null,
   * parsing failed, or execute reported failure.
   */
  private static boolean processUafRequest(Activity activity, int requestCode, String uafMessageJson) {
      Log.v(TAG, "processUafRequest");
      if (activity == null) {
          Log.w(TAG, "activity is null");
          return false;
      }
      UafMessage uafMessage;
      try {
          uafMessage = UafMessage.fromJson(uafMessageJson);

      } catch (IllegalArgumentException | IllegalStateException exception) {
          Log.w(TAG, "UafMessage.fromJson(" + uafMessageJson + ") is failed", exception);
          return false;
      }

          ChannelBinding channelBinding = ChannelBinding.newBuilder().build();

          String channelBindingJson = channelBinding.toJson();

          return Operations.
              newProcessUafOperation(activity, uafMessage, channelBindingJson).setRequestCode(requestCode).execute();
  }

  public static ServerResponse sendAuthenticationResponse(Intent intent, String serverUri, String context, Activity
      activity) {
      return sendUafResponse(serverUri, intent, context, activity);
  }

  public static ServerResponse sendRegistrationResponse(Intent intent, String serverUri, String context, Activity
      activity) {
      return sendUafResponse(serverUri, intent, context, activity);
  }

  /**
   * Reads the client's reply from the Intent's "message" extra and wraps its protocol message and
   * optional context in SendUafResponse JSON. It then POSTs that JSON and parses the reply into a
   * ServerResponse. Checks run in the order activity, URL, intent, message, and this method does
   * not check the Intent's sender or type as getResultCode does.
   */
  private static ServerResponse sendUafResponse(String serverUri, Intent intent, String context, Activity activity) {
        Log.v(TAG, "sendUafResponse");
        if (activity == null) {
            Log.w(TAG, "activity is null");
            return null;
        }

        if (!URLUtil.isValidUrl(serverUri)) {
            Log.w(TAG, "Uri is invalid");
            return null;
        }

        if (intent == null) {
            Log.w(TAG, "data is null");
            return null;
        }

        String uafMessageJson = intent.getStringExtra("message");
        if (uafMessageJson == null) {
            Log.w(TAG, "Intent does not contain message");
            return null;
        }

        UafMessage uafMessage;
        try {
            uafMessage = UafMessage.fromJson(uafMessageJson);
        } catch (IllegalArgumentException | IllegalStateException exception) {
            Log.w(TAG, "UafMessage.fromJson(" + uafMessageJson + ") is failed", exception);
            return null;
        }

        String contextJson = null;
        try {
            if (context != null) {
                Context ctx = Context.newBuilder(null, context).build();
                contextJson = ctx.toJson();
            }
        } catch (IllegalStateException exception) {
            Log.w(TAG, "Context occurs IllegalStateException");
            return null;
        }

        String sendUafResponseJson;
        try {
            sendUafResponseJson = SendUafResponse.newBuilder(uafMessage.getUafProtocolMessage()).setContext(contextJson).build().toJson();
        } catch (IllegalStateException exception) {
            Log.w(TAG, "sendUafResponse builder occurs IllegalStateException");
            return null;
        }

        Log.v(TAG, "POST SendUafResponse: " + sendUafResponseJson);

        RestHttpClient postSendUafResponseClient = RestHttpClient.newRestClient("O2RPC/1.0");
        postSendUafResponseClient.setReadTimeout(sReadTimeout);
        postSendUafResponseClient.setConnectionTimeout(sConnectionTimeout);
        String sendUafResponseReturnJson;
        // A null body ends the call with null. A body that fails to parse also returns null, after
        // it is logged.
        sendUafResponseReturnJson = postSendUafResponseClient.post(serverUri, sendUafResponseJson);
        if (sendUafResponseReturnJson == null) {
            Log.w(TAG, "POST SendUafResponse returned null");
            return null;
        }
        Log.v(TAG, "POST SendUafResponse returned: " + sendUafResponseReturnJson);
        ServerResponse serverResponse = null;
        try {
            com.samsung.sds.fido.uaf.message.transport.ServerResponse jsonServerResponse
                = com.samsung.sds.fido.uaf.message.transport.ServerResponse.fromJson(sendUafResponseReturnJson);
            serverResponse = new ServerResponse(jsonServerResponse, postSendUafResponseClient.getResponseHeader());
        } catch (IllegalArgumentException | IllegalStateException exception) {
            Log.w(TAG, "ServerResponse.fromJson(" + sendUafResponseReturnJson + ") is failed", exception);
        }
        return serverResponse;
  }

  /**
   * The value is stored as given and read when a later request configures its HTTP client.
   */
  public static void setReadTimeout(int seconds) {
    sReadTimeout = seconds;
  }

  public static void setTimeout(int seconds) {
    sConnectionTimeout = seconds;
  }

    // The first check fixes which FIDO client package is trusted from then on.
    static private boolean checkComponentName(String componentName) {

        // On the first call, a sender matching the sec activity fixes that client. Any other first
        // sender fixes the sds client instead, and the sender is then compared against it. For
        // example, a first call from the sds activity fixes sds and returns true, and a later call
        // from the sec activity returns false. Comparison uses ComponentName.toString, so the
        // extra must be in that exact format.
        if (sClientComponentName == null) {
            ComponentName secComponentName = new ComponentName(sSecClientPackageName, sSecClientPackageName + sClientClassName);

            if (componentName.equals(secComponentName.toString())) {
                sClientComponentName = secComponentName;
                return true;
            } else {
                ComponentName sdsComponentName = new ComponentName(sSdsClientPackageName, sSdsClientPackageName + sClientClassName);
                sClientComponentName = sdsComponentName;
            }
        }

        return componentName.equals(sClientComponentName.toString());
    }

    /**
     * Takes any Android Context in place of an Activity, hands the callback to the operation, and
     * runs executeForCallback instead of execute.
     */
    public static boolean discover(android.content.Context context, int requestCode, OperationCallback callback) {
        if (context == null) {
            Log.w(TAG, "Context is null");
            return false;
        }

        return Operations.newDiscover(context, callback).setRequestCode(requestCode).executeForCallback();
    }

    /**
     * This null check repeats the one inside processUafRequest. The three callback variants differ
     * only in name.
     */
    public static boolean processAuthenticationRequest(android.content.Context context, int requestCode, String uafMessageJson, OperationCallback callback) {
        if (context == null) {
            Log.w(TAG, "Context is null");
            return false;
        }

        return processUafRequest(context, requestCode, uafMessageJson, callback);
    }

    public static boolean processDeregistrationRequest(android.content.Context context, int requestCode, String uafMessageJson, OperationCallback callback) {
        if (context == null) {
            Log.w(TAG, "Context is null");
            return false;
        }

        return processUafRequest(context, requestCode, uafMessageJson, callback);
    }

    public static boolean processRegistrationRequest(android.content.Context context, int requestCode, String uafMessageJson, OperationCallback callback) {
        if (context == null) {
            Log.w(TAG, "Context is null");
            return false;
        }

        return processUafRequest(context, requestCode, uafMessageJson, callback);
    }

    /**
     * Follows the same steps as the Activity variant, but passes the callback to the operation and
     * calls executeForCallback in place of execute.
     */
    private static boolean processUafRequest(android.content.Context context, int requestCode, String uafMessageJson, OperationCallback callback) {
        Log.v(TAG, "processUafRequest");
        if (context == null) {
            Log.w(TAG, "context is null");
            return false;
        }
        UafMessage uafMessage;
        try {
            uafMessage = UafMessage.fromJson(uafMessageJson);

        } catch (IllegalArgumentException | IllegalStateException exception) {
            Log.w(TAG, "UafMessage.fromJson(" + uafMessageJson + ") is failed", exception);
            return false;
        }

        ChannelBinding channelBinding = ChannelBinding.newBuilder().build();

        String channelBindingJson = channelBinding.toJson();

        return Operations.newProcessUafOperation(context, uafMessage, channelBindingJson,
                callback).setRequestCode(requestCode).executeForCallback();
    }

}
