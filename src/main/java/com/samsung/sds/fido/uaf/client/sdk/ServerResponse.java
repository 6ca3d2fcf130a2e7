/*
 * Wraps a transport-level ServerResponse that comes back after a UAF response is posted. It
 * exposes the status, description, location, post data and any new UAF request, plus the HTTP
 * response headers when they were supplied. Getters delegate to the wrapped object on each call.
 * getAdditionalTokenList builds a fresh list of SDK Token wrappers every time it is called.
 */
package com.samsung.sds.fido.uaf.client.sdk;

import android.util.Log;

import com.samsung.sds.fido.uaf.message.transport.UafStatusCode;

import checks.ArgumentChecks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ServerResponse {

  private static final String TAG = ServerResponse.class.getSimpleName();
  private final Map<String, String> mResponseHeader;
  private final com.samsung.sds.fido.uaf.message.transport.ServerResponse serverResponse;

  public ServerResponse(com.samsung.sds.fido.uaf.message.transport.ServerResponse serverResponse) {
    ArgumentChecks.checkArgument("serverResponse is null", serverResponse != null);
    this.serverResponse = serverResponse;
    // With this constructor getResponseHeader returns null.
    this.mResponseHeader = null;
  }

  public ServerResponse(com.samsung.sds.fido.uaf.message.transport.ServerResponse serverResponse,
      Map<String, String> responseHeader) {
    ArgumentChecks.checkArgument("serverResponse is null", serverResponse != null);
    this.serverResponse = serverResponse;
    this.mResponseHeader = responseHeader;
  }

  public List<Token> getAdditionalTokenList() {
    List<com.samsung.sds.fido.uaf.message.transport.Token> additionalTokenList =
        serverResponse.getAdditionalTokenList();
    // A missing token list stays null and is not turned into an empty list, so callers must check
    // for null.
    if (additionalTokenList == null) {
        return null;
    }
    List<Token> tokens = new ArrayList<Token>();
      for (com.samsung.sds.fido.uaf.message.transport.Token jsonToken : additionalTokenList) {
          // An entry that the Token constructor rejects with IllegalArgumentException is logged
          // and skipped, so the call does not fail. The result can therefore be shorter than the
          // source: three entries with one rejected give two tokens.
          try {
              Token token = new Token(jsonToken);
              tokens.add(token);
          } catch (IllegalArgumentException e) {
              Log.w(TAG, "getAdditionalTokenList is failed. token is null.", e);
          }
      }
    return tokens;
  }

  public String getDescription() {
      return serverResponse.getDescription();
  }

  public String getLocation() {
      return serverResponse.getLocation();
  }

  public String getNewUafRequest() {
      return serverResponse.getNewUafRequest();
  }

  public String getPostData() {
      return serverResponse.getPostData();
  }

  public Map<String, String> getResponseHeader() { return mResponseHeader; }

  public int getStatusCode() {
      return serverResponse.getStatusCode();
  }

  @Override
  public String
      toString() {
      // additionalTokens prints the raw transport list and not the SDK Token wrappers; a missing
      // list prints as null.
      return "ServerResponse{" +
          "statusCode=" + UafStatusCode.stringValueOf(serverResponse.getStatusCode()) +
          ", description='" + serverResponse.getDescription() + '\'' +
          ", additionalTokens=" + serverResponse.getAdditionalTokenList() +
          ", location='" + serverResponse.getLocation() + '\'' +
          ", postData='" + serverResponse.getPostData() + '\'' +
          ", newUAFRequest='" + serverResponse.getNewUafRequest() + '\'' +
          '}';
  }
}
