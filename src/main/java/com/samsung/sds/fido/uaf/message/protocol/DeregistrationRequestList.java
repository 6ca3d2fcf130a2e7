package com.samsung.sds.fido.uaf.message.protocol;

import static checks.ArgumentChecks.checkArgument;
import static checks.ArgumentChecks.checkState;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.samsung.sds.fido.uaf.message.Message;
import com.samsung.sds.fido.uaf.message.util.GsonHelper;

import com.google.common.collect.ImmutableList;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * This class represents the list of DeregistrationRequest.
 * 
 * The {@link DeregistrationRequest} is used by the client to communicate a <i>deregister:user</i> request to the server.<br>
 * This class represents the list of {@link DeregistrationRequest}.<br><br>
 * <br><b>JSON syntax</b><br>
 * <pre class="pre-json">
 *     [
 *       "&lt;DeregistrationRequest&gt;"
 *     ]
 * </pre>
 * <br><b>Examples of JSON</b><br>
 * <pre class="pre-json">
 *     [ {
 *       "header" : {
 *         "upv" : {
 *           "major" : 1,
 *           "minor" : 0
 *         },
 *         "op" : "Dereg",
 *         "serverData" : "8Op6UGKnGFlM-R_SbBOCnSTaJ7V1VX30aYzDan5WE0g"
 *       },
 *       "authenticators" : [ {
 *         "aaid" : "7001#0033",
 *         "keyID" : "r3Qf5dMTRA9TET99DauE9bKyyFZgm8ACvU6G3qX_iOU"
 *       }, {
 *         "aaid" : "7001#0041",
 *         "keyID" : "sn_J7ofeYRTSeJVwfe98Rxh2kf7vS56XDX59caaawHc"
 *       } ]
 *     } ]
 * </pre>
 */
public class DeregistrationRequestList implements Message {

  /**
   * List of deregistration requests *
   */
  private final List<DeregistrationRequest> uafDeregRequest;

  /**
   * Creates a new DeregistrationRequestList from the values of the given builder.
   *
   * @param builder
   * the builder holding the List of {@link DeregistrationRequest}
   */
  private DeregistrationRequestList(Builder builder) {
    this.uafDeregRequest = builder.uafDeregRequest;
  }

  /** 
   * Returns a DeregistrationRequestList instance from JSON string.
   * @param jsonText
   * the JSON string
   * @return the DeregistrationRequestList instance
   * @throws IllegalArgumentException
   * the DeregistrationRequestList instance could not be created
   * from {@code jsonText}
   */
  public static DeregistrationRequestList fromJson(String jsonText) {
    List<DeregistrationRequest> result = null;
    boolean success = false;
    Type type = new TypeToken<List<DeregistrationRequest>>()
    {
    }.getType();
    try {
      result = GsonHelper.fromJson(jsonText, type);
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

    for (DeregistrationRequest request : result) {
      checkState("DeregistrationRequest list has NULL", (request != null));
      request.validate();
    }

    return DeregistrationRequestList.newBuilder(result).build();
  }

  /**
   * Returns a {@link Builder} object for building an instance of DeregistrationRequestList.
   * 
   * @param uafDeregRequest
   * the List of {@link DeregistrationRequest}
   * @return a {@link Builder}
   */
  public static Builder newBuilder(List<DeregistrationRequest> uafDeregRequest) {
    return new Builder(uafDeregRequest);
  }

  /**
   * Returns the list of deregistration requests.
   *
   * @return the list of deregistration requests
   */
  public List<DeregistrationRequest> getDeregistrationRequestList() {
    return ImmutableList.copyOf(this.uafDeregRequest);
  }

  @Override
  public String toJson() {
    return GsonHelper.getGson().toJson(this.uafDeregRequest);
  }

  @Override
  public void validate() {
    checkArgument("uafDeregRequest is NULL", (uafDeregRequest != null));
    checkArgument("uafDeregRequest is EMPTY", (!uafDeregRequest.isEmpty()));

    Set<Object> upvSet = new HashSet<Object>();
    for (DeregistrationRequest request : this.uafDeregRequest) {
      checkArgument("uafDeregRequest has NULL", (request != null));
      if (!upvSet.add(request.getOperationHeader().getUpv()))
           throw new IllegalStateException("duplicate versions");

      request.validate();
    }
  }

  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder("UafDeregRequest{");
    sb.append("uafDeregRequest=").append(this.uafDeregRequest);
    sb.append('}');
    return sb.toString();
  }

  /**
   * This class represents the builder of the {@link DeregistrationRequestList}.
   *
   * <p>It is used to create and validate the {@link DeregistrationRequestList}.</p>
   *
   */
  public static final class Builder implements Message.Builder {

    private List<DeregistrationRequest> uafDeregRequest;

    private Builder(List<DeregistrationRequest> uafDeregRequest) {
      if (uafDeregRequest != null) {
        this.uafDeregRequest = new ArrayList<DeregistrationRequest>(uafDeregRequest);
      }
    }

    @Override
    public DeregistrationRequestList build() {
      DeregistrationRequestList output = new DeregistrationRequestList(this);
      output.validate();
      return output;
    }

  }

}
