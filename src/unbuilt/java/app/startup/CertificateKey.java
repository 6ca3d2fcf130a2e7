/*
 * Identifies a certificate by its encoded bytes: equality compares the byte arrays, and the hash
 * is computed from them once and then cached.
 */
package app.startup;

import java.security.cert.X509Certificate;
import java.util.Arrays;

public class CertificateKey extends CertificateWrapper {
  private final byte[] encoded;
  private int cachedHash = -1;

  public CertificateKey(X509Certificate cert, byte[] encoded) {
    super(cert);
    this.encoded = encoded;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (!(obj instanceof CertificateKey))
      return false;
    return Arrays.equals(getEncoded(), ((CertificateKey) obj).getEncoded());
  }

  @Override
  public byte[] getEncoded() {
    return encoded;
  }

  @Override
  public int hashCode() {
    // The two constants XOR to -1, the sentinel the field starts at. If the array's real hash is
    // -1, it is recomputed on every call.
    if (cachedHash == (0x4caefdf7 ^ 0xb3510208)) {
      cachedHash = Arrays.hashCode(getEncoded());
    }
    return cachedHash;
  }
}
