/*
 * Wraps one encoded certificate's bytes and reads its fields and extensions through native
 * methods. Each getter passes the stored bytes to its native counterpart. A positive return code
 * makes it throw a DSToolkitException carrying the decoded errBuff text; otherwise it returns one
 * of the instance buffer fields, read right after the call. The buffers are shared among the
 * getters, and getHashedR and verifyVID also take idn and random bytes.
 */
package com.soltato.dstoolkit.cert;

import com.soltato.dstoolkit.crypto.PublicKey;
import com.soltato.dstoolkit.exception.DSToolkitException;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.util.Date;

public class X509Certificate {
  /**
   * Set once by the constructor and never replaced. getCert returns this same array, not a copy,
   * so changes a caller makes to it are seen by later calls.
   */
  private byte[] cert  = null;

  /**
   * Result buffers read after native calls: intBuff for the version, longBuff for validity times,
   * binBuff for raw or text bytes, and strBuff and strBuff2 for string results.
   */
  private int intBuff  = 0;
  private long longBuff = 0;
  private byte[] binBuff = null;
  private String strBuff = "";
  private String strBuff2 = "";
  private byte[] errBuff;

  public X509Certificate(byte[] cert) throws DSToolkitException {
    // Null or zero-length input is rejected, so every native call below gets a non-empty array.
    if(cert == null || cert.length == 0) {
      throw new DSToolkitException("The cert is empty. You must input a value for it.");
    }
    this.cert = cert;
  }

  /**
   * Equivalent to the constructor, including its empty-input check.
   */
  public static X509Certificate getInstance(byte[] cert) throws DSToolkitException {
    X509Certificate x509Cert = new X509Certificate(cert);
    return x509Cert;
  }

  public byte[] getCert() {
    return this.cert;
  }

  /**
   * Return the hashed R computed from idn and random number.
   * @param idn
   * @param rand
   * @throws DSToolkitException
   */
  public byte[] getHashedR(byte[] idn, byte[] rand) throws DSToolkitException {
    if(idn == null || idn.length == 0) {
      throw new DSToolkitException("The idn is empty. You must input a value for it.");
    }
    if(rand == null || rand.length == 0) {
      throw new DSToolkitException("The random is empty. You must input a value for it.");
    }
    // On success the hash is returned from binBuff.
    if(this._getHashedR(this.cert, idn, rand) > 0) {
      throw new DSToolkitException(errBuff2String());
    }
    return this.binBuff;
  }

  public byte[] getHashedR(String idn, byte[] rand) throws DSToolkitException {
    // getBytes uses the platform default charset. A null idn throws NullPointerException here,
    // before the empty check in the byte[] overload.
    return getHashedR(idn.getBytes(), rand);

  }

  /**
   * Verify the certificate's VID with the random number.
   * @param rand
   * @throws DSToolkitException
   */
  public void verifyVID(byte[] rand) throws DSToolkitException {
    // Unlike the two-argument form, this overload checks neither argument and sends a zero-length
    // idn array.
    if(this._verifyVID(this.cert, "".getBytes(), rand) > 0) {
      throw new DSToolkitException(errBuff2String());
    }
  }

  public void verifyVID(byte[] idn, byte[] rand) throws DSToolkitException {
    if(idn == null || idn.length == 0) {
      throw new DSToolkitException("The idn is empty. You must input a value for it.");
    }
    if(rand == null || rand.length == 0) {
      throw new DSToolkitException("The random is empty. You must input a value for it.");
    }

    if(this._verifyVID(this.cert, idn, rand) > 0) {
      throw new DSToolkitException(errBuff2String());
    }
  }

  public void verifyVID(String idn, byte[] rand) throws DSToolkitException {
    verifyVID(idn.getBytes(), rand);
  }

