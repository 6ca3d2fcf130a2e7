/*
 * Carries a client's request for a UAF message to and from JSON, with an optional operation,
 * previous request and context string. Instances are made only by the Builder or by fromJson, and
 * both paths call validate() before handing the object out, so each field is either null or
 * acceptable. The fields are final, so a built request does not change afterwards.
 */
package com.samsung.sds.fido.uaf.message.transport;

import static checks.ArgumentChecks.checkArgument;
import static checks.ArgumentChecks.checkState;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.samsung.sds.fido.uaf.message.Message;
import com.samsung.sds.fido.uaf.message.protocol.Operation;
import com.samsung.sds.fido.uaf.message.util.GsonHelper;

public class GetUafRequest implements Message {
  private final String op;
  private final String previousRequest;
  private final String context;

  private GetUafRequest(Builder builder) {
    this.op = builder.mOperation;
    this.previousRequest = builder.mPreviousRequest;
    this.context = builder.mContext;
  }

  /**
   * Parses with GsonHelper and turns each listed Gson or runtime failure into
   * IllegalArgumentException. A null parse result fails the checkState call, and a parsed object
   * still goes through validate().
   */
  public static GetUafRequest fromJson(String json) {
    boolean isValid = false;
    GetUafRequest sendUafRequest;
    try {
      sendUafRequest = GsonHelper.fromJson(json, GetUafRequest.class);
      isValid = (sendUafRequest != null);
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

    sendUafRequest.validate();
    return sendUafRequest;
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  public String getContext() {
    return context;
  }

  public String getOperation() {
    return this.op;
  }

  public String getPreviousRequest() {
    return previousRequest;
  }

  @Override
  public String toJson() {
    return GsonHelper.getGson().toJson(this);
  }

  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder("GetUafRequest{");
    sb.append("op='").append(op).append('\'');
    sb.append(", previousRequest='").append(previousRequest).append('\'');
    sb.append(", context='").append(context).append('\'');
    sb.append('}');
    return sb.toString();
  }

  /**
   * Every field is optional: null passes, but an empty string is rejected. op must also be a name
   * that Operation.contains accepts, so "" or an unknown operation fails while a null op is
   * allowed.
   */
  @Override
  public void validate() {
    if (this.op != null) {
      checkArgument("op is NOT supported request", Operation.contains(this.op));
    }

    if (this.previousRequest != null) {
      checkArgument("previousRequest is EMPTY", !this.previousRequest.isEmpty());
    }

    if (this.context != null) {
      checkArgument("context is EMPTY", !this.context.isEmpty());
    }
  }

  /**
   * Setters chain and may be called in any order or not at all. An empty builder yields a request
   * with all fields null.
   */
  public static final class Builder implements Message.Builder {

    private String mOperation;
    private String mPreviousRequest;
    private String mContext;

    private Builder() {
    }

    @Override
    public GetUafRequest build() {
      GetUafRequest getUafRequest = new GetUafRequest(this);
      getUafRequest.validate();
      return getUafRequest;
    }

    public GetUafRequest.Builder setContext(String context) {
      mContext = context;
      return this;
    }

    public GetUafRequest.Builder setOperation(String operation) {
      mOperation = operation;
      return this;
    }

    public GetUafRequest.Builder setPreviousRequest(String previousRequest) {
      mPreviousRequest = previousRequest;
      return this;
    }
  }
}
