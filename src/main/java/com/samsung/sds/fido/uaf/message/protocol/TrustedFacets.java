/*
 * Holds a version and a list of facet ids. validate checks that the version is valid and that the
 * list is non-empty, with every id non-null, non-empty and accepted by TypeValidator. Instances
 * come from fromJson or from newBuilder(...).build(), and both run validate before returning.
 */
package com.samsung.sds.fido.uaf.message.protocol;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.samsung.sds.fido.uaf.message.Message;
import com.samsung.sds.fido.uaf.message.common.Version;
import com.samsung.sds.fido.uaf.message.util.GsonHelper;
import com.samsung.sds.fido.uaf.message.util.TypeValidator;

import checks.ArgumentChecks;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;

public class TrustedFacets implements Message {
  private final Version version;
  private final List<String> ids;

  private TrustedFacets(Builder builder) {
    version = builder.version;
    ids     = builder.ids;
  }

  public static TrustedFacets fromJson(String jsonTrustedFacets) {
    TrustedFacets trustedFacets;

    try {
      // Gson fills the fields without the builder, so validate is called below to apply the same
      // checks. Parse and cast errors become IllegalArgumentException.
      trustedFacets = GsonHelper.fromJson(jsonTrustedFacets, TrustedFacets.class);
    } catch (JsonSyntaxException | NullPointerException
           | ClassCastException | JsonIOException e) {
      throw new IllegalArgumentException(e);
    }
    ArgumentChecks.requireResult("gson.fromJson() return NULL", trustedFacets != null);

    trustedFacets.validate();
    return trustedFacets;
  }

  public static Builder newBuilder(Version version, List<String> ids) {
    return new Builder(version, ids);
  }

  public List<String> getIdList() {
    // Collections.unmodifiableList rejects a null list, so null is checked first. Any instance
    // that passed validate has a non-null list.
    return ids == null
         ? null
         : java.util.Collections.unmodifiableList(ids);
  }

  public Version getVersion() {
    return version;
  }
  
  @Override
  public String toJson() {
    return GsonHelper.toJson(this);
  }

  @Override
  public String toString() {
    final StringBuilder idsBuilder = new StringBuilder();
    idsBuilder.append("TrustedApps{");
    idsBuilder.append("version=").append(version);
    idsBuilder.append(", ids="  ).append(ids);
    idsBuilder.append('}');

    return idsBuilder.toString();
  }

  @Override
  public void validate() {
    ArgumentChecks.requireField(
        "version is null", version != null);
    // The version's own checks run only after its null check.
    version.validate();

    ArgumentChecks.requireField(
        "ids is null", ids != null);
    ArgumentChecks.requireField(
        "ids is EMPTY", !ids.isEmpty());
    // Each id is checked for null, then empty, then format. This order keeps isValidTrustedFacetId
    // from seeing null or empty values, and the first failing id ends the loop.
    for (String id : ids) {
      ArgumentChecks.requireField(
          "ids has null", id != null);
      ArgumentChecks.requireField(
          "ids has EMPTY", !id.isEmpty());
      ArgumentChecks.requireField(
          "id is not valid TrustedFacetId"
        , TypeValidator.isValidTrustedFacetId(id));
    }
  }

  public static final class Builder implements com.samsung.sds.fido.uaf.message.Message.Builder {
    private final Version      version;
    private       List<String> ids;

    private Builder(Version version, List<String> ids) {
      this.version = version;

      // A null list leaves ids null for validate to reject. Otherwise the list is copied, so the
      // caller's later changes do not reach the message.
      if (ids == null)
        return;

      this.ids = new ArrayList<>(ids);
    }

    @Override
    public TrustedFacets build() {
      // validate runs before return, so a built instance has at least one well-formed id.
      TrustedFacets trustedFacets = new TrustedFacets(this);
      trustedFacets.validate();
      return trustedFacets;
    }
  }
}