  /**
   * Return the version number from a certificate. The ASN.1 definition for this is:
   *          Version ::= INTEGER  {  v1(0), v2(1), v3(2)  }
   * @throws DSToolkitException
   */
  public int getVersion() throws DSToolkitException {
    if(this._getVersion(this.cert) > 0) {
      throw new DSToolkitException(errBuff2String());
    }
    return this.intBuff;
  }

  /**
   * Return certificate's SerialNumber.
   * @throws DSToolkitException
   */
  public BigInteger getSerialNumber() throws DSToolkitException {
    if(this._getSerialNumber(this.cert) > 0) {
      throw new DSToolkitException(errBuff2String());
    }
    // BigInteger reads binBuff as a big-endian two's-complement value: bytes {0x00, 0x80} give
    // 128, while {0x80} alone gives -128.
    return new BigInteger(this.binBuff);
  }

  /**
   * Return a string representation of the encryption algorithm(signature algorithm) the certificate was signed using.
   * @return algName -  the name of the algorithm.
   * @throws DSToolkitException
   */
  public String getSigAlgName() throws DSToolkitException {
    if(this._getSigAlgName(this.cert) > 0) {
      throw new DSToolkitException(errBuff2String());
    }
    return this.strBuff;
  }

  /**
   * Return certificate's issuer Distinguished Name.
   * @throws DSToolkitException
   */
  public String getIssuerDN() throws DSToolkitException {
    if(this._getIssuerDN(this.cert) > 0) {
      throw new DSToolkitException(errBuff2String());
    }
    try {
      // The name bytes are decoded as KSC5601, falling back to the platform default charset if
      // that charset is unsupported. The other binBuff string getters use the same decode.
      return new String(this.binBuff, "KSC5601");
    } catch(UnsupportedEncodingException e) {
      return new String(this.binBuff);
    }
  }

  /*
   * Return certificate's notBefore and notAfter value.
   */
  public Date getNotBefore() throws DSToolkitException {
    if(this._getNotBefore(this.cert) > 0) {
      throw new DSToolkitException(errBuff2String());
    }
    // longBuff is multiplied by 1000 because Date takes milliseconds, so it is treated as seconds
    // since the epoch: 1000000 gives a Date 1000000000 ms after it.
    return new Date(this.longBuff * 1000);
  }

  public Date getNotAfter() throws DSToolkitException {
    if(this._getNotAfter(this.cert) > 0) {
      throw new DSToolkitException(errBuff2String());
    }
    // Same seconds-to-milliseconds conversion as getNotBefore.
    return new Date(this.longBuff * 1000);
  }

  /*
   * Return certificate's user and user's public key.
   */
  public String getSubjectDN() throws DSToolkitException {
    if(this._getSubjectDN(this.cert) > 0) {
      throw new DSToolkitException(errBuff2String());
    }
    try {
      return new String(this.binBuff, "KSC5601");
    } catch(UnsupportedEncodingException e) {
      return new String(this.binBuff);
    }
  }

  public PublicKey getSubjectPublicKeyInfo() throws DSToolkitException {
    if(this._getSubjectPublicKeyInfo(this.cert) > 0) {
      throw new DSToolkitException(errBuff2String());
    }
    // The key is built from three buffers filled by one native call, passed to the PublicKey
    // constructor in the order strBuff, strBuff2, binBuff.
    return new PublicKey(this.strBuff, this.strBuff2, this.binBuff);
  }

  /*
   * Return certificate's keyUsage extension.
   */
  public String getKeyUsage() throws DSToolkitException {
    if(this._getKeyUsage(cert) > 0) {
      throw new DSToolkitException(errBuff2String());
    }
    return this.strBuff;
  }

  /*
   * Return certificate's Policy extension.
   */
  public String getCertPolicy(boolean onlyHex) throws DSToolkitException {
    // onlyHex is passed straight to the native call. The result comes back as bytes in binBuff and
    // is decoded like the DN getters.
    if(this._getCertPolicy(this.cert, onlyHex) > 0) {
      throw new DSToolkitException(errBuff2String());
    }
    try {
      return new String(this.binBuff, "KSC5601");
    } catch(UnsupportedEncodingException e) {
      return new String(this.binBuff);
    }
  }

