/*
 * Carries a server's answer to a UAF request: a required status code, plus an optional UAF request
 * string, operation, lifetime in milliseconds, detailed status code and detailed status message.
 * It is created by the Builder, which takes the status code up front, or parsed by fromJson. Both
 * paths end in validate(), so a returned object has a status code that UafStatusCode knows. The
 * fields are final, so the object does not change after it is built.
 */
package com.samsung.sds.fido.uaf.message.transport;

import static checks.ArgumentChecks.checkArgument;
import static checks.ArgumentChecks.checkState;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.samsung.sds.fido.uaf.message.Message;
import com.samsung.sds.fido.uaf.message.protocol.Operation;
import com.samsung.sds.fido.uaf.message.util.GsonHelper;

public class ReturnUafRequest implements Message {

  private final Integer statusCode;
  private final String uafRequest;
  private final String op;
  private final Long lifetimeMillis;
  private final Integer detailedStatusCode;
  private final String detailedStatusMessage;

  private ReturnUafRequest(Builder builder) {
    this.statusCode = builder.mStatusCode;
    this.uafRequest = builder.mUafRequest;
    this.op = builder.mOperation;
    this.lifetimeMillis = builder.mLifetimeMillis;
    this.detailedStatusCode = builder.mDetailedStatusCode;
    this.detailedStatusMessage = builder.mDetailedStatusMessage;
  }

  /**
   * Uses the same error mapping as the other transport messages: listed Gson and runtime failures
   * become IllegalArgumentException, a null parse result fails checkState, and the result is
   * validated. The validate step is where a JSON body missing statusCode is rejected.
   */
  public static ReturnUafRequest fromJson(String json) {
    boolean isValid = false;
    ReturnUafRequest getUafRequest;
    try {
      getUafRequest = GsonHelper.getGson().fromJson(json, ReturnUafRequest.class);
      isValid = (getUafRequest != null);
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

    getUafRequest.validate();
    return getUafRequest;
  }

  /**
   * The int parameter is boxed into the builder, so a built object always has a status code. Only
   * a parsed one can lack it.
   */
  public static Builder newBuilder(int statusCode) {
    return new Builder(statusCode);
  }

  public Long getLifetimeMillis() {
    return lifetimeMillis;
  }

  public String getOperation() {
    return this.op;
  }

  /**
   * Unboxes the field to int. Instances from build() or fromJson have passed validate(), which
   * rejects a null status code.
   */
  public int getStatusCode() {
    return statusCode;
  }

  public String getUafRequest() {
    return uafRequest;
  }

  @Override
  public String toJson() {
    return GsonHelper.toJson(this);
  }

  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder("ReturnUafRequest{");
    sb.append("statusCode=").append(UafStatusCode.stringValueOf(statusCode));
    sb.append(", uafRequest='").append(uafRequest).append('\'');
    sb.append(", op='").append(op).append('\'');
    sb.append(", lifetimeMillis=").append(lifetimeMillis);
    sb.append('}');
    return sb.toString();
  }

  /**
   * statusCode is required and must be known to UafStatusCode. uafRequest, op and lifetimeMillis
   * are optional, but when present they must be non-empty, a known Operation and not negative,
   * respectively. For example, a lifetimeMillis of 0 passes and -1 fails. The detailed status
   * fields are not checked.
   */
  @Override
  public void validate() {
    boolean isValid;

    checkArgument("statusCode is NULL", this.statusCode != null);
    isValid = UafStatusCode.contains(this.statusCode);
    checkArgument("statusCode is invalid(" + this.statusCode + ").", isValid);

    if (this.uafRequest != null) {
      checkArgument("uafRequest is EMPTY", !this.uafRequest.isEmpty());
    }

    if (this.op != null) {
      isValid = Operation.contains(this.op);
      checkArgument("op is invalid(" + this.op + ")", isValid);
    }

    if (this.lifetimeMillis != null) {
      isValid = this.lifetimeMillis >= 0L;
      checkArgument("lifetimeMillis is invalid(" + this.lifetimeMillis + ").", isValid);
    }
  }

  /**
   * Setters chain and can be called in any order. build() validates, so an unknown status code
   * fails there rather than at newBuilder.
   */
  public static final class Builder implements Message.Builder {

    public Integer mStatusCode;
    private String mUafRequest;
    private String mOperation;
    private Long mLifetimeMillis;
    private Integer mDetailedStatusCode;
    private String mDetailedStatusMessage;

    private Builder(int statusCode) {
      this.mStatusCode = statusCode;
    }

    @Override
    public ReturnUafRequest build() {
      ReturnUafRequest returnUafRequest = new ReturnUafRequest(this);
      returnUafRequest.validate();
      return returnUafRequest;
    }

    public Builder setDetailedStatusCode(Integer detailedStatusCode) {
      mDetailedStatusCode = detailedStatusCode;
      return this;
    }

    public Builder setDetailedStatusMessage(String detailedStatusMessage) {
      mDetailedStatusMessage = detailedStatusMessage;
      return this;
    }

    public Builder setLifetimeMillis(Long lifetimeMillis) {
      mLifetimeMillis = lifetimeMillis;
      return this;
    }

    public Builder setOperation(String operation) {
      mOperation = operation;
      return this;
    }

    public Builder setUafRequest(String uafRequest) {
      mUafRequest = uafRequest;
      return this;
    }
  }
}
