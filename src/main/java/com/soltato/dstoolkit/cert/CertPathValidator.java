/*
 * Collects certificate-path validation settings in instance fields and passes them to native
 * verification. Callers set the verify-range bits, revocation flags and cache switch, then
 * register certificates through addTrustedRootCert or addCACert, each stored as a Base64 string.
 * The keyUsage form of validate sends the root list and config path to _verify, and the
 * single-argument form sends the CA list to _simpleVerify. A positive native result becomes a
 * typed exception whose message is decoded from errBuff; zero or negative returns normally.
 */
package com.soltato.dstoolkit.cert;

import com.soltato.dstoolkit.exception.DSToolkitException;
import com.soltato.dstoolkit.exception.RevokedCertException;
import com.soltato.dstoolkit.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;

public class CertPathValidator {
  public static final int CERT_SIGN = 1;
  public static final int CERT_KM = 2;

  /**
   * Range bits combine with OR; for example CERT_VERIFY_FULL_PATH | CERT_VERIFY_SIGNATURE gives
   * 257, and validate(X509Certificate) tests the 4 bit alone.
   */
  public static final int CERT_VERIFY_FULL_PATH = 1;
  public static final int CERT_VERIFY_ONLY_USER = 4;
  public static final int CERT_VERIFY_SIGNATURE = 256;
  public static final int CERT_VERIFY_VALIDITY = 512;

  /**
   * Revocation flags also combine: REVOKE_CHECK_ARL | REVOKE_CHECK_CRL is 3, the value the
   * config-file constructor sets.
   */
  public static final int REVOKE_CHECK_NONE = 0;
  public static final int REVOKE_CHECK_ARL = 1;
  public static final int REVOKE_CHECK_CRL = 2;

  /**
   * Decoded as KSC5601 text to build exception messages after a native verify returns a positive
   * code.
   */
  private byte[] errBuff;

  private int verifyRange = 0;
  private int revokationCheck = 0;
  private boolean useCache = true;

  /**
   * Fixed-capacity arrays created on the first add. Only the first rootCertCnt or caCertCnt slots
   * are filled, and those counts are passed to native code alongside the arrays.
   */
  private String[] rootCerts = null;
  private int rootCertCnt = 0;

  private String[] caCerts;
  private int caCertCnt;

  private String confFilePath = "";

  public CertPathValidator() {
    this.verifyRange = CERT_VERIFY_FULL_PATH;
  }

  public CertPathValidator(int verifyRange) {
    this.verifyRange = verifyRange;
  }

  /**
   * Besides storing the path, this constructor enables both ARL and CRL checks, while the other
   * constructors leave revocation checking at REVOKE_CHECK_NONE.
   */
  public CertPathValidator(String confFilePath) throws DSToolkitException {
    if(confFilePath == null || confFilePath.length() == 0) {
      throw new DSToolkitException("The confFilePath is empty. You must input a value for it.");
    }

    this.confFilePath = confFilePath;
    this.verifyRange = CERT_VERIFY_FULL_PATH;
    this.revokationCheck = REVOKE_CHECK_ARL|REVOKE_CHECK_CRL;
  }

  public void setVerifyRange(int verifyRange) {
    this.verifyRange = verifyRange;
  }

  public void setRevokationCheck(int revokationCheck) {
    this.revokationCheck = revokationCheck;
  }

  public void useCache(boolean enable) {
    this.useCache = enable;
  }

  public void addTrustedRootCert(X509Certificate rootCert) throws DSToolkitException {
    if(rootCert == null) {
      throw new DSToolkitException("The rootCert is empty. You must input a value for it.");
    }

    // The array is allocated lazily with room for ten roots; on the eleventh add rootCertCnt
    // equals the length, so it throws.
    if(this.rootCerts == null) {
      this.rootCerts = new String[10];
      this.rootCertCnt = 0;
    }

    if(this.rootCertCnt == this.rootCerts.length) {
      throw new DSToolkitException("Can not appoint trusted root certification authority more than "+this.rootCerts.length);
    }
    Base64 base64 = new Base64();
    this.rootCerts[this.rootCertCnt++] = base64.encode(rootCert.getCert());
  }