  /*
   * Return certificate's subjectAltName extension.
   */
  public String getSubjectAltName() throws DSToolkitException {
    if(this._getSubjectAltName(this.cert) > 0) {
      throw new DSToolkitException(errBuff2String());
    }
    try {
      return new String(this.binBuff, "KSC5601");
    } catch(UnsupportedEncodingException e) {
      return new String(this.binBuff);
    }
  }

  public String getRealName() throws DSToolkitException {
    // Reads a name from the subjectAltName data through its own native call, decoded like the
    // other text getters.
    if(this._getSubjectAltName_IdentifyData_RealName(this.cert) > 0) {
      throw new DSToolkitException(errBuff2String());
    }
    try {
      return new String(this.binBuff, "KSC5601");
    } catch(UnsupportedEncodingException e) {
      return new String(this.binBuff);
    }
  }

  /*
   * Return certificate's authorityKeyIdentifier extension.
   */
  public String getAuthorityKeyID() throws DSToolkitException {
    if(this._getAuthorityKeyID(this.cert) > 0) {
      throw new DSToolkitException(errBuff2String());
    }
    // Key identifiers come back through strBuff without charset decoding.
    return this.strBuff;
  }

  /*
   * Return certificate's subjectKeyIdentifier extension.
   */
  public String getSubjectKeyID() throws DSToolkitException {
    if(this._getSubjectKeyID(this.cert) > 0) {
      throw new DSToolkitException(errBuff2String());
    }
    return this.strBuff;
  }

  /*
   * Return certificate's cRLDistributionPoint extension.
   */
  public String getCRLDP() throws DSToolkitException {
    if(this._getCRLDP(this.cert) > 0) {
      throw new DSToolkitException(errBuff2String());
    }
    try {
      return new String(this.binBuff, "KSC5601");
    } catch(UnsupportedEncodingException e) {
      return new String(this.binBuff);
    }
  }

  /*
   * Return certificate's authorityInfoAccess extension.
   */
  public String getAIA() throws DSToolkitException {
    if(this._getAIA(this.cert) > 0) {
      throw new DSToolkitException(errBuff2String());
    }
    try {
      return new String(this.binBuff, "KSC5601");
    } catch(UnsupportedEncodingException e) {
      return new String(this.binBuff);
    }
  }

  /**
   * Decodes the error bytes for exception messages, with the same KSC5601-then-default fallback as
   * the text getters.
   */
  private String errBuff2String() {
    try {
      return new String(this.errBuff, "KSC5601");
    } catch(UnsupportedEncodingException e) {
      return new String(this.errBuff);
    }
  }

  private native int _getVersion(byte[] cert);

  private native int _getSerialNumber(byte[] cert);

  private native int _getSigAlgName(byte[] cert);

  private native int _getIssuerDN(byte[] cert);

  private native int _getNotBefore(byte[] cert);

  private native int _getNotAfter(byte[] cert);

  private native int _getSubjectDN(byte[] cert);

  private native int _getSubjectPublicKeyInfo(byte[] cert);

  private native int _getKeyUsage(byte[] cert);

  private native int _getCertPolicy(byte[] cert, boolean onlyHex);

  private native int _getSubjectAltName(byte[] cert);

  private native int _getSubjectAltName_IdentifyData_RealName(byte[] cert);

  private native int _getAuthorityKeyID(byte[] cert);

  private native int _getSubjectKeyID(byte[] cert);

  private native int _getCRLDP(byte[] cert);

  private native int _getAIA(byte[] cert);

  /**
   * Both native methods take the certificate plus idn and random bytes and, like the getters,
   * report failure with a positive return.
   */
  private native int _getHashedR(byte[] cert, byte[] idn, byte[] rand);

  private native int _verifyVID(byte[] cert, byte[] idn, byte[] rand);
}
