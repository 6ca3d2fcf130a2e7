/*
 * Holds a registration request made of an operation header, a server challenge, a username and a
 * policy, and checks each of them. An instance comes from newBuilder(...).build() or from
 * fromJson, and both paths call validate before returning, so a returned request has passed every
 * field check. The fields are final, and toJson serializes the object through GsonHelper.
 */
package com.samsung.sds.fido.uaf.message.protocol;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.samsung.sds.fido.uaf.message.util.GsonHelper;
import com.samsung.sds.fido.uaf.message.util.TypeValidator;

import checks.ArgumentChecks;

import com.google.common.collect.Range;


public class RegistrationRequest implements ProtocolMessage {
  private final OperationHeader header;
  private final String          challenge;
  private final String username;
  private final Policy policy;

  /**
   * Copies the builder's references as they are; build() runs the checks right after this
   * constructor.
   */
  private RegistrationRequest(Builder builder) {
    header    = builder.header;
    challenge = builder.challenge;
    username  = builder.username;
    policy    = builder.policy;
  }

  public static RegistrationRequest fromJson(String jsonRegReq) {
    RegistrationRequest regReq;
    try {
      // Gson fills the fields directly without going through the builder, so validate is called
      // below to apply the same checks that build() applies. The caught parse and cast errors are
      // rethrown as IllegalArgumentException, so callers see one failure type for bad input.
      regReq = GsonHelper.fromJson(jsonRegReq, RegistrationRequest.class);
    } catch (JsonSyntaxException | NullPointerException
           | ClassCastException | JsonIOException e) {
      throw new IllegalArgumentException(e);
    }

    // Gson returns null for empty input, so a null result is rejected here, before validate
    // dereferences it.
    ArgumentChecks.requireResult("gson.fromJson() return NULL", regReq != null);

    regReq.validate();
    return regReq;
  }

  public static Builder newBuilder(OperationHeader header, String serverChallenge,String username,Policy policy) {
    return new Builder(header, serverChallenge, username,policy);
  }

  @Override
  public OperationHeader getOperationHeader() {
    return header;
  }

  public Policy getPolicy() {
    return policy;
  }

  public String getServerChallenge() {
    return challenge;
  }
  public String getUsername() {
    return username;
  }

  @Override
  public String toJson() {
    return GsonHelper.toJson(this);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("RegisterRequest{");
    sb.append("header=").append(header);
    sb.append(", challenge='"); sb.append(challenge).append('\'');
    sb.append(", username='"); sb.append(username).append('\'');
    sb.append(", policy="); sb.append(policy);
    sb.append('}');

    return sb.toString();
  }

  @Override
  public void validate() {
    // check `header`
    ArgumentChecks.requireField("header is NULL"              , header != null);
    // The null check must come before equals. The comparison is case-sensitive, so an op of "reg"
    // fails with the current value in the message.
    ArgumentChecks.requireField("header.op is NOT initialized", header.getOp() != null);
    ArgumentChecks.requireFormat(header.getOp().equals("Reg")
                , "header.op must be \"Reg\"(cur:%s)"         , header.getOp());
    header.validate();

    // check `challenge`
    ArgumentChecks.requireField("challenge is NULL"           , challenge != null);
    ArgumentChecks.requireField("challenge is EMPTY"          , !challenge.isEmpty());
    // TypeValidator enforces the length bounds; this line only turns its boolean result into a
    // failure.
    ArgumentChecks.requireField("Length of raw challenge is invalid(min:8, max:64)"
                                                    , TypeValidator.isValidServerChallenge(
                                                          challenge)
    );

    ArgumentChecks.requireField("username is NULL"            , username != null);
    // Range.closed includes both ends: a username of 1 or 128 characters passes, while 0 or 129
    // characters fails.
    ArgumentChecks.requireFormat(Range.closed(1, 128).contains(username.length())
        , "Length of username is invalid(cur:%s, max:128)"    , username.length());
    // check `policy`
    ArgumentChecks.requireField("policy is NULL"              , policy != null);
    // The policy's own rules run only after the null check above.
    policy.validate();
  }

  public static final class Builder implements com.samsung.sds.fido.uaf.message.Message.Builder {
    private final OperationHeader header;
    private final String          challenge;
    private final String          username;
    private final Policy          policy;

    private Builder(OperationHeader header, String challenge, String username, Policy policy) {
      this.header = header;
      this.challenge = challenge;
      this.username = username;
      this.policy = policy;
    }

    @Override
    public RegistrationRequest build() {
      // Validation runs before the instance is returned, so build() never hands out an unchecked
      // request.
      RegistrationRequest regReq = new RegistrationRequest(this);
      regReq.validate();
      return regReq;
    }
  }
}
