package com.samsung.sds.fido.uaf.message.protocol;

import static checks.ArgumentChecks.checkArgument;
import static checks.ArgumentChecks.checkState;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.samsung.sds.fido.uaf.message.Message;
import com.samsung.sds.fido.uaf.message.util.GsonHelper;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;

/**
 * This class represents the DeregistrationRequest.
 *
 * The {@link DeregistrationRequest} is used by the client to communicate a <i>deregister:user</i> request to the server.<br><br>
 * <br><b>JSON syntax</b><br>
 * <pre class="pre-json">
 *     {
 *       // For Operation Header
 *       <strong>"header" : "&lt;OperationHeader&gt;",</strong>
 *       <strong>"authenticators" : [
 *         "&lt;DeregisterAuthenticator&gt;"
 *       ]</strong>
 *     }
 * </pre>
 * <br><b>Examples of JSON</b><br>
 * <pre class="pre-json">
 *     {
 *       // For Operation Header
 *       <strong>"header" : {
 *         // For Upv
 *         <strong>"upv" : {
 *           "major" : 1,
 *           "minor" : 0
 *         },</strong>
 *         "op" : "Dereg",
 *         "serverData" : "8Op6UGKnGFlM-R_SbBOCnSTaJ7V1VX30aYzDan5WE0g"
 *       },</strong>
 *       "authenticators" : [ {
 *         "aaid" : "7001#0033",
 *         "keyID" : "r3Qf5dMTRA9TET99DauE9bKyyFZgm8ACvU6G3qX_iOU"
 *       }, {
 *         "aaid" : "7001#0041",
 *         "keyID" : "sn_J7ofeYRTSeJVwfe98Rxh2kf7vS56XDX59caaawHc"
 *       } ]
 *     }
 * </pre>
 * @see
 * OperationHeader
 * @see
 * DeregisterAuthenticator
 *
 */
public class DeregistrationRequest implements ProtocolMessage {

  /**
   * A header object containing details about the specific operation.
   */
  private final OperationHeader header;
  /**
   * List of de-register authenticator structures that the client wants to deregister *
   */
  private final List<DeregisterAuthenticator> authenticators;

  /**
   * Creates a new DeregistrationRequest from the values of the given builder.
   *
   * @param builder
   * the builder holding the OperationHeader and the list of DeregisterAuthenticators
   */
  private DeregistrationRequest(Builder builder) {
    header = builder.header;
    authenticators = builder.authenticators;
  }

  /**
   * Instantiates a DeregistrationRequest from JSON string.
   *
   * @param jsonText
   * the JSON string
   *
   * @return the DeregistrationRequest instance
   *
   * @throws IllegalArgumentException
   * the DeregistrationRequest instance could not be created from {@code jsonText}
   */
  public static DeregistrationRequest fromJson(String jsonText) {
    boolean success = false;
    DeregistrationRequest result = null;
    try {
      result = GsonHelper.fromJson(jsonText, DeregistrationRequest.class);
      success = (result != null);
    } catch (JsonSyntaxException e) {
      // translate Gson exception into standard IllegalArgumentException
      throw new IllegalArgumentException(e);
    } catch (NullPointerException e) {
      // translate Gson exception into standard IllegalArgumentException
      throw new IllegalArgumentException(e);
    } catch (ClassCastException e) {
      // translate Gson exception into standard IllegalArgumentException
      throw new IllegalArgumentException(e);
    } catch (JsonIOException e) {
      // translate Gson exception into standard IllegalArgumentException
      throw new IllegalArgumentException(e);
    }

    checkState("gson.fromJson() return NULL", success);
    result.validate();
    return result;
  }

  /**
   * Returns a {@link DeregistrationRequest.Builder} object for building an instance of {@link DeregistrationRequest}.
   *
   * @param header
   * the OperationHeader object
   *
   * @param authenticators
   * the list of DeregisterAuthenticators
   * 
   * @return a {@link DeregistrationRequest.Builder}
   */
  public static Builder newBuilder(OperationHeader header, List<DeregisterAuthenticator> authenticators) {
    return new Builder(header, authenticators);
  }

  /**
   * Returns the List of de-register authenticator structures that the client wants to deregister
   *
   * @return the List of de-register authenticator structures that the client wants to deregister
   */
  public List<DeregisterAuthenticator> getDeregAuthenticatorList() {
    return ImmutableList.copyOf(this.authenticators);
  }

  /**
   * Returns the OperationHeader.
   *
   * @return the OperationHeader
   */
  @Override
  public OperationHeader getOperationHeader() {
    return this.header;
  }

  @Override
  public String toJson() {
    return GsonHelper.toJson(this);
  }

  @Override
  public void validate() {
    checkArgument("header is NULL", (this.header != null));
    checkArgument("header.op is NOT initialized", (this.header.getOp() != null));
    checkArgument((this.header.getOp().equals("Dereg")), "header.op must be \"Dereg\"(cur:%s)", this.header.getOp());
    this.header.validate();

    checkArgument("authenticators is NULL", (this.authenticators != null));
    checkArgument("authenticators is EMPTY", !this.authenticators.isEmpty());
    for (final DeregisterAuthenticator authenticator : this.authenticators) {
      checkArgument("authenticators has NULL", (authenticator != null));
      authenticator.validate();
    }
  }

  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder("DeregistrationRequest{");
    sb.append("header=").append(this.header);
    sb.append(", authenticators=").append(this.authenticators);
    sb.append('}');
    return sb.toString();
  }

  /**
   * This class represents the builder of the {@link DeregistrationRequest}.
   *
   * <p>It is used to create and validate the {@link DeregistrationRequest}.</p>
   *
   */
  public static final class Builder implements Message.Builder {

    private final OperationHeader header;
    private List<DeregisterAuthenticator> authenticators;

    public Builder(OperationHeader header, List<DeregisterAuthenticator> authenticators) {
      this.header = header;
      if (authenticators != null) {
        this.authenticators = new ArrayList<DeregisterAuthenticator>(authenticators);
      }
    }

    @Override
    public DeregistrationRequest build() {
      DeregistrationRequest output = new DeregistrationRequest(this);
      output.validate();
      return output;
    }

  }

}
