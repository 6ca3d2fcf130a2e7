/*
 * Holds signature bytes, copying them on set and on byte retrieval so callers never share the
 * stored array, and also renders them as hex.
 */
package com.fendetra.fidota.operation;

import com.fendetra.fidota.util.Utils;

import java.util.Arrays;

public class OutSignature {
  private byte[] outSignature;

  public String getOutHexSignature() {
    return Utils.byteArrayToHex(this.outSignature, this.outSignature.length);
  }

  public byte[] getOutSignature() {
    if (this.outSignature == null) {
      return null;
    }

    // The copy means changes to the returned array leave the stored signature untouched.
    byte[] output = new byte[this.outSignature.length];
    System.arraycopy(this.outSignature, 0, output, 0, this.outSignature.length);
    return output;
  }

  public void setOutSignature(byte[] outSignature) {
    this.outSignature = Arrays.copyOf(outSignature, outSignature.length);
  }
}
