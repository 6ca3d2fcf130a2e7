/*
 * Package-private class holding only a shared zero-length byte array constant.
 */
package com.fendetra.fidota.tlv;

class AttestationCert {

  static final byte[] emptyBytes = new byte[] {};
}
