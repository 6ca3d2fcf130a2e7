/*
 * Holds an optional transaction data string and user name and converts them to and from JSON with
 * the shared Gson instance. Unlike the request and response messages, it has no validate step, so
 * fromJson accepts any field combination, including both fields null.
 */
package com.samsung.sds.fido.uaf.message.transport;

import static checks.ArgumentChecks.checkState;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.samsung.sds.fido.uaf.message.util.GsonHelper;

public class RequestContext {
  private String transactionData;
  private String userName;

  /**
   * Gson and runtime failures become IllegalArgumentException, and a null result fails checkState.
   * The parsed fields are returned as they are, empty strings included.
   */
  public static RequestContext fromJson(String json) {
    boolean isValid = false;
    RequestContext requestContext;
    try {
      requestContext = GsonHelper.getGson().fromJson(json, RequestContext.class);
      isValid = (requestContext != null);
    } catch (JsonSyntaxException e) {
      throw new IllegalArgumentException(e);
    } catch (NullPointerException e) {
      throw new IllegalArgumentException(e);
    } catch (ClassCastException e) {
      throw new IllegalArgumentException(e);
    } catch (JsonIOException e) {
      throw new IllegalArgumentException(e);
    }
    checkState("gson.fromJson() return NULL", isValid);

    return requestContext;
  }

  public String getTransactionData() {
    return this.transactionData;
  }

  public String getUserName() {
    return this.userName;
  }

  public RequestContext setTransactionData(String transactionData) {
    this.transactionData = transactionData;
    return this;
  }

  public RequestContext setUserName(String userName) {
    this.userName = userName;
    return this;
  }

  public String toJson() {
    return GsonHelper.getGson().toJson(this);
  }
}
