/*
 * Package-private class exposing only a shared zero-length byte array constant.
 */
package com.fendetra.fidota.tlv;

class AttestationKey {

  static final byte[] emptyBytes = new byte[] {};
}
