/*
 * Holds a list of TrustedFacets and validates each entry. Unlike the registration lists, this one
 * is serialized through GsonHelper as a JSON object holding the list field, and fromJson reads
 * that same object shape. Only a null list is rejected, so an empty list passes validate.
 */
package com.samsung.sds.fido.uaf.message.protocol;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.samsung.sds.fido.uaf.message.Message;
import com.samsung.sds.fido.uaf.message.util.GsonHelper;

import checks.ArgumentChecks;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;

public class TrustedFacetsList implements Message {
  private final List<TrustedFacets> trustedFacets;

  private TrustedFacetsList(Builder builder) {
    trustedFacets = builder.trustedFacets;
  }

  public static TrustedFacetsList fromJson(String jsonTFList) {
    TrustedFacetsList trustedFacetsList;

    try {
      // The input is parsed as an object, not a bare array. Parse and cast errors become
      // IllegalArgumentException, and validate is called because Gson bypasses the builder.
      trustedFacetsList = GsonHelper.fromJson(jsonTFList, TrustedFacetsList.class);
    } catch (JsonSyntaxException | NullPointerException
           | ClassCastException | JsonIOException e) {
      throw new IllegalArgumentException(e);
    }
    ArgumentChecks.requireResult("gson.fromJson() return NULL", trustedFacetsList != null);

    trustedFacetsList.validate();
    return trustedFacetsList;
  }

  public static Builder newBuilder(List<TrustedFacets> trustedFacets) {
    return new Builder(trustedFacets);
  }

  public List<TrustedFacets> getTrustedFacetsList() {
    // Returns a read-only view over the list; after validate the list is never null.
    return java.util.Collections.unmodifiableList(trustedFacets);
  }

  @Override
  public String toJson() {
    return GsonHelper.toJson(this);
  }

  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder("TrustedFacetsList{");
    sb.append("trustedFacets=").append(trustedFacets);
    sb.append('}');

    return sb.toString();
  }

  @Override
  public void validate() {
    ArgumentChecks.requireField(
        "trustedFacets is NULL", trustedFacets != null);
    // A null entry fails first. Each remaining entry runs its own validate, so one bad facet fails
    // the whole list.
    for (TrustedFacets facet : trustedFacets) {
      ArgumentChecks.requireField(
          "trustedFacets has NULL", facet != null);
      facet.validate();
    }
  }

  public static final class Builder implements com.samsung.sds.fido.uaf.message.Message.Builder {
    private List<TrustedFacets> trustedFacets;

    public Builder(List<TrustedFacets> trustedFacets) {
      // A null list leaves the field null, which build() rejects. Otherwise the list is copied, so
      // the caller's later changes do not reach the message.
      if (trustedFacets == null)
        return;

      this.trustedFacets = new ArrayList<>(trustedFacets);
    }

    @Override
    public TrustedFacetsList build() {
      // validate runs before the instance is returned.
      TrustedFacetsList trustedFacetsList = new TrustedFacetsList(this);
      trustedFacetsList.validate();
      return trustedFacetsList;
    }
  }
}
