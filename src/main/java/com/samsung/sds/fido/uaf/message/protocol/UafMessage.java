/*
 * Wraps a protocol message held as a string, plus an optional additional-data object. Construction
 * through the builder or fromJson checks only that the string is present and non-empty.
 * getOperationType parses the string on each call and takes the operation name from the first
 * entry's header.
 */
package com.samsung.sds.fido.uaf.message.protocol;

import com.google.gson.JsonArray;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.samsung.sds.fido.uaf.message.Message;
import com.samsung.sds.fido.uaf.message.util.GsonHelper;

import checks.ArgumentChecks;

public class UafMessage implements Message {
  private final String uafProtocolMessage;

  // Optional Field
  private final Object additionalData;

  private UafMessage(Builder builder) {
    uafProtocolMessage = builder.uafProtocolMessage;
    additionalData     = builder.additionalData;
  }

  public static UafMessage fromJson(String jsonUafMsg) {
    UafMessage uafMsg;
    try {
      // Gson sets the fields directly, so validate is called below. Parse and cast errors become
      // IllegalArgumentException.
      uafMsg = GsonHelper.fromJson(jsonUafMsg, UafMessage.class);
    } catch (JsonSyntaxException | NullPointerException
           | ClassCastException | JsonIOException e) {
      throw new IllegalArgumentException(e);
    }
    ArgumentChecks.requireResult("gson.fromJson() return NULL", uafMsg != null);

    uafMsg.validate();
    return uafMsg;
  }

  public static Builder newBuilder(String uafProtocolMessage) {
    return new Builder(uafProtocolMessage);
  }

  public Object getAdditionalData() {
    return additionalData;
  }

  /**
   * For a message of [{"header":{"op":"Reg"}}], the method returns "Reg". Only the first array
   * entry is read, and any later entries are ignored.
   */
  public String getOperationType() {
    JsonObject uafOperation;
    try {

      // getAsJsonArray and getAsJsonObject throw IllegalStateException when an element has another
      // type, such as an object where an array is expected. Those errors, and the
      // IllegalArgumentExceptions thrown inside this block, are all rethrown as one
      // IllegalArgumentException with the original as its cause.
      JsonArray uafOperations = new JsonParser()
          .parse(uafProtocolMessage)
          .getAsJsonArray();
      // An empty array has no first entry to read, so it is rejected before get(0).
      if (uafOperations.size() == 0)
        throw new IllegalArgumentException("uafProtocolMessage array is emptied");
      uafOperation = uafOperations.get(0).getAsJsonObject();
      if (!uafOperation.has("header"))
          throw new IllegalArgumentException("uafProtocolMessage doesn't contain 'header'");

      JsonObject header = uafOperation.get("header").getAsJsonObject();
      if (!header.has("op")) {
        throw new IllegalArgumentException("uafProtocolMessage doesn't contain 'header.op'");
      }

      return header.get("op").getAsString();
    } catch (JsonIOException | IllegalStateException | IllegalArgumentException
        | JsonSyntaxException e){
        throw new IllegalArgumentException("Invalid uafProtocolMessage format", e);
    }
  }

  public String getUafProtocolMessage() {
    return uafProtocolMessage;
  }

  @Override
  public String toJson() {
    return GsonHelper.toJson(this);
  }

  @Override
  public String toString() {
    StringBuilder strBuilder = new StringBuilder("UafMessage{");
    strBuilder.append("uafProtocolMessage='");
    strBuilder.append(uafProtocolMessage).append('\'');
    strBuilder.append(", additionalData="); strBuilder.append(additionalData);
    strBuilder.append('}');

    return strBuilder.toString();
  }

  @Override
  public void validate() {
    // check `uafProtocolMessage`
    ArgumentChecks.requireField("uafProtocolMessage is NULL", uafProtocolMessage != null);
    // Only presence is checked here. Malformed JSON surfaces only when getOperationType is called.
    ArgumentChecks.requireField("uafProtocolMessage is EMPTY", !uafProtocolMessage.isEmpty());
  }

  public static final class Builder implements com.samsung.sds.fido.uaf.message.Message.Builder {
    private final String uafProtocolMessage;
    private Object       additionalData;

    private Builder(String uafProtocolMessage) {
      this.uafProtocolMessage = uafProtocolMessage;
    }
    
    @Override
    public UafMessage build() {
      // validate runs before return; additionalData is not checked and may remain null.
      UafMessage uafMsg = new UafMessage(this);
      uafMsg.validate();
      return uafMsg;
    }

    /**
     * Returns the builder itself so calls can be chained before build(); if this is never called,
     * additionalData stays null.
     */
    public Builder setAdditionalData(Object additionalData) {
      this.additionalData = additionalData;
      return this;
    }
  }
}
