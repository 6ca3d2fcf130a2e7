/*
 * Mutable holder for an extension's identifier, string data and fail-if-unknown flag, defaulting
 * to null and false.
 */
package com.fendetra.fidota.tlv;

public class Extension {
  private String extensionId = null;
  /**
   * These two fields are public, so callers can bypass the setters.
   */
  public String   data = null;
  public boolean  fail_if_unknown = false;

  public String getData() { return data; }
  public String getId() { return extensionId; }
  public boolean isFailIfUnknown() { return fail_if_unknown; }

  public void setData(String data) {
    this.data = data;
  }

  public void setFailIfUnknown(boolean fail_if_unknown) {
    this.fail_if_unknown = fail_if_unknown;
  }

  public void setId(String id) {
    this.extensionId = id;
  }
}
