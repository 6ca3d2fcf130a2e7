/*
 * Common contract for message types: JSON output, a self-check, and Java serialization.
 */
package com.samsung.sds.uma.common.message;

import java.io.Serializable;

public interface Message extends Serializable {

  public String toJson();

  public void validate();

}