  public void addCACert(X509Certificate caCert) throws DSToolkitException {
    if(caCert == null) {
      throw new DSToolkitException("The caCert is empty. You must input a value for it.");
    }

    // Same scheme as the root list but with twenty slots; only _simpleVerify reads these.
    if(this.caCerts == null) {
      this.caCerts = new String[20];
      this.caCertCnt = 0;
    }

    if(this.caCertCnt == this.caCerts.length) {
      throw new DSToolkitException("Can not appoint trusted root certification authority more than "+this.caCerts.length);
    }
    Base64 base64 = new Base64();
    this.caCerts[this.caCertCnt++] = base64.encode(caCert.getCert());
  }

  public void validate(int keyUsage, X509Certificate userCert) throws DSToolkitException, RevokedCertException, CertificateExpiredException, CertificateNotYetValidException {
    if(userCert == null) {
      throw new DSToolkitException("The cert is null. You must input a value for it.");
    }
    // Only trusted roots are required here; CA certs added through addCACert are not passed to
    // _verify.
    if(this.rootCertCnt == 0) {
      throw new DSToolkitException("You must set trust root cert.");
    }

    // keyUsage is forwarded as the native signKM argument. A result of zero or below means
    // success, and the method returns without throwing.
    int idx = _verify(this.confFilePath, this.rootCerts, this.rootCertCnt, this.verifyRange, this.useCache, this.revokationCheck, keyUsage, userCert.getCert());
    if(idx > 0) {
      switch(idx) {
        case 1518:
        {
          // Expired vs. not yet valid is told apart by the error message text
          int idx_date_time = -1;
          try {
            // The byte sequence is decoded as KSC5601 and searched for in the error text. If that
            // charset is unsupported, the index stays -1 and the English word expired is tried
            // next.
            byte[] st = {(byte)0xB8, (byte)0xB8, (byte)0xB7, (byte)0xE1};
            String stStr = new String(st, "KSC5601");
            idx_date_time = errBuff2String().indexOf(stStr);
          } catch(UnsupportedEncodingException e) {}
          if(idx_date_time == -1) { idx_date_time = errBuff2String().toLowerCase().indexOf("expired"); }
          // A match in either search means expired; no match at all is reported as not yet valid.
          if(idx_date_time >= 0) {
            throw new CertificateExpiredException(errBuff2String());
          } else {
            throw new CertificateNotYetValidException(errBuff2String());
          }
        }

        case 1525:
          // Code 1525 becomes RevokedCertException; every other positive code becomes a plain
          // DSToolkitException with the native message.
          throw new RevokedCertException(errBuff2String());

        default:
          throw new DSToolkitException(errBuff2String());
      }
    }
  }

  public void validate(X509Certificate userCert) throws DSToolkitException, RevokedCertException, CertificateExpiredException, CertificateNotYetValidException {
    if(userCert == null) {
      throw new DSToolkitException("The cert is null. You must input a value for it.");
    }
    // CA certs are required unless the CERT_VERIFY_ONLY_USER bit is set. For example, verifyRange
    // 516 (4 | 512) gives 516 & 4 = 4, so an empty CA list is accepted.
    if((this.verifyRange & CERT_VERIFY_ONLY_USER) == 0) {
      if(this.caCertCnt == 0) {
        throw new DSToolkitException("You must set ca cert.");
      }
    }

    int idx = _simpleVerify(this.verifyRange, this.caCerts, this.caCertCnt, userCert.getCert());
    if(idx > 0) {
      switch(idx) {
        case 1518:
        {
          // Expired vs. not yet valid is told apart by the error message text
          int idx_date_time = -1;
          try {
            byte[] st = {(byte)0xB8, (byte)0xB8, (byte)0xB7, (byte)0xE1};
            String stStr = new String(st, "KSC5601");
            idx_date_time = errBuff2String().indexOf(stStr);
          } catch(UnsupportedEncodingException e) {}
          if(idx_date_time == -1) { idx_date_time = errBuff2String().toLowerCase().indexOf("expired"); }
          if(idx_date_time >= 0) {
            throw new CertificateExpiredException(errBuff2String());
          } else {
            throw new CertificateNotYetValidException(errBuff2String());
          }
        }

        case 1525:
          throw new RevokedCertException(errBuff2String());

        default:
          throw new DSToolkitException(errBuff2String());
      }
    }
  }

  private String errBuff2String() {
    try {
      return new String(this.errBuff, "KSC5601");
    } catch(UnsupportedEncodingException e) {
      return new String(this.errBuff);
    }
  }

  private native int _verify(String confFilePath, String[] rtCerts, int rtCnt, int verifyRange, boolean useCache, int checkARL_CRL, int signKM, byte[] userCert);

  private native int _simpleVerify(int verifyRange, String[] caCerts, int caCnt, byte[] userCert);
}
