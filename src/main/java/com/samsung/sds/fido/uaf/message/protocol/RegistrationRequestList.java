/*
 * Wraps a non-empty list of registration requests in which each protocol version appears at most
 * once. fromJson reads a top-level JSON array, rejects null entries, validates each entry and then
 * passes the list to the builder. build() copies the list and runs the list-level validate. toJson
 * writes the bare array rather than an object around it, which is the same shape fromJson reads.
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

public class RegistrationRequestList implements Message {
  private final List<RegistrationRequest> uafRegRequest;

  private RegistrationRequestList(Builder builder) {
    uafRegRequest = builder.uafRegRequest;
  }

  public static RegistrationRequestList fromJson(String jsonRegReqList) {
    List<RegistrationRequest> regReqList;

    // The TypeToken keeps the element type, so Gson builds RegistrationRequest objects instead of
    // generic maps.
    Type type = new TypeToken<List<RegistrationRequest>>() {}.getType();
    try {
      regReqList = (List<RegistrationRequest>) GsonHelper.fromJson(jsonRegReqList, type);
    } catch (JsonSyntaxException | NullPointerException
           | ClassCastException | JsonIOException e) {
      throw new IllegalArgumentException(e);
    }
    ArgumentChecks.requireResult("gson.fromJson() return NULL", regReqList != null);

    // Each entry is checked on its own here. The duplicate-version check runs only later, inside
    // build().
    for (RegistrationRequest regReq : regReqList) {
      ArgumentChecks.requireResult(
          "RegistrationRequest list has NULL"
        , regReq != null);
      regReq.validate();
    }

    return newBuilder(regReqList).build();
  }

  public static Builder newBuilder(List<RegistrationRequest> uafRegRequest) {
    return new Builder(uafRegRequest);
  }

  public List<RegistrationRequest> getRegistrationRequestList() {
    // Returns a read-only view of the builder's private copy, so callers cannot change the message
    // through it.
    return java.util.Collections.unmodifiableList(uafRegRequest);
  }

  @Override
  public String toJson() {
    return GsonHelper.getGson().toJson(uafRegRequest);
  }

  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder("UafRegistrationRequest{");
    sb.append("uafRegRequest=").append(uafRegRequest);
    sb.append('}');

    return sb.toString();
  }

  @Override
  public void validate() {
    ArgumentChecks.requireField(
        "uafRegRequest is NULL"     , uafRegRequest != null);
    ArgumentChecks.requireField(
        "uafRegRequest is EMPTY"    , !uafRegRequest.isEmpty());

    // each protocol version may appear only once
    HashSet<Object> upvSet = new HashSet<>();
    // Versions are compared with the equals and hashCode of whatever getUpv returns. If two
    // requests have equal upv values, the second add returns false and an IllegalStateException is
    // thrown before that request is validated.
    for (RegistrationRequest regReq : uafRegRequest) {
      ArgumentChecks.requireField(
          "uafRegRequest has NULL"
        , regReq != null);
      
      if (!upvSet.add(regReq.getOperationHeader().getUpv())) {
        throw new IllegalStateException("duplicate versions");
      }

      regReq.validate();
    }
  }

  public static final class Builder implements com.samsung.sds.fido.uaf.message.Message.Builder {
    private List<RegistrationRequest> uafRegRequest;

    private Builder(List<RegistrationRequest> uafRegRequest) {
      // A null list leaves the field null, and build() then rejects it through validate. A
      // non-null list is copied, so later changes by the caller do not reach the message.
      if (uafRegRequest == null)
        return;

      this.uafRegRequest = new ArrayList<>(uafRegRequest);
    }
    
    @Override
    public RegistrationRequestList build() {
      // Validation runs before return, so an empty list or duplicate versions never produce an
      // instance.
      RegistrationRequestList regReqList = new RegistrationRequestList(this);
      regReqList.validate();
      return regReqList;
    }
  }
}
