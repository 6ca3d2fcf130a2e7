package com.samsung.sds.fido.uaf.message.protocol;

import static checks.ArgumentChecks.checkState;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.samsung.sds.fido.uaf.message.Message;
import com.samsung.sds.fido.uaf.message.util.GsonHelper;

/**
 * This class represents the DeregisterAuthenticator.
 *
 * The structure {@link DeregisterAuthenticator} is used to de-register an authenticator.<br><br>
 * <br><b>JSON syntax</b><br>
 * <pre class="pre-json">
 *     {
 *       "aaid" : "&lt;DOMString&gt;",
 *       "keyID" : "&lt;DOMString&gt;"
 *     }
 * </pre>
 * <br><b>Examples of JSON</b><br>
 * <pre class="pre-json">
 *     {
 *       "aaid" : "7001#0041",
 *       "keyID" : "r3Qf5dMTRA9TET99DauE9bKyyFZgm8ACvU6G3qX_iOU"
 *     }
 * </pre>
 *
 */
public class DeregisterAuthenticator implements Message {

  /**
   * The unique authenticator attestation GUID (AAID) defined by a specific authenticator model.
   */
  private final String aaid;
  /**
   * The base64url encoding of the identifier of the key registered with the FIDO Server *
   */
  private final String keyID;

  /**
   * Creates a new DeregisterAuthenticator from the values of the given builder.
   *
   * @param builder
   * the builder holding the AAID and the key identifier
   */
  private DeregisterAuthenticator(Builder builder) {
    aaid = builder.aaid;
    keyID = builder.keyID;
  }

  /**
   * Instantiates a DeregisterAuthenticator from JSON string.
   *
   * @param jsonText
   * the JSON string
   *
   * @return the DeregisterAuthenticator instance
   *
   * @throws IllegalArgumentException
   * the DeregisterAuthenticator instance could not be created from {@code jsonText}
   */
  public static DeregisterAuthenticator fromJson(String jsonText) {
    boolean success = false;
    DeregisterAuthenticator result = null;
    try {
      result = GsonHelper.fromJson(jsonText, DeregisterAuthenticator.class);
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
   * Returns a {@link DeregisterAuthenticator.Builder} object for building an instance of {@link DeregisterAuthenticator}.
   *
   * @param aaid
   * the AAID value
   *
   * @param keyID
   * the base64url encoding of the identifier of the key registered with the FIDO Server
   *
   * @return a {@link DeregisterAuthenticator.Builder}
   */
  public static Builder newBuilder(String aaid, String keyID) {
    return new Builder(aaid, keyID);
  }

  /**
   * Returns the AAID value.
   *
   * @return the AAID value
   */
  public String getAaid() {
    return this.aaid;
  }

  /**
   * Returns  the base64url encoding of the identifier of the key registered with the FIDO Server.
   *
   * @return base64url encoding of the identifier of the key registered with the FIDO Server
   */
  public String getKeyID() {
    return this.keyID;
  }

  @Override
  public String toJson() {
    return GsonHelper.toJson(this);
  }

  @Override
  public void validate() { /* no-op */ }

  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder("DeregisterAuthenticator{");
    sb.append("aaid='").append(aaid).append('\''); 
    sb.append(", keyID='").append(keyID).append('\'');
    sb.append('}');
    return sb.toString();
  }

  /**
   * This class represents the builder of the {@link DeregisterAuthenticator}.
   *
   * <p>It is used to create and validate the {@link DeregisterAuthenticator}.</p>
   *
   */
  public static final class Builder implements Message.Builder {

    private final String aaid;
    private final String keyID;

    private Builder(String aaid, String keyID) {
      this.aaid = aaid;
      this.keyID = keyID;
    }

    @Override
    public DeregisterAuthenticator build() {
      DeregisterAuthenticator output = new DeregisterAuthenticator(this);
      output.validate();
      return output;
    }

  }

}
