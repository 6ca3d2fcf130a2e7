/*
 * Carries a client's UAF response string, with an optional context, to and from JSON. The response
 * is fixed when the Builder is created, and only the context can be set afterwards. Both build()
 * and fromJson run validate() before returning the object.
 */
package com.samsung.sds.fido.uaf.message.transport;

import static checks.ArgumentChecks.checkArgument;
import static checks.ArgumentChecks.checkState;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.samsung.sds.fido.uaf.message.Message;
import com.samsung.sds.fido.uaf.message.util.GsonHelper;

public class SendUafResponse implements Message {
  private final String uafResponse;
  private final String context;

  private SendUafResponse(Builder builder) {
    this.uafResponse = builder.uafResponse;
    this.context = builder.context;
  }

  /**
   * Listed Gson and runtime failures become IllegalArgumentException, and a null parse result
   * fails checkState before validate() runs.
   */
  public static SendUafResponse fromJson(String json) {
    boolean isValid = false;
    SendUafResponse sendUafRequest;
    try {
      sendUafRequest = GsonHelper.getGson().fromJson(json, SendUafResponse.class);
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

  public static Builder newBuilder(String response) {
    return new Builder(response);
  }

  public String getContext() {
    return context;
  }

  public String getUafResponse() {
    return this.uafResponse;
  }

  @Override
  public String toJson() {
    return GsonHelper.toJson(this);
  }

  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder("SendUafResponse{");
    sb.append("uafResponse='").append(uafResponse).append('\'');
    sb.append(", context='").append(context).append('\'');
    sb.append('}');
    return sb.toString();
  }

  /**
   * uafResponse is required and must not be empty, while context may be null but not empty. The
   * null check comes first, and the isEmpty call relies on it to stop a null value.
   */
  @Override
  public void validate() {
    checkArgument("uafResponse is NULL", this.uafResponse != null);
    checkArgument("uafResponse is EMPTY", !this.uafResponse.isEmpty());

    if (this.context != null) {
      checkArgument("context is EMPTY", !this.context.isEmpty());
    }
  }

  /**
   * Takes the response in newBuilder so that it cannot be left out. A null passed there is caught
   * only when build() validates.
   */
  public static final class Builder implements Message.Builder {

    private final String uafResponse;
    private String context;

    private Builder(String response) {
      this.uafResponse = response;
    }

    @Override
    public SendUafResponse build() {
      SendUafResponse sendUafResponse = new SendUafResponse(this);
      sendUafResponse.validate();
      return sendUafResponse;
    }

    public Builder setContext(String context) {
      this.context = context;
      return this;
    }
  }
}
