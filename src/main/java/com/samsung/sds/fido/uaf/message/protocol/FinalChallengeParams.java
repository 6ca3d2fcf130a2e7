package com.samsung.sds.fido.uaf.message.protocol;

import static checks.ArgumentChecks.checkArgument;
import static checks.ArgumentChecks.checkState;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.samsung.sds.fido.uaf.message.Message;
import com.samsung.sds.fido.uaf.message.util.GsonHelper;
import com.samsung.sds.fido.uaf.message.util.TypeValidator;

import com.google.common.collect.Range;

/**
 * The data structure carrying all necessary data for the creation of a signed authenticator response using FIDO.
 *
 * This structure is serialized and used later as the “FinalChallenge” value of other structures.<br><br>
 * <br><b>JSON syntax</b><br>
 * <pre class="pre-json">
 *     {
 *       "appID" : "&lt;DOMString&gt;",
 *       "challenge" : "&lt;DOMString&gt;",
 *       "facetID" : "&lt;DOMString&gt;",
 *       // For Channel Binding
 *       "channelBinding" : "&lt;ChannelBinding&gt;"
 *     }
 * </pre>
 * @see
 * ChannelBinding
 *
 */
public class FinalChallengeParams implements Message {

  /**
   * The APPID asserted by the FacetID *
   */
  private final String appID;
  /**
   * Base64url encoding of the challenge data provided by the server *
   */
  private final String challenge;
  /**
   * The FacetID of the application *
   */
  private final String facetID;
  /**
   * Holds channel binding related data.
   */
  private final ChannelBinding channelBinding;

  /**
   * Creates a new FinalChallengeParams from the values of the given builder.
   *
   * @param builder
   * the builder holding the APPID, the challenge data, the FacetID and the channel binding data
   */
  private FinalChallengeParams(Builder builder) {
    appID = builder.appID;
    challenge = builder.challenge;
    facetID = builder.facetID;
    channelBinding = builder.channelBinding;
  }

  /**
   * Instantiates a FinalChallengeParams from JSON string.
   *
   * @param jsonText
   * the JSON string
   *
   * @return the FinalChallengeParams instance
   *
   * @throws IllegalArgumentException
   * the FinalChallengeParams instance could not be created from {@code jsonText}
   */
  public static FinalChallengeParams fromJson(String jsonText) {
    boolean success = false;
    FinalChallengeParams result = null;
    try {
      result = GsonHelper.fromJson(jsonText, FinalChallengeParams.class);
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
   * Returns a {@link FinalChallengeParams.Builder} object for building an instance of {@link FinalChallengeParams}.
   *
   * @param appID
   * the APPID
   *
   * @param challenge
   * the challenge data
   *
   * @param facetID
   * the FacetID of the application
   *
   * @param channelBinding
   * the channel binding related data
   *
   * @return a {@link FinalChallengeParams.Builder}
   */
  public static Builder newBuilder(String appID, String challenge, String facetID, ChannelBinding channelBinding) {
    return new Builder(appID, challenge, facetID, channelBinding);
  }

  /**
   * Returns the APPID asserted by the FacetID.
   *
   * @return APPID
   */
  public String getAppID() {
    return this.appID;
  }

  /**
   * Returns the ChannelBinding which holds channel binding data.
   *
   * @return ChannelBinding
   */
  public ChannelBinding getChannelBinding() {
    return this.channelBinding;
  }

  /**
   * Returns the FacetID of the application.
   *
   * @return FacetID
   */
  public String getFacetID() {
    return this.facetID;
  }

  /**
   * Returns the base64url encoding of the challenge data provided by the server.
   *
   * @return the base64url encoding of the challenge data
   */
  public String getServerChallenge() {
    return this.challenge;
  }

  @Override
  public String toJson() {
    return GsonHelper.toJson(this);
  }

  @Override
  public void validate() {
    checkArgument("appID is NULL", (this.appID != null));
    checkArgument(Range.closed(Integer.valueOf(1), Integer.valueOf(512)).contains(Integer.valueOf(this.appID.length())), "Length of appID is invalid(cur:%s, max:512)",
        Integer.valueOf(this.appID.length()));

    checkArgument("challenge is NULL", (this.challenge != null));
    checkArgument("challenge is EMPTY", (!challenge.isEmpty()));
    boolean validChallenge;
    try {
      validChallenge = TypeValidator.isValidServerChallenge(this.challenge);
    } catch (IllegalArgumentException e) {
      throw new IllegalStateException("challenge is NOT encoded as base64url");
    }
    checkArgument("Length of raw challenge is invalid(min:8, max:64)", validChallenge);

    checkArgument("facetID is NULL", (this.facetID != null));
    checkArgument(Range.closed(Integer.valueOf(1), Integer.valueOf(512)).contains(Integer.valueOf(this.facetID.length())), "Length of facetID is invalid(cur:%s, max:512)",
        Integer.valueOf(this.facetID.length()));

    checkArgument("tlsData is NULL", (this.channelBinding != null));
    channelBinding.validate();
  }

  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder("FinalChallengeParams{");
    sb.append("appID='").append(appID).append('\'');
    sb.append(", challenge='").append(challenge).append('\'');
    sb.append(", facetID='").append(facetID).append('\'');
    sb.append(", tlsData=").append(channelBinding);
    sb.append('}');
    return sb.toString();
  }

  /**
   * This class represents the builder of the {@link FinalChallengeParams}.
   *
   * <p>It is used to create and validate the {@link FinalChallengeParams}.</p>
   *
   */
  public static final class Builder implements Message.Builder {

    private final String appID;
    private final String challenge;
    private final String facetID;
    private final ChannelBinding channelBinding;

    private Builder(String appID, String challenge, String facetID, ChannelBinding channelBinding) {
      this.appID = appID;
      this.challenge = challenge;
      this.facetID = facetID;
      this.channelBinding = channelBinding;
    }

    @Override
    public FinalChallengeParams build() {
      FinalChallengeParams output = new FinalChallengeParams(this);
      output.validate();
      return output;
    }

  }

}
