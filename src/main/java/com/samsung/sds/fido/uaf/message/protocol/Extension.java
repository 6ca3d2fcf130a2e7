/*
 * Extension carries an id, a base64url data string and a fail-if-unknown flag. An instance comes
 * either from JSON through GsonHelper or from the Builder. Both paths call validate before
 * returning, so callers only receive objects that passed its checks.
 */
package com.samsung.sds.fido.uaf.message.protocol;

import static checks.ArgumentChecks.checkArgument;
import static checks.ArgumentChecks.checkState;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.samsung.sds.fido.uaf.message.Message;
import com.samsung.sds.fido.uaf.message.util.GsonHelper;

import com.google.common.collect.Range;

import com.google.common.io.BaseEncoding;

public class Extension implements Message {

  private final String id;
  private final String data;
  private final Boolean fail_if_unknown;

  private Extension(Builder builder) {
    this.id = builder.id;
    this.data = builder.data;
    this.fail_if_unknown = builder.fail_if_unknown;
  }

  /**
   * Four Gson failure types are rethrown as IllegalArgumentException. A null parse result fails
   * checkState instead.
   */
  public static Extension fromJson(String jsonText) {
    Extension result = null;
    boolean success = false;

    try {
      result = GsonHelper.fromJson(jsonText, Extension.class);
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

  public static Builder newBuilder(String id, String data, boolean fail_if_unknown) {
    return new Builder(id, data, fail_if_unknown);
  }

  public String getData() {
    return this.data;
  }

  /**
   * Unboxing would throw on a null flag, but validate rejects null, so objects from fromJson or
   * build are safe to call.
   */
  public boolean getFailIfUnknown() {
    return this.fail_if_unknown.booleanValue();
  }

  public String getId() {
    return this.id;
  }

  @Override
  public String toJson() {
    return GsonHelper.toJson(this);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("Extension{");
    sb.append("id='").append(this.id).append('\'');
    sb.append(", data='").append(this.data).append('\'');
    sb.append(", fail_if_unknown=").append(this.fail_if_unknown);
    sb.append('}');
    return sb.toString();
  }

  @Override
  public void validate() {
    checkArgument("id is NULL", (this.id != null));
    checkArgument("id is EMPTY", !this.id.isEmpty());
    // The id length must be within 1 to 32 inclusive. For example, a 33-character id fails with
    // "cur:33".
    checkArgument(Range.closed(Integer.valueOf(1), Integer.valueOf(32)).contains(Integer.valueOf(this.id.length())), "Length of id is invalid(cur:%s, max:32)",
        Integer.valueOf(this.id.length()));

    checkArgument("data is NULL", (this.data != null));
    // The decoded bytes are discarded, because this only checks the format. A string with '+',
    // which base64Url does not accept, is reported as IllegalStateException.
    try {
      BaseEncoding.base64Url().decode(this.data);
    } catch (IllegalArgumentException e) {
      throw new IllegalStateException("data is NOT encoded as base64url");
    }

    checkArgument("fail_if_unknown is NULL", (this.fail_if_unknown != null));
  }

  public static final class Builder implements Message.Builder {

    private final String id;
    private final String data;
    private final Boolean fail_if_unknown;

    /**
     * Boxing the primitive means this path never stores a null flag. Only JSON lacking the key can
     * leave it null.
     */
    private Builder(String id, String data, boolean fail_if_unknown) {
      this.id = id;
      this.data = data;
      this.fail_if_unknown = Boolean.valueOf(fail_if_unknown);
    }

    @Override
    public Extension build() {
      // Validating here means build either throws or returns a checked Extension.
      Extension result = new Extension(this);
      result.validate();
      return result;
    }
  }
}
