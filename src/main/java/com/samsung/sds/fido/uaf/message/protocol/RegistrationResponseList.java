/*
 * Wraps a non-empty list of registration responses in which each protocol version appears at most
 * once. fromJson reads a top-level JSON array, rejects null entries, validates each response and
 * then builds through the builder. The builder copies the list, and build() applies the list-level
 * checks. toJson writes the bare array, matching the shape fromJson expects.
 */
package com.samsung.sds.fido.uaf.message.protocol;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.samsung.sds.fido.uaf.message.Message;
import com.samsung.sds.fido.uaf.message.util.GsonHelper;

import checks.ArgumentChecks;

import com.google.common.collect.ImmutableList;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class RegistrationResponseList implements Message {
  private final List<RegistrationResponse> uafRegResponse;

  private RegistrationResponseList(Builder builder) {
    uafRegResponse = builder.uafRegResponse;
  }

  public static RegistrationResponseList fromJson(String jsonRegRespList) {
    List<RegistrationResponse> regRespList;

    // The TypeToken carries the generic element type, so Gson creates RegistrationResponse objects
    // for the array entries.
    final Type type = new TypeToken<List<RegistrationResponse>>() {}.getType();
    try {
      regRespList = (List<RegistrationResponse>) GsonHelper.fromJson(jsonRegRespList, type);
    } catch (JsonSyntaxException | NullPointerException
           | ClassCastException | JsonIOException e) {
      throw new IllegalArgumentException(e);
    }
    ArgumentChecks.requireResult("gson.fromJson() return NULL", regRespList != null);

    // Entries are checked one by one here. Duplicate versions are caught only by the validate that
    // build() runs afterwards.
    for (RegistrationResponse regResp : regRespList) {
      ArgumentChecks.requireResult(
          "RegistrationResponse list has NULL"
        , regResp != null);
      regResp.validate();
    }

    return newBuilder(regRespList).build();
  }

  public static Builder newBuilder(List<RegistrationResponse> regRespList) {
    return new Builder(regRespList);
  }

  public List<RegistrationResponse> getRegistrationResponseList() {
    // Returns a read-only view over the builder's private copy of the list.
    return java.util.Collections.unmodifiableList(uafRegResponse);
  }

  @Override
  public String toJson() {
    return GsonHelper.getGson().toJson(uafRegResponse);
  }

  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder("UafRegistrationResponse{");
    sb.append("uafRegResponse=").append(uafRegResponse);
    sb.append('}');

    return sb.toString();
  }

  @Override
  public void validate() {
    ArgumentChecks.requireField(
        "uafRegResponse is NULL"  , uafRegResponse != null);
    ArgumentChecks.requireField(
        "uafRegResponse is EMPTY" , !uafRegResponse.isEmpty());
    
    // each protocol version may appear only once
    HashSet<Object> upvSet = new HashSet<>();
    // Each upv value is added to the set. add returns false for a value equal to one already seen,
    // which raises IllegalStateException before that response is validated.
    for (RegistrationResponse regResp : uafRegResponse) {
      ArgumentChecks.requireField(
          "uafRegResponse has NULL", regResp != null);

      if (!upvSet.add(regResp.getOperationHeader().getUpv())) {
        throw new IllegalStateException("duplicate versions");
      }
      
      regResp.validate();
    }
  }

  public static final class Builder implements com.samsung.sds.fido.uaf.message.Message.Builder {
    private List<RegistrationResponse> uafRegResponse;

    public Builder(List<RegistrationResponse> uafRegResponse) {
      // A null list leaves the field null for validate to reject. A non-null list is copied, so
      // the caller's later changes do not reach the message.
      if (uafRegResponse == null)
        return;

      this.uafRegResponse = new ArrayList<>(uafRegResponse);
    }

    @Override
    public RegistrationResponseList build() {
      // Validation before return means an empty list or duplicate versions never yield an
      // instance.
      RegistrationResponseList regRespList = new RegistrationResponseList(this);
      regRespList.validate();
      return regRespList;
    }
  }
}
