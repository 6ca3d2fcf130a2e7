/*
 * Holds a registration response: an operation header, the final challenge parameters as base64url
 * text, and a non-empty list of registration assertions. The builder takes the parameters either
 * as a FinalChallengeParams object or as text that is already encoded. For the object, it
 * serializes the JSON, encodes it as UTF-8 and then as base64url. getDecodedFcParams reverses
 * those steps. Both the builder and fromJson end in validate, which checks the header operation,
 * that fcParams decodes as base64url, and every assertion.
 */
package com.samsung.sds.fido.uaf.message.protocol;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.samsung.sds.fido.uaf.message.util.GsonHelper;

import com.google.common.base.Charsets;

import checks.ArgumentChecks;

import com.google.common.collect.ImmutableList;

import com.google.common.io.BaseEncoding;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class RegistrationResponse implements ProtocolMessage {
  private final OperationHeader                      header;
  private final String                               fcParams;
  private final List<AuthenticatorRegistrationAssertion> assertions;

  private RegistrationResponse(Builder builder) {
    header     = builder.header;
    fcParams   = builder.fcParams;
    assertions = builder.assertions;
  }

  public static RegistrationResponse fromJson(String jsonRegResp) {
    RegistrationResponse regResp;
    try {
      // Gson sets the fields directly, bypassing the builder, so validate is called below. Parse
      // and cast errors become IllegalArgumentException.
      regResp = GsonHelper.fromJson(jsonRegResp, RegistrationResponse.class);
    } catch (JsonSyntaxException | NullPointerException
           | ClassCastException | JsonIOException e) {
      throw new IllegalArgumentException(e);
    }
    ArgumentChecks.requireResult("gson.fromJson() return NULL", regResp != null);

    regResp.validate();
    return regResp;
  }

  /**
   * Use this overload when the caller holds parsed parameters; the builder encodes them into the
   * stored string form.
   */
  public static Builder newBuilder(OperationHeader header,
                                   FinalChallengeParams fcParams,
                                   List<AuthenticatorRegistrationAssertion> assertions) {
    return new Builder(header, fcParams, assertions);
  }

  /**
   * Use this overload when the parameters are already base64url text. The string is stored
   * unchanged and is checked only by validate.
   */
  public static Builder newBuilder(OperationHeader header,
                                   String fcParams,
                                   List<AuthenticatorRegistrationAssertion> assertions) {
    return new Builder(header, fcParams, assertions);
  }

  public List<AuthenticatorRegistrationAssertion> getAuthRegAssertionList() {
    return java.util.Collections.unmodifiableList(assertions);
  }

  public FinalChallengeParams getDecodedFcParams() {
    // Decodes the base64url text to bytes, reads the bytes as UTF-8 JSON and parses them into a
    // FinalChallengeParams. For a response built from a params object, this yields a parse of that
    // object's toJson output. Text that decodes but is not valid parameters JSON fails only here,
    // not in validate.
    final byte[] decodedFcParams = BaseEncoding.base64Url().decode(fcParams);
    return FinalChallengeParams.fromJson(new String(decodedFcParams, Charsets.UTF_8));
  }

  public String getFcParams() {
    return fcParams;
  }

  @Override
  public OperationHeader getOperationHeader() {
    return header;
  }

  @Override
  public String toJson() {
    return GsonHelper.toJson(this);
  }

  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder("RegisterResponse{");
    sb.append("header=").append(header);
    sb.append(", fcParams='"); sb.append(fcParams).append('\'');
    sb.append(", assertions=").append(assertions);
    sb.append('}');

    return sb.toString();
  }

  @Override
  public void validate() {
    // check `header`
    ArgumentChecks.requireField("header is NULL"              , header != null);
    ArgumentChecks.requireField("header.op is NOT initialized", header.getOp() != null);
    // op is tested for null before equals, and it must be exactly "Reg".
    ArgumentChecks.requireFormat(header.getOp().equals("Reg")
                , "header.op must be \"Reg\"(cur:%s)"         , header.getOp());
    header.validate();

    // check `fcParams`
    ArgumentChecks.requireField("fcParams is NULL"            , fcParams != null);
    ArgumentChecks.requireField("fcParams is EMPTY"           , !fcParams.isEmpty());
    try {
      // The text is decoded only to prove it is valid base64url. Guava throws
      // IllegalArgumentException on bad input, and that is reported as IllegalStateException. The
      // decoded bytes are discarded without any JSON check.
      BaseEncoding.base64Url().decode(fcParams);
    } catch (IllegalArgumentException e) {
      throw new IllegalStateException("fcParams is NOT encoded as base64url");
    }

    // check `assertions`
    ArgumentChecks.requireField("assertions is NULL"          , assertions != null);
    ArgumentChecks.requireField("assertions is EMPTY"         , !assertions.isEmpty());
    // Every assertion must be non-null and pass its own validate; the first bad one fails the
    // whole response.
    for (AuthenticatorRegistrationAssertion assertion : assertions) {
      ArgumentChecks.requireField(
          "assertions has NULL"
        , assertion != null);

      assertion.validate();
    }
  }

  public static final class Builder implements com.samsung.sds.fido.uaf.message.Message.Builder {
    private final OperationHeader                      header;
    private       String                               fcParams;
    private       List<AuthenticatorRegistrationAssertion> assertions;

    private Builder(OperationHeader header,
                    FinalChallengeParams fcParams,
                    List<AuthenticatorRegistrationAssertion> assertions) {
      this.header = header;

      // A null params object leaves fcParams null, which validate rejects in build().
      if (fcParams != null) {
        try {
          // The toJson text becomes UTF-8 bytes and then base64url, the exact inverse of
          // getDecodedFcParams. The Java platform always supports UTF-8, so the catch exists only
          // because getBytes(String) declares a checked exception.
          this.fcParams = BaseEncoding.base64Url().encode(fcParams.toJson().getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
          throw new RuntimeException("UnsupportedEncodingException is occurred");
        }
      }

      this.assertions = new ArrayList<>(assertions);
    }
    
    private Builder(OperationHeader header,
                    String fcParams,
                    List<AuthenticatorRegistrationAssertion> assertions) {
      this.header     = header;
      this.fcParams   = fcParams;

      // A null list leaves assertions null, so build() fails in validate. Otherwise the list is
      // copied, so the caller's later changes are not seen.
      if (assertions == null)
        return;

      this.assertions = new ArrayList<>(assertions);
    }

    @Override
    public RegistrationResponse build() {
      // validate runs before return, so a returned response always has a decodable fcParams and at
      // least one assertion.
      RegistrationResponse regResp = new RegistrationResponse(this);
      regResp.validate();
      return regResp;
    }
  }
}
