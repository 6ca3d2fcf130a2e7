/*
 * Wraps the imported toolkit's certificate, CMS, cipher and key classes behind one stateful facade
 * for an Android app, and reports most failures as null or false after logging rather than by
 * throwing. Init must run before anything that needs the Android context, and Init or init must
 * run before any CMP_ call. MEDIA_Load opens the certificate database, the disk store or both,
 * chosen by a bit mask; after that, MEDIA_ methods address certificates by one combined index that
 * counts database entries first. Per-call material passes through the cert, privateKey, pkcs5 and
 * signedData fields, which are mostly cleared in finally blocks, while secretKey and
 * certPathValidator persist across calls. Most byte[] password overloads zero the caller's array
 * before returning.
 */
package com.soltato.magicxsign;

import android.content.Context;
import android.text.format.DateFormat;

import com.soltato.dstoolkit.DSToolkit;
import com.soltato.dstoolkit.cert.CertPathValidator;
import com.soltato.dstoolkit.cert.X509Certificate;
import com.soltato.dstoolkit.cmp.CA;
import com.soltato.dstoolkit.cms.EnvelopedData;
import com.soltato.dstoolkit.cms.SignedData;
import com.soltato.dstoolkit.crypto.Cipher;
import com.soltato.dstoolkit.crypto.KeyGenerator;
import com.soltato.dstoolkit.crypto.MessageDigest;
import com.soltato.dstoolkit.crypto.PrivateKey;
import com.soltato.dstoolkit.crypto.PublicKey;
import com.soltato.dstoolkit.crypto.Random;
import com.soltato.dstoolkit.crypto.SecretKey;
import com.soltato.dstoolkit.crypto.Signature;
import com.soltato.dstoolkit.pkcs.Pkcs5;
import com.soltato.dstoolkit.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class MagicXSign {

	private static boolean debugFlag;

	/**
	 * Certificate parsed by the current operation. CERT_GetAttribute with doLoad false and the
	 * CMS_Sign_ steps read the value an earlier call left here, and most signing, decryption and
	 * VID methods null it in their finally blocks.
	 */
	private X509Certificate cert = null;
	/**
	 * Decrypted private key, held only for one call; each method that sets it nulls it again in
	 * its own finally block.
	 */
	private PrivateKey privateKey = null;
	/**
	 * Carried from CMS_Sign_Init through CMS_Sign_GetTBSData to CMS_Sign_Compose. CMS_SignData
	 * nulls it when done and CMS_VerifyData replaces it, and either breaks a split signing
	 * sequence in progress.
	 */
	private SignedData signedData = null;
	private Pkcs5 pkcs5 = null;
	/**
	 * Symmetric key used by CRYPTO_Encrypt and CRYPTO_Decrypt. It is set by CRYPTO_GenKeyAndIV, by
	 * CRYPTO_SetKeyAndIV or as a side effect of CMS_EncryptData, and Finish does not clear it.
	 */
	private SecretKey secretKey = null;
	/**
	 * Created lazily by whichever trust or verify method runs first, and that call picks the
	 * constructor: the plain form, the range form or the configuration-file form. Later calls
	 * reuse the same instance, so trusted certificates accumulate across calls.
	 */
	private CertPathValidator certPathValidator = null;

	/**
	 * Opened by MEDIA_Load when storageMask bit 1 is set; closed by MEDIA_UnLoad, MEDIA_ReLoad and
	 * Finish.
	 */
	private CertDatabase certDatabase = null;
	/**
	 * Opened by MEDIA_Load when storageMask bit 2 is set; it holds the certificates whose combined
	 * indices come after the database entries.
	 */
	private DiskStore diskStore = null;
	/**
	 * Created by Init or init. The CMP_ methods dereference it without a null check.
	 */
	private CmpClient cmpClient = null;

	/**
	 * Number of database entries for the current media, refreshed by MEDIA_ calls when the
	 * database bit is set. Subtracting it from a combined index gives the disk-store index: with 3
	 * database entries, combined index 4 becomes disk index 1.
	 */
	private int threadCount = 0;
	/**
	 * Set only by Init. Asset copying and CertDatabase need it, so calling only init(String, int)
	 * leaves it null.
	 */
	private Context context = null;
	/**
	 * Media selectors are stored by MEDIA_Load and passed on to the database and disk store.
	 * MEDIA_UnLoad resets them to zero.
	 */
	private int mediaCode = 0;
	private int mediaIndex = 0;
	private int mediaSlot = 0;
	/**
	 * Bit 1 selects the certificate database and bit 2 the disk store. When both are set, reads
	 * try the database first.
	 */
	private int storageMask = 0;
	/**
	 * Remembered only when the disk bit is set, so that MEDIA_ReLoad can reopen the same location.
	 */
	private String diskPath = null;
	/**
	 * Private directory written last by installVerifyConfig or CMP_VIDInfo. Each overwrites the
	 * other's value, so both EX verify methods reinstall the configuration before they use it.
	 */
	private String confDir = null;

	private boolean keyLoaded = false;
	private boolean certLoaded = false;

	/**
	 * Padding segment of the transformation built by CRYPTO_Encrypt and CRYPTO_Decrypt. With a key
	 * whose algorithm is SEED, this default gives SEED/CBC/PKCS5.
	 */
	private String paddingType = "PKCS5";

	public static final String O_MPKI_CA = "org";

	/**
	 * Returns the text after the first case-sensitive occurrence of type in dn, up to the next
	 * comma or to the end of dn if no comma follows. For dn cn=abc,ou=x,o=Org,c=KR and type o=,
	 * the match is at 12, the value starts at 14 and the comma is at 17, which gives Org. A
	 * missing type yields the four-letter string null rather than a Java null, and callers test
	 * for that string with equalsIgnoreCase.
	 */
	private static String getDnField(String type, String dn)
			throws Exception {
		MagicXSign_Exception.logMessage("MagicXSign", "CERT_GetDataFromDN", 1,
				101);
		String msg = "";
		String ret = "";

		msg = msg + " DN: " + dn;
		msg = msg + " Type: " + type;

		int nStart = 0;
		int nEnd = 0;

		nStart = dn.indexOf(type);
		if (nStart >= 0)
			nStart += type.length();
		else if (nStart < 0) {
			return "null";
		}

		msg = msg + " StartO[" + nStart + "]";
		nEnd = dn.indexOf(",", nStart);
		msg = msg + " EndO[" + nEnd + "]";

		if (nEnd > 0)
			ret = dn.substring(nStart, nEnd);
		else {
			ret = dn.substring(nStart);
		}

		MagicXSign_Exception.logMessage("MagicXSign", msg + " O[" + ret + "]",
				2, 101);
		MagicXSign_Exception.logMessage("MagicXSign", "CERT_GetDataFromDN", 3,
				101);
		return ret;
	}

	/**
	 * Copies the bundled DSToolkitV30.conf asset into the app-private dstkconf directory,
	 * overwriting any earlier copy. confDir is assigned before the asset is opened, so even when
	 * the asset is missing and the error is only logged, confDir still names that directory for
	 * the EX methods.
	 */
	private void installVerifyConfig()
			throws MagicXSign_Exception {
		MagicXSign_Exception.logMessage("MagicXSign", "CERT_SetVerifyConf", 1,
				101);
		try {
			// Mode 0 is Context.MODE_PRIVATE, so only this app can see the directory.
			confDir = this.context.getDir("dstkconf", 0).getAbsolutePath();

			String strConfPath = confDir + "/" + "DSToolkitV30.conf";
			File file = new File(strConfPath);
			InputStream input = null;
			try {
				input = this.context.getAssets().open("DSToolkitV30.conf");
			} catch (IOException e) {
				// This exception is thrown inside the outer try and caught there, so callers never
				// see it and the method returns normally.
				throw new MagicXSign_Exception("Don't Exist ConfigFile",
						1545);
			}
			ByteArrayOutputStream os = new ByteArrayOutputStream();

			byte[] buf = new byte[1024];
			// Reads the asset in 1024-byte chunks until read returns -1, buffers all of it in
			// memory and then writes the file in one call.
			while (true) {
				int nRead = input.read(buf, 0, buf.length);
				if (nRead == -1) {
					break;
				}
				os.write(buf, 0, nRead);
			}
			os.flush();
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(os.toByteArray());
			fos.close();
		} catch (Exception e) {
			MagicXSign_Exception.logException("MagicXSign", e);
		}
		MagicXSign_Exception.logMessage("MagicXSign", "CERT_SetVerifyConf", 1,
				101);
	}

	/**
	 * Peels nested DER elements off a SubjectPublicKeyInfo encoding with three DerUtil.readTlv
	 * calls and one slice, and returns the innermost bytes. curPos is shared by the first and last
	 * reads, while innerPos tracks the position inside the second element, and the slice starts
	 * where innerPos stopped. Any parsing exception is logged and makes the result null.
	 */
	private static byte[] extractRsaPublicKey(byte[] pubKeyInfo)
			throws Exception {
		MagicXSign_Exception.logMessage("MagicXSign", "CERT_GetRSAPubKey", 1,
				101);

		byte[] certBody = null;
		byte[] certBody2 = null;
		byte[] rsaPub_byte = null;
		int[] curPos = new int[1];
		int[] innerPos = new int[1];

		try {
			certBody = DerUtil.readTlv(pubKeyInfo, curPos);

			MagicXSign_Exception.logMessage("MagicXSign", "SubKeyInfo : "
					+ DerUtil.toHex(pubKeyInfo, pubKeyInfo.length), 2, 101);

			certBody2 = DerUtil.readTlv(certBody, innerPos);
			rsaPub_byte = DerUtil.slice(certBody2, innerPos[0], certBody2.length
					- innerPos[0]);

			rsaPub_byte = DerUtil.readTlv(rsaPub_byte, curPos);
			MagicXSign_Exception.logMessage("MagicXSign", "RSA Pub Key : "
					+ DerUtil.toHex(rsaPub_byte, rsaPub_byte.length), 2, 101);
		} catch (Exception e) {
			rsaPub_byte = null;
			MagicXSign_Exception.logException("MagicXSign", e);
		}

		MagicXSign_Exception.logMessage("MagicXSign", "CERT_GetRSAPubKey", 3,
				101);

		return rsaPub_byte;
	}

	/**
	 * Decodes with the toolkit's Base64. Malformed input or any other exception is logged and
	 * returns null instead of throwing.
	 */
	public byte[] BASE64_Decode(String base64Str)
			throws MagicXSign_Exception {
		MagicXSign_Exception.logMessage("MagicXSign", "BASE64_Decode", 1, 101);
		byte[] decode = null;
		try {
			Base64 b64 = new Base64();
			decode = b64.decode(base64Str);
		} catch (Exception e) {
			decode = null;
			MagicXSign_Exception.logException("MagicXSign", e);
		}
		MagicXSign_Exception.logMessage("MagicXSign", "BASE64_Decode", 3, 101);
		return decode;
	}

	/**
	 * Mirror of BASE64_Decode: any encoding failure is logged and returns null.
	 */
	public String BASE64_Encode(byte[] cipher)
			throws MagicXSign_Exception {
		MagicXSign_Exception.logMessage("MagicXSign", "BASE64_Encode", 1, 101);
		String strEnc = null;
		try {
			Base64 b64 = new Base64();
			strEnc = b64.encode(cipher);
		} catch (Exception e) {
			strEnc = null;
			MagicXSign_Exception.logException("MagicXSign", e);
		}
		MagicXSign_Exception.logMessage("MagicXSign", "BASE64_Encode", 3, 101);
		return strEnc;
	}

	/**
	 * Adds certBin to the shared validator as a CA certificate, creating a default validator first
	 * if none exists. Returns false when parsing or registration throws. A validator created here
	 * has no configuration path, and a later CERT_AddTrustedCertEX keeps using it.
	 */
	public boolean CERT_AddTrustedCert(byte[] certBin)
			throws MagicXSign_Exception {
		MagicXSign_Exception.logMessage("MagicXSign", "CERT_AddTrustedCert", 1,
				101);
		boolean bret = true;

		if (this.certPathValidator == null) {
			this.certPathValidator = new CertPathValidator();
		}
		try {
			X509Certificate trustedCert = new X509Certificate(certBin);
			this.certPathValidator.addCACert(trustedCert);

			bret = true;
			MagicXSign_Exception.logMessage("MagicXSign", "CERT_AddTrustedCert",
					3, 101);
		} catch (Exception e) {
			bret = false;
			MagicXSign_Exception.logException("MagicXSign", e);
		}
		MagicXSign_Exception.logMessage("MagicXSign", "CERT_AddTrustedCert", 3,
				101);
		return bret;
	}

	/**
	 * Reinstalls the configuration file, then adds certBin as a trusted root. The
	 * configuration-file constructor is used only when no validator exists yet; if
	 * CERT_AddTrustedCert, CERT_AddTrustedRootCert or CERT_VerifyCert ran first, their validator
	 * is reused as it is.
	 */
	public boolean CERT_AddTrustedCertEX(byte[] certBin)
			throws MagicXSign_Exception {
		MagicXSign_Exception.logMessage("MagicXSign", "CERT_AddTrustedCertEX",
				1, 101);
		boolean bret = true;

		installVerifyConfig();

		try {
			if (this.certPathValidator == null) {
				this.certPathValidator = new CertPathValidator(confDir + "/"
						+ "DSToolkitV30.conf");
			}
			X509Certificate trustedCert = new X509Certificate(certBin);
			this.certPathValidator.addTrustedRootCert(trustedCert);

			bret = true;
			MagicXSign_Exception.logMessage("MagicXSign",
					"CERT_AddTrustedCertEX", 3, 101);
		} catch (Exception e) {
			bret = false;
			MagicXSign_Exception.logException("MagicXSign", e);
		}
		MagicXSign_Exception.logMessage("MagicXSign", "CERT_AddTrustedCertEX",
				3, 101);
		return bret;
	}

	/**
	 * Same flow as CERT_AddTrustedCert, except that certBin goes in through addTrustedRootCert.
	 * Its log lines carry the CERT_AddTrustedCert name.
	 */
	public boolean CERT_AddTrustedRootCert(byte[] certBin)
			throws MagicXSign_Exception {
		MagicXSign_Exception.logMessage("MagicXSign", "CERT_AddTrustedCert", 1,
				101);
		boolean bret = true;

		if (this.certPathValidator == null) {
			this.certPathValidator = new CertPathValidator();
		}
		try {
			X509Certificate trustedCert = new X509Certificate(certBin);
			this.certPathValidator.addTrustedRootCert(trustedCert);

			bret = true;
			MagicXSign_Exception.logMessage("MagicXSign", "CERT_AddTrustedCert",
					3, 101);
		} catch (Exception e) {
			bret = false;
			MagicXSign_Exception.logException("MagicXSign", e);
		}
		MagicXSign_Exception.logMessage("MagicXSign", "CERT_AddTrustedCert", 3,
				101);
		return bret;
	}

	/**
	 * Returns one certificate attribute as a string, chosen by certAttrType. With doLoad true,
	 * certBin is parsed into the shared cert field and stays there after return. With doLoad
	 * false, certBin is ignored and the certificate left by an earlier call is read; this is how
	 * MEDIA_WriteCertAndPriKey gets three attributes from one parse. Unknown types are logged and
	 * return null, and so does any exception, including one from a null cert.
	 */
	public String CERT_GetAttribute(byte[] certBin, int certAttrType,
			boolean doLoad) throws MagicXSign_Exception {
		MagicXSign_Exception.logMessage("MagicXSign", "CERT_GetAttribute", 1,
				101);

		String cert_attr = null;

		try {
			if (doLoad) {
				MagicXSign_Exception.logMessage("MagicXSign",
						"First Load Cert : " + certBin + " CertLen : "
								+ certBin.length, 2, 101);
				this.cert = new X509Certificate(certBin);
			}
			MagicXSign_Exception.logMessage("MagicXSign", "CERT TYPE["
					+ certAttrType + "]", 2, 101);

			switch (certAttrType) {
			case 2:
				byte[] sn_byte = this.cert.getSerialNumber().toByteArray();
				cert_attr = DerUtil.toHex(sn_byte, sn_byte.length);
				break;
			case 3:
				cert_attr = this.cert.getIssuerDN();
				break;
			case 6:
				cert_attr = this.cert.getSubjectDN();
				break;
			case 7:
				// Joins the key algorithm and key length: an algorithm named RSA with length 2048
				// gives RSA(2048).
				cert_attr = this.cert.getSubjectPublicKeyInfo().getKeyAlg()
						+ "("
						+ this.cert.getSubjectPublicKeyInfo().getKeyLen() + ")";
				break;
			case 9:
				cert_attr = this.cert.getAIA();
				break;
			case 10:
				cert_attr = this.cert.getAuthorityKeyID();
				break;
			case 11:
				cert_attr = this.cert.getSubjectKeyID();
				break;
			case 12:
				cert_attr = this.cert.getKeyUsage();
				break;
			case 13:
				cert_attr = this.cert.getCertPolicy(false);
				break;
			case 14:
				cert_attr = this.cert.getCertPolicy(true);
				break;
			case 15:
				cert_attr = this.cert.getSubjectAltName();
				break;
			case 16:
				cert_attr = this.cert.getCRLDP();
				break;
			case 17:
				cert_attr = this.cert.getRealName();
				break;
			case 18:
				cert_attr = this.cert.getSigAlgName();
				break;
			case 19:
				cert_attr = this.cert.getSerialNumber().toString();
				break;
			case 1:
				cert_attr = "V" + this.cert.getVersion();
				break;
			case 4:
				// Android DateFormat.format returns a CharSequence, and concatenating it with an
				// empty string makes it a String.
				cert_attr = ""
						+ DateFormat.format("yyyy-MM-dd hh:mm:ss",
								this.cert.getNotBefore());
				break;
			case 5:
				cert_attr = ""
						+ DateFormat.format("yyyy-MM-dd hh:mm:ss",
								this.cert.getNotAfter());
				break;
			case 8:
				// If extractRsaPublicKey returns null, pubK.length throws inside the try and the
				// attribute comes back null.
				byte[] pubK = extractRsaPublicKey(this.cert
						.getSubjectPublicKeyInfo().getKey());
				cert_attr = DerUtil.toHex(pubK, pubK.length);
				break;
			default:
				MagicXSign_Exception.logEntry("PKI", 1013,
						"Not Supported Attribute Type[" + certAttrType + "]", 2,
						301);
			}
		} catch (Exception e) {
			MagicXSign_Exception.logException("MagicXSign", e);
		}
		MagicXSign_Exception.logMessage("MagicXSign", "CERT_GetAttribute", 3,
				101);
		return cert_attr;
	}

	/**
	 * Computes the SHA-1 digest of the public key bytes extracted from the certificate, which the
	 * SHA-1 standard fixes at 20 bytes. Any parsing or hashing failure returns null. The
	 * certificate is parsed into a local, so the shared cert field is left untouched.
	 */
	public byte[] CERT_GetKeyID(byte[] certBin)
			throws MagicXSign_Exception {
		MagicXSign_Exception.logMessage("MagicXSign", "CERT_GeyKeyID", 1, 101);

		byte[] keyID = null;
		byte[] rsaPub_byte = null;

		try {
			X509Certificate cert = new X509Certificate(certBin);
			rsaPub_byte = extractRsaPublicKey(cert
					.getSubjectPublicKeyInfo().getKey());
			MessageDigest sha1_md = MessageDigest.getInstance("SHA1");
			keyID = sha1_md.digest(rsaPub_byte);
		} catch (Exception e) {
			keyID = null;
			MagicXSign_Exception.logException("MagicXSign", e);
		}
		MagicXSign_Exception.logMessage("MagicXSign", "CERT_GetKeyID", 3, 101);
		return keyID;
	}

	/**
	 * Returns the bytes of the subject key identifier string, encoded with the platform default
	 * charset. If getSubjectKeyID returns null, getBytes throws inside the try and the result is
	 * null.
	 */
	public byte[] CERT_GetSubjectKeyID(byte[] certBin)
			throws MagicXSign_Exception {
		MagicXSign_Exception
				.logMessage("MagicXSign", "CERT_GetSubjectKeyID", 1, 101);
		byte[] subidByte = null;
		try {
			X509Certificate cert = new X509Certificate(certBin);
			String subid = cert.getSubjectKeyID();
			subidByte = subid.getBytes();
		} catch (Exception e) {
			subidByte = null;
			MagicXSign_Exception.logException("MagicXSign", e);
		}
		MagicXSign_Exception.logMessage("MagicXSign", "CERT_GetSubjectKeyID",
				3, 101);
		return subidByte;
	}

	/**
	 * Validates certBin with the shared validator using lRange. The first call builds the
	 * validator with that range, and later calls update the range on the existing one. Returns
	 * true only when validate completes without throwing.
	 */
	public boolean CERT_VerifyCert(int lRange, byte[] certBin)
			throws MagicXSign_Exception {
		MagicXSign_Exception.logMessage("MagicXSign", "CERT_VerifyCert", 1, 101);
		boolean bret = true;

		if (this.certPathValidator == null)
			this.certPathValidator = new CertPathValidator(lRange);
		else {
			this.certPathValidator.setVerifyRange(lRange);
		}
		try {
			X509Certificate cert = new X509Certificate(certBin);
			this.certPathValidator.validate(cert);
			bret = true;
			MagicXSign_Exception.logMessage("MagicXSign", "CERT_VerifyCert", 3,
					101);
		} catch (Exception e) {
			bret = false;
			MagicXSign_Exception.logException("MagicXSign", e);
		}
		MagicXSign_Exception.logMessage("MagicXSign", "CERT_VerifyCert", 3, 101);
		return bret;
	}

	/**
	 * Reinstalls the configuration, reinitialises the toolkit with confDir and then validates
	 * certBin. It needs a validator that one of the trust or verify methods created earlier;
	 * without one, the exception thrown here is caught and the method returns false. lRange goes
	 * to setRevokationCheck and revokeCheckType goes to validate.
	 */
	public boolean CERT_VerifyCertEX(int revokeCheckType, int lRange,
			byte[] certBin) throws MagicXSign_Exception {
		MagicXSign_Exception.logMessage("MagicXSign", "CERT_VerifyCertEX", 1,
				101);
		boolean bret = true;

		installVerifyConfig();
		try {
			if (this.certPathValidator == null) {
				throw new MagicXSign_Exception(
						"Did't perform CERT_AddTrustedCertEX()", 1544);
			}
			DSToolkit.init(confDir);
			this.certPathValidator.setRevokationCheck(lRange);
			X509Certificate cert = new X509Certificate(certBin);

			this.certPathValidator.validate(revokeCheckType, cert);
			bret = true;
			MagicXSign_Exception.logMessage("MagicXSign", "CERT_VerifyCertEX",
					3, 101);
		} catch (Exception e) {
			bret = false;
			MagicXSign_Exception.logException("MagicXSign", e);
		}
		MagicXSign_Exception.logMessage("MagicXSign", "CERT_VerifyCertEX", 3,
				101);
		return bret;
	}

	/**
	 * Pass-through to the CMP client, with no try block. Called before Init or init, or after
	 * Finish, it throws a NullPointerException to the caller.
	 */
	public byte[] CMP_GetKMCert() throws MagicXSign_Exception {
		MagicXSign_Exception.logMessage("MagicXSign", "CMP_getKMCert", 1, 101);
		byte[] cert = this.cmpClient.getKmCert();
		MagicXSign_Exception.logMessage("MagicXSign", "CMP_getKMCert", 3, 101);
		return cert;
	}

	/**
	 * Pass-through to the CMP client, with the same null-client behaviour as CMP_GetKMCert.
	 */
	public byte[] CMP_GetKMPri() throws MagicXSign_Exception {
		MagicXSign_Exception.logMessage("MagicXSign", "CMP_getKMPri", 1, 101);
		byte[] priKey = this.cmpClient.getKmPrivateKey();
		MagicXSign_Exception.logMessage("MagicXSign", "CMP_getKMPri", 3, 101);
		return priKey;
	}

	/**
	 * Pass-through to the CMP client, with the same null-client behaviour as CMP_GetKMCert.
	 */
	public byte[] CMP_GetSignCert() throws MagicXSign_Exception {
		MagicXSign_Exception.logMessage("MagicXSign", "CMP_getSignCert", 1, 101);
		byte[] cert = this.cmpClient.getSignCert();
		MagicXSign_Exception.logMessage("MagicXSign", "CMP_getSignCert", 3, 101);
		return cert;
	}

	/**
	 * Pass-through to the CMP client, with the same null-client behaviour as CMP_GetKMCert.
	 */
	public byte[] CMP_GetSignPri() throws MagicXSign_Exception {
		MagicXSign_Exception.logMessage("MagicXSign", "CMP_getSignPri", 1, 101);
		byte[] priKey = this.cmpClient.getSignPrivateKey();
		MagicXSign_Exception.logMessage("MagicXSign", "CMP_getSignPri", 3, 101);
		return priKey;
	}

	/**
	 * Forwards the issue request to the CMP client. Exceptions are only logged, so the method
	 * returns normally either way, and the outcome must be checked through the CMP_Get methods.
	 */
	public void CMP_IssueCert(CA ca, String refNum, int authType,
			String authCode, String issueVid, String dn)
			throws MagicXSign_Exception {
		MagicXSign_Exception.logMessage("MagicXSign", "CMP_IssueCert", 1, 101);
		try {
			this.cmpClient.issueCert(ca, refNum, authType, authCode, issueVid,
					dn);
		} catch (Exception e) {
			MagicXSign_Exception.logException("MagicXSign", e);
		}
		MagicXSign_Exception.logMessage("MagicXSign", "CMP_IssueCert", 3, 101);
	}

	public void CMP_RevokeAlgorithm(String sigAlg)
			throws MagicXSign_Exception {
		MagicXSign_Exception.logMessage("MagicXSign", "CMP_RevokeAlgorithm", 1,
				101);
		try {
			if (sigAlg == null) {
				throw new Exception("INVALID INPUT DATA");
			}
		} catch (Exception e) {
			MagicXSign_Exception.logException("MagicXSign", e);
		}
		MagicXSign_Exception.logMessage("MagicXSign", "CMP_RevokeAlgorithm", 3,
				101);
	}

	public void CMP_RevokeCert(CA ca, String ref, int authType,
			int revokeReason, String code, byte[] singCertDer,
			byte[] singKeyDer, byte[] kmCertDer, byte[] kmKeyDer)
			throws MagicXSign_Exception {
		MagicXSign_Exception.logMessage("MagicXSign", "CMP_RevokeCert", 1, 101);
		MagicXSign_Exception.logMessage("MagicXSign", "CMP_RevokeCert", 3, 101);
	}

	/**
	 * Forwards to the CMP client. As with CMP_IssueCert, exceptions are only logged.
	 */
	public void CMP_UpdateCert(CA ca, String dn,
			int revokeReason, String code, byte[] singCertDer,
			byte[] singKeyDer, byte[] kmCertDer, byte[] kmKeyDer)
			throws MagicXSign_Exception {
		MagicXSign_Exception.logMessage("MagicXSign", "CMP_UpdateCert", 1, 101);
		try {
			this.cmpClient.updateCert(ca, dn, revokeReason, code, singCertDer,
					singKeyDer, kmCertDer, kmKeyDer);
		} catch (Exception e) {
			MagicXSign_Exception.logException("MagicXSign", e);
		}
		MagicXSign_Exception.logMessage("MagicXSign", "CMP_UpdateCert", 3, 101);
	}

	/**
	 * Sets the reference number and the CMP certificate on the CMP client. Only the exact name
	 * cmpcert.der is treated as a bundled asset: it is copied into the private cmpcert directory
	 * and replaced by that absolute path, while any other value is passed through unchanged. The
	 * copy also overwrites confDir.
	 */
	public void CMP_VIDInfo(String refNum, String cmpCert) throws MagicXSign_Exception {
		MagicXSign_Exception.logMessage("MagicXSign", "CMP_VIDInfo", 1, 101);
		try {

			if ("cmpcert.der".equals(cmpCert)) {
				MagicXSign_Exception.logMessage("MagicXSign", "CmpCert : Asset cmpcert.der Find", 2, 101);

				confDir = this.context.getDir("cmpcert", 0).getAbsolutePath();
				MagicXSign_Exception.logMessage("MagicXSign", "ContextDirPath [" + confDir + "]", 2, 101);

				String strCertPath = confDir + "/cmpcert.der";
				MagicXSign_Exception.logMessage("MagicXSign", "ConfPath [" + strCertPath + "]", 2, 101);

				File file = new File(strCertPath);

				InputStream input = this.context.getAssets().open("cmpcert.der");
				ByteArrayOutputStream os = new ByteArrayOutputStream();

				byte[] buf = new byte[1024];
				while (true) {
					int nRead = input.read(buf, 0, buf.length);
					if (nRead == -1) {
						break;
					}
					os.write(buf, 0, nRead);
				}
				os.flush();
				FileOutputStream fos = new FileOutputStream(file);
				fos.write(os.toByteArray());
				fos.close();
				cmpCert = strCertPath;
			}
		} catch (Exception e) {
			// A failed copy is only printed. cmpCert then keeps its asset name and is still handed
			// to the CMP client below.
			e.printStackTrace();
		}
		try {
			MagicXSign_Exception.logMessage("MagicXSign", "CmpCert [" + cmpCert + "]", 2, 101);
			this.cmpClient.setVidInfo(refNum, cmpCert);
		} catch (Exception e) {
			MagicXSign_Exception.logException("MagicXSign", e);
		}
		MagicXSign_Exception.logMessage("MagicXSign", "CMP_VIDInfo", 3, 101);
	}

	/**
	 * getBytes makes a new array, so the zeroing in the byte[] overload clears only this copy and
	 * not strPW.
	 */
	public byte[] CMS_DecryptData(byte[] certBin, byte[] priKey,
			String strPW, byte[] inBuf) throws MagicXSign_Exception {
		byte[] pw = strPW.getBytes();
		return CMS_DecryptData(certBin, priKey, pw, inBuf);
	}

	/**
	 * Decrypts CMS enveloped data for recipient certBin, using the private key that Pkcs5.decrypt
	 * recovers from priKey with pw. Any failure, including a wrong password, returns null. The
	 * finally block zeroes pw and clears cert, pkcs5 and privateKey, so a CMS_Sign_ sequence in
	 * progress loses its certificate.
	 */
	public byte[] CMS_DecryptData(byte[] certBin, byte[] priKey,
			byte[] pw, byte[] inBuf) throws MagicXSign_Exception {
		MagicXSign_Exception.logMessage("MagicXSign", "CMS_DecryptData", 1, 101);
		byte[] outBuf = null;
		try {
			EnvelopedData enveloped = new EnvelopedData();

			this.cert = new X509Certificate(certBin);

			this.pkcs5 = new Pkcs5();

			this.privateKey = this.pkcs5.decrypt(priKey, pw);
			outBuf = enveloped.process(inBuf, this.cert, this.privateKey);
		} catch (Exception e) {
			outBuf = null;
			MagicXSign_Exception.logException("MagicXSign", e);
		} finally {
			for (int i = 0; i < pw.length; i++)
				pw[i] = 0;
			this.cert = null;
			this.pkcs5 = null;
			this.privateKey = null;
		}
		MagicXSign_Exception.logMessage("MagicXSign", "CMS_DecryptData", 3, 101);
		return outBuf;
	}

	/**
	 * Builds enveloped data for the single recipient certBin, passing equiCert and enc_alg to the
	 * EnvelopedData constructor. On success, the envelope's secret key replaces secretKey, and
	 * CRYPTO_GetKey, CRYPTO_GetIV, CRYPTO_Encrypt and CRYPTO_Decrypt then work with it. cert is
	 * cleared in finally; secretKey is not.
	 */
	public byte[] CMS_EncryptData(int equiCert, String enc_alg,
			byte[] certBin, byte[] inBuf) throws MagicXSign_Exception {
		MagicXSign_Exception.logMessage("MagicXSign", "CMS_EncryptData", 1, 101);
		byte[] retBuf = null;
		try {
			EnvelopedData enveloped = new EnvelopedData(equiCert, enc_alg);

			this.cert = new X509Certificate(certBin);
			enveloped.addRecipient(this.cert);

			retBuf = enveloped.generate(inBuf);
			this.secretKey = enveloped.getSecretKey();
		} catch (Exception e) {
			retBuf = null;
			MagicXSign_Exception.logException("MagicXSign", e);
		} finally {
			this.cert = null;
		}
		MagicXSign_Exception.logMessage("MagicXSign", "CMS_EncryptData", 3, 101);
		return retBuf;
	}

	/**
	 * The arrays from getBytes are new copies, so the zeroing in the byte[] overload does not
	 * touch the caller's strings.
	 */
	public byte[] CMS_SF_makeEnvelopedVID(byte[] enc_cert, String vid_orig,
			String kmPw, int certIndex) throws MagicXSign_Exception {
		byte[] vid = vid_orig.getBytes();
		byte[] pw = kmPw.getBytes();
		return CMS_SF_makeEnvelopedVID(enc_cert, vid, pw, certIndex);
	}

	/**
	 * Reads the certificate and key stored at certIndex under flag 1, the same flag CMS_SignData
	 * uses, and decrypts the key with kmPw. verifyVID then checks vid against the key's random
	 * value; a mismatch throws and null is returned. Next, a fresh 16-byte random is encrypted
	 * with enc_cert's public key, and vid and the random are packed and SEED-CBC encrypted under
	 * that fresh value. The result is the encrypted random followed by the ciphertext.
	 */
	public byte[] CMS_SF_makeEnvelopedVID(byte[] enc_cert, byte[] vid,
			byte[] kmPw, int certIndex) throws MagicXSign_Exception {
		byte[] envVID = (byte[]) null;
		ByteBuffer buffer = ByteBuffer.allocate(64);

		ByteBuffer buf = ByteBuffer.allocate(32);
		byte[] iv = new byte[16];
		try {
			byte[] binKMCert = MEDIA_ReadCert(certIndex, 1, null);
			// Returning here still runs the finally block, so kmPw and vid are zeroed on these
			// early exits too.
			if (binKMCert == null) {
				MagicXSign_Exception.logMessage( "CMS_SF_makeEnvelopedVID",
						"Get Km Cert is Failed", 2, 301);
				return null;
			}

			byte[] binKMPriKey = MEDIA_ReadPriKey(certIndex, 1);
			if (binKMPriKey == null) {
				MagicXSign_Exception.logMessage("CMS_SF_makeEnvelopedVID",
						" Get Km PriKey is Failed", 2, 301);
				return null;
			}

			this.pkcs5 = new Pkcs5();
			this.cert = new X509Certificate(binKMCert);
			this.privateKey = this.pkcs5.decrypt(binKMPriKey, kmPw);

			byte[] mRandom = this.privateKey.getRandomForVID();

			this.cert.verifyVID(vid, mRandom);

			Random oRan = new Random();
			byte[] random_256 = oRan.generateRandom(16);
			this.cert = new X509Certificate(enc_cert);

			// The cipher algorithm comes from enc_cert's key rather than a fixed name.
			Cipher rsaCipher = Cipher.getInstance(this.cert
					.getSubjectPublicKeyInfo().getKeyAlg());
			byte[] encrypted_symKey = null;
			rsaCipher.init(1, this.cert.getSubjectPublicKeyInfo());
			encrypted_symKey = rsaCipher.doFinal(random_256);

			// Layout: an outer tag and length, then a tag and length before vid, then a tag, a
			// length and one zero byte before mRandom. That makes the outer length mRandom.length
			// + vid.length + 5; a 13-byte vid and a 20-byte random give 38, and the whole
			// structure is 40 bytes. buffer holds 64 bytes, so longer inputs overflow it; the
			// exception is caught and null is returned.
			buffer.put((byte) 48);
			buffer.put((byte) (mRandom.length + vid.length + 5));
			buffer.put((byte) 19);
			buffer.put((byte) vid.length);
			buffer.put(vid, 0, vid.length);
			buffer.put((byte) 3);
			buffer.put((byte) (1 + mRandom.length));
			buffer.put((byte) 0);
			buffer.put(mRandom, 0, mRandom.length);

			// toBeEnc is sized from the position before flip. flip then resets the position to
			// zero and the limit to the written length, so get copies exactly the encoded bytes.
			byte[] toBeEnc = new byte[buffer.position()];
			buffer.flip();
			buffer.get(toBeEnc, 0, toBeEnc.length);

			buf.get(iv, 0, iv.length);

			// The generated SEED key object only supplies the right type; its material is replaced
			// at once by random_256 and iv.
			SecretKey key = KeyGenerator.getInstance("SEED").generateKey();
			key.setKeyAndIv(random_256, iv);
			Cipher cipher = Cipher.getInstance("SEED/CBC/PKCS5");
			cipher.init(1, key);
			byte[] encrypted_env_vid = cipher.doFinal(toBeEnc);

			// The output has no length prefix: encrypted_symKey is followed directly by
			// encrypted_env_vid, so a reader must know the public-key ciphertext length to split
			// the two.
			ByteBuffer byteBuffer = ByteBuffer
					.allocate(encrypted_symKey.length
							+ encrypted_env_vid.length);

			byteBuffer.put(encrypted_symKey, 0, encrypted_symKey.length);
			byteBuffer.put(encrypted_env_vid, 0, encrypted_env_vid.length);

			envVID = byteBuffer.array();
		} catch (Exception e) {
			envVID = null;
			MagicXSign_Exception.logException("MagicXSign", e);
		} finally {
			this.cert = null;
			this.privateKey = null;
			this.pkcs5 = null;

			for (int i = 0; i < kmPw.length; i++) {
				kmPw[i] = 0;
			}
			for (int i = 0; i < vid.length; i++) {
				vid[i] = 0;
			}
		}

		return envVID;
	}

	/**
	 * getBytes makes a new array, so only that copy is zeroed.
	 */
	public byte[] CMS_SignData(int certIndex, int vidAuth, String strPW,
			byte[] inBuf) throws MagicXSign_Exception {
		byte[] pw = strPW.getBytes();
		return CMS_SignData(certIndex, vidAuth, pw, inBuf);
	}

	/**
	 * Signs inBuf in one step as CMS signed data, using the certificate and key stored at
	 * certIndex under flag 1, with the key decrypted by pw; vidAuth goes to the SignedData
	 * constructor. A missing certificate or key, or a wrong password, returns null. The finally
	 * block zeroes pw and clears signedData and cert, so this must not run between the steps of a
	 * CMS_Sign_Init sequence.
	 */
	public byte[] CMS_SignData(int certIndex, int vidAuth, byte[] pw,
			byte[] inBuf) throws MagicXSign_Exception {
		MagicXSign_Exception.logMessage("MagicXSign", "CMS_SignData", 1, 101);
		byte[] outBuf = null;
		try {
			byte[] binCert = MEDIA_ReadCert(certIndex, 1, null);
			if (binCert == null) {
				throw new Exception("Read Cert is Failed");
			}
			MagicXSign_Exception.logMessage("MagicXSign", "binCert : "
					+ binCert.length, 2, 101);
			byte[] binKey = MEDIA_ReadPriKey(certIndex, 1);
			if (binKey == null) {
				throw new Exception("Read Key is Failed");
			}
			MagicXSign_Exception.logMessage("MagicXSign", "binKey : "
					+ binKey.length, 2, 101);
			MagicXSign_Exception.logMessage("MagicXSign", "inBuf : "
					+ new String(inBuf) + " inBuf Len : " + inBuf.length, 2,
					101);

			this.signedData = new SignedData(vidAuth);
			this.pkcs5 = new Pkcs5();
			this.cert = new X509Certificate(binCert);
			this.privateKey = this.pkcs5.decrypt(binKey, pw);
			this.signedData.setMessage(inBuf);
			outBuf = this.signedData.generate(this.cert, this.privateKey);
		} catch (Exception e) {
			outBuf = null;
			MagicXSign_Exception.logException("MagicXSign", e);
		} finally {
			for (int i = 0; i < pw.length; i++)
				pw[i] = 0;
			this.signedData = null;
			this.pkcs5 = null;
			this.cert = null;
			this.privateKey = null;
		}
		MagicXSign_Exception.logMessage("MagicXSign", "CMS_SignData", 3, 101);
		return outBuf;
	}

	/**
	 * Last step of the split flow. The order is CMS_Sign_Init, then CMS_Sign_GetTBSData, then a
	 * signature value produced elsewhere, then this call with that value. It relies on the
	 * signedData left by CMS_Sign_Init; if another method has nulled or replaced it, the call
	 * fails and returns null.
	 */
	public byte[] CMS_Sign_Compose(byte[] signature)
			throws MagicXSign_Exception {
		MagicXSign_Exception.logMessage("MagicXSign", "CMS_Sign_Compose", 1, 101);
		byte[] outbuf = null;
		try {
			outbuf = this.signedData.compose(signature);
		} catch (Exception e) {
			outbuf = null;
			MagicXSign_Exception.logException("MagicXSign", e);
		}
		MagicXSign_Exception.logMessage("MagicXSign", "CMS_Sign_Compose", 3,
				101);
		return outbuf;
	}

	/**
	 * Picks the hash by a case-sensitive substring test on the shared certificate's signature
	 * algorithm name. sha256WithRSAEncryption gives SHA256, while any other name, including an
	 * uppercase SHA256withRSA, falls back to SHA1. A null cert makes the method return null.
	 */
	public String CMS_Sign_GetHashAlgo() throws MagicXSign_Exception {
		MagicXSign_Exception.logMessage("MagicXSign", "CMS_Sign_GetHashAlgo", 1, 101);

		String hashAlgo = null;
		try {
			String sigPaAlg = cert.getSigAlgName();
			hashAlgo = "SHA1";

			if (sigPaAlg.contains("sha1"))
				hashAlgo = "SHA1";
			else if (sigPaAlg.contains("sha256"))
				hashAlgo = "SHA256";
		} catch (Exception exception) {
			hashAlgo = null;
			MagicXSign_Exception.logException("MagicXSign", exception);
		}
		MagicXSign_Exception.logMessage("MagicXSign", "CMS_Sign_GetHashAlgo", 3, 101);
		return hashAlgo;
	}

	/**
	 * Builds the to-be-signed bytes from the signedData and cert set by CMS_Sign_Init. A null
	 * strHashAlgo takes the hash from CMS_Sign_GetHashAlgo, and if that also returns null, null is
	 * passed on to makeTBSData.
	 */
	public byte[] CMS_Sign_GetTBSData(String strHashAlgo)
			throws MagicXSign_Exception {
		MagicXSign_Exception.logMessage("MagicXSign", "CMS_Sign_GetTBSData", 1,
				101);
		byte[] tbsData = null;
		try {
			String hashAlgo = null;
			if (strHashAlgo == null)
				hashAlgo = CMS_Sign_GetHashAlgo();
			else {
				hashAlgo = strHashAlgo;
			}
			tbsData = this.signedData.makeTBSData(this.cert, hashAlgo);
		} catch (Exception e) {
			tbsData = null;
			MagicXSign_Exception.logException("MagicXSign", e);
		}
		MagicXSign_Exception.logMessage("MagicXSign", "CMS_Sign_GetTBSData", 3,
				101);
		return tbsData;
	}

	/**
	 * Starts the split signing flow: no password or private key is involved, because the signature
	 * is supplied later to CMS_Sign_Compose. Errors are only logged. If certBin fails to parse,
	 * cert and signedData keep whatever earlier calls left in them.
	 */
	public void CMS_Sign_Init(byte[] certBin, int vidAuth, byte[] inBuf)
			throws MagicXSign_Exception {
		MagicXSign_Exception.logMessage("MagicXSign", "CMS_Sign_Init", 1, 101);
		try {
			this.cert = new X509Certificate(certBin);
			this.signedData = new SignedData(vidAuth);
			this.signedData.setMessage(inBuf);
		} catch (Exception e) {
			MagicXSign_Exception.logException("MagicXSign", e);
		}
		MagicXSign_Exception.logMessage("MagicXSign", "CMS_Sign_Init", 3, 101);
	}

	/**
	 * Verifies the CMS signed data in inBuf and returns its embedded message, or null if parsing
	 * or verification throws. It replaces signedData, so a split signing sequence in progress has
	 * to be restarted.
	 */
	public byte[] CMS_VerifyData(int vidAuth, byte[] inBuf)
			throws MagicXSign_Exception {
		MagicXSign_Exception.logMessage("MagicXSign", "CMS_VerifyData", 1, 101);
		byte[] rtnPlain = null;
		try {
			this.signedData = new SignedData();
			this.signedData.verify(inBuf);
			MagicXSign_Exception.logMessage("MagicXSign", "inBuf : " + inBuf
					+ " inBuf Len : " + inBuf.length, 2, 101);
			rtnPlain = this.signedData.getMessage();
		} catch (Exception e) {
			rtnPlain = null;
			MagicXSign_Exception.logException("MagicXSign", e);
		}
		MagicXSign_Exception.logMessage("MagicXSign", "CMS_VerifyData", 3, 101);
		return rtnPlain;
	}

	/**
	 * getBytes makes a new array, so only that copy is zeroed.
	 */
	public byte[] CRYPTO_AsymDecrypt(byte[] cert_priKey, boolean isPriKey,
			String strPW, byte[] inBuf) throws MagicXSign_Exception {
		byte[] pw = strPW.getBytes();
		return CRYPTO_AsymDecrypt(cert_priKey, isPriKey, pw, inBuf);
	}

	/**
	 * With isPriKey true, cert_priKey is a protected private key that pw decrypts; with isPriKey
	 * false, it is a certificate and its public key is used. The cipher is chosen by that key's
	 * algorithm name. pw is zeroed on both paths, so it must be a non-null array even when only
	 * the certificate is used.
	 */
	public byte[] CRYPTO_AsymDecrypt(byte[] cert_priKey, boolean isPriKey,
			byte[] pw, byte[] inBuf) throws MagicXSign_Exception {
		MagicXSign_Exception
				.logMessage("MagicXSign", "CRYPTO_AsymDecrypt", 1, 101);

		byte[] decedData = null;
		try {
			Cipher rsaCipher = null;

			if (isPriKey) {
				this.pkcs5 = new Pkcs5();
				this.privateKey = this.pkcs5.decrypt(cert_priKey, pw);
				rsaCipher = Cipher.getInstance(this.privateKey.getKeyAlg());
				rsaCipher.init(2, this.privateKey);
			} else {
				X509Certificate cert = new X509Certificate(cert_priKey);
				PublicKey publicKey = cert.getSubjectPublicKeyInfo();
				rsaCipher = Cipher.getInstance(publicKey.getKeyAlg());
				rsaCipher.init(2, publicKey);
			}
			decedData = rsaCipher.doFinal(inBuf);
		} catch (Exception e) {
			decedData = null;
			MagicXSign_Exception.logException("MagicXSign", e);
		} finally {
			for (int i = 0; i < pw.length; i++)
				pw[i] = 0;
			this.pkcs5 = null;
			this.privateKey = null;
		}
		MagicXSign_Exception
				.logMessage("MagicXSign", "CRYPTO_AsymDecrypt", 3, 101);
		return decedData;
	}

	/**
	 * A null strPW becomes a one-space array, so the byte[] overload always receives a non-null
	 * password.
	 */
	public byte[] CRYPTO_AsymEncrypt(byte[] cert_priKey, boolean isPriKey,
			String strPW, byte[] inBuf) throws MagicXSign_Exception {
		if (strPW == null) {
			String tmPW = " ";
			return CRYPTO_AsymEncrypt(cert_priKey, isPriKey, tmPW.getBytes(),
					inBuf);
		}
		byte[] pw = strPW.getBytes();
		return CRYPTO_AsymEncrypt(cert_priKey, isPriKey, pw, inBuf);
	}

	/**
	 * Same key selection as CRYPTO_AsymDecrypt; only the mode value given to init differs. pw is
	 * zeroed only when isPriKey is true and pw is non-null, so callers on the certificate path
	 * keep their array intact.
	 */
	public byte[] CRYPTO_AsymEncrypt(byte[] cert_priKey, boolean isPriKey,
			byte[] pw, byte[] inBuf) throws MagicXSign_Exception {
		MagicXSign_Exception
				.logMessage("MagicXSign", "CRYPTO_AsymEncrypt", 1, 101);

		byte[] encedData = null;
		try {
			Cipher rsaCipher = null;

			if (isPriKey) {
				this.pkcs5 = new Pkcs5();
				this.privateKey = this.pkcs5.decrypt(cert_priKey, pw);
				rsaCipher = Cipher.getInstance(this.privateKey.getKeyAlg());
				rsaCipher.init(1, this.privateKey);
			} else {
				X509Certificate cert = new X509Certificate(cert_priKey);
				PublicKey publicKey = cert.getSubjectPublicKeyInfo();
				rsaCipher = Cipher.getInstance(publicKey.getKeyAlg());
				rsaCipher.init(1, publicKey);
			}
			encedData = rsaCipher.doFinal(inBuf);
		} catch (Exception e) {
			encedData = null;
			MagicXSign_Exception.logException("MagicXSign", e);
		} finally {
			if ((isPriKey) && (pw != null)) {
				for (int i = 0; i < pw.length; i++) {
					pw[i] = 0;
				}
			}
			this.pkcs5 = null;
			this.privateKey = null;
		}
		MagicXSign_Exception
				.logMessage("MagicXSign", "CRYPTO_AsymEncrypt", 3, 101);
		return encedData;
	}

	/**
	 * Decrypts buf in CBC mode with secretKey and the current paddingType. init receives only the
	 * key object, which carries the IV generated with it or set by CRYPTO_SetKeyAndIV. If no key
	 * is set yet, the null dereference is caught and null is returned.
	 */
	public byte[] CRYPTO_Decrypt(byte[] buf)
			throws MagicXSign_Exception {
		MagicXSign_Exception.logMessage("MagicXSign", "CRYPTO_Decrypt", 1, 101);
		byte[] outBuf = null;

		try {
			Cipher cipher = Cipher.getInstance(this.secretKey.getKeyAlg()
					+ "/CBC/" + this.paddingType);
			cipher.init(2, this.secretKey);
			outBuf = cipher.doFinal(buf);
		} catch (Exception e) {
			outBuf = null;
			MagicXSign_Exception.logException("MagicXSign", e);
		}
		MagicXSign_Exception.logMessage("MagicXSign", "CRYPTO_Decrypt", 3, 101);
		return outBuf;
	}

	/**
	 * Counterpart of CRYPTO_Decrypt with the same key and transformation. A round trip works only
	 * if secretKey and paddingType stay unchanged between the two calls.
	 */
	public byte[] CRYPTO_Encrypt(byte[] buf)
			throws MagicXSign_Exception {
		MagicXSign_Exception.logMessage("MagicXSign", "CRYPTO_Encrypt", 1, 101);
		byte[] outBuf = null;

		try {
			Cipher cipher = Cipher.getInstance(this.secretKey.getKeyAlg()
					+ "/CBC/" + this.paddingType);
			cipher.init(1, this.secretKey);
			outBuf = cipher.doFinal(buf);
		} catch (Exception e) {
			outBuf = null;
			MagicXSign_Exception.logException("MagicXSign", e);
		}
		MagicXSign_Exception.logMessage("MagicXSign", "CRYPTO_Encrypt", 3, 101);
		return outBuf;
	}

	/**
	 * Replaces secretKey with a newly generated key for algo; CRYPTO_GetKey and CRYPTO_GetIV read
	 * it back. An unknown algorithm returns false and leaves the old key in place.
	 */
	public boolean CRYPTO_GenKeyAndIV(String algo)
			throws MagicXSign_Exception {
		MagicXSign_Exception.logMessage("MagicXSign", "CRYPTO_GenKeyAndIV", 1,
				101);
		boolean bret = true;
		try {
			KeyGenerator keyGen = KeyGenerator.getInstance(algo);
			this.secretKey = keyGen.generateKey();
			bret = true;
		} catch (Exception e) {
			bret = false;
			MagicXSign_Exception.logException("MagicXSign", e);
		}
		MagicXSign_Exception.logMessage("MagicXSign", "CRYPTO_GenKeyAndIV", 3,
				101);
		return bret;
	}

	/**
	 * Returns len bytes from the toolkit's Random, or null on failure.
	 */
	public byte[] CRYPTO_GenRandom(int len)
			throws MagicXSign_Exception {
		MagicXSign_Exception.logMessage("MagicXSign", "CRYPTO_GenRandom", 1,
				101);
		byte[] ran = null;
		try {
			Random oRan = new Random();
			ran = oRan.generateRandom(len);
		} catch (Exception e) {
			ran = null;
			MagicXSign_Exception.logException("MagicXSign", e);
		}
		MagicXSign_Exception.logMessage("MagicXSign", "CRYPTO_GenRandom", 3,
				101);
		return ran;
	}

	/**
	 * Returns the IV held by secretKey, or null when no key has been created or set.
	 */
	public byte[] CRYPTO_GetIV() throws MagicXSign_Exception {
		MagicXSign_Exception.logMessage("MagicXSign", "CRYPTO_GetIV", 1, 101);
		byte[] iv = null;
		try {
			iv = this.secretKey.getIv();
		} catch (Exception e) {
			iv = null;
			MagicXSign_Exception.logException("MagicXSign", e);
		}
		MagicXSign_Exception.logMessage("MagiCXsign", "CRYPTO_GetIV", 3, 101);
		return iv;
	}

	/**
	 * Returns the key bytes held by secretKey, or null when no key has been created or set.
	 */
	public byte[] CRYPTO_GetKey() throws MagicXSign_Exception {
		MagicXSign_Exception.logMessage("MagiCXSign", "CRYPTO_GetKey", 1, 101);
		byte[] key = null;
		try {
			key = this.secretKey.getKey();
		} catch (Exception e) {
			key = null;
			MagicXSign_Exception.logException("MagicXSign", e);
		}
		MagicXSign_Exception.logMessage("MagicXSign", "CRYPTO_GetKey", 3, 101);
		return key;
	}

	/**
	 * Digest of buf computed with the toolkit's MessageDigest for algo; SHA1, for example, gives
	 * 20 bytes. A name the toolkit rejects gives null.
	 */
	public byte[] CRYPTO_Hash(String algo, byte[] buf)
			throws MagicXSign_Exception {
		MagicXSign_Exception.logMessage("MagicXSign", "CRYPTO_Hash", 1, 101);
		byte[] digest = null;

		try {
			MessageDigest md = MessageDigest.getInstance(algo);
			digest = md.digest(buf);
		} catch (Exception e) {
			digest = null;
			MagicXSign_Exception.logException("MagicXSign", e);
		}
		MagicXSign_Exception.logMessage("MagicXSign", "CRYPTO_Hash", 3, 101);
		return digest;
	}

	/**
	 * Installs a caller-supplied key and IV: a key object for algo is generated first only to get
	 * the right type, and then its material is replaced. If setKeyAndIv throws, false is returned
	 * and secretKey already holds the generated key.
	 */
	public boolean CRYPTO_SetKeyAndIV(String algo, byte[] key, byte[] iv)
			throws MagicXSign_Exception {
		MagicXSign_Exception
				.logMessage("MagicXSign", "CRYPTO_SetKeyAndIV", 1, 101);
		boolean bret = true;
		try {
			KeyGenerator keyGen = KeyGenerator.getInstance(algo);
			this.secretKey = keyGen.generateKey();
			this.secretKey.setKeyAndIv(key, iv);
			bret = true;
		} catch (Exception e) {
			bret = false;
			MagicXSign_Exception.logException("MagicXSign", e);
		}
		MagicXSign_Exception
				.logMessage("MagicXSign", "CRYPTO_SetKeyAndIV", 3, 101);
		return bret;
	}

	/**
	 * Affects only later CRYPTO_Encrypt and CRYPTO_Decrypt calls. The value is not checked here;
	 * if the cipher rejects the resulting transformation, those calls return null.
	 */
	public void CRYPTO_SetPaddingType(String pad)
			throws MagicXSign_Exception {
		this.paddingType = pad;
	}

	public byte[] CRYPTO_SignData(byte[] certBin, byte[] priKey,
			String strPW, byte[] inBuf) throws MagicXSign_Exception {
		// getBytes makes a new array, so only that copy is zeroed.
		byte[] pw = strPW.getBytes();
		return CRYPTO_SignData(certBin, priKey, pw, inBuf);
	}

	/**
	 * Signs inBuf with the private key from priKey and pw, using the algorithm named by the
	 * certificate's own signature algorithm. A certificate signed with sha256WithRSAEncryption
	 * makes this a sha256WithRSAEncryption signature. Any failure returns null, and afterwards pw
	 * is zeroed and the shared fields are cleared.
	 */
	public byte[] CRYPTO_SignData(byte[] certBin, byte[] priKey,
			byte[] pw, byte[] inBuf) throws MagicXSign_Exception {
		MagicXSign_Exception.logMessage("MagicXSign", "CRYPTO_SignData", 1, 101);
		byte[] retBuf = null;
		try {
			this.cert = new X509Certificate(certBin);
			this.pkcs5 = new Pkcs5();
			this.privateKey = this.pkcs5.decrypt(priKey, pw);
			String sigPaAlg = this.cert.getSigAlgName();

			MagicXSign_Exception.logMessage("MagicXSign", "SignAlgorithm :"
					+ sigPaAlg, 2, 101);
			Signature signature = Signature.getInstance(sigPaAlg);
			signature.initSign(this.privateKey);
			retBuf = signature.sign(inBuf);
		} catch (Exception e) {
			retBuf = null;
			MagicXSign_Exception.logException("MagicXSign", e);
		} finally {
			for (int i = 0; i < pw.length; i++)
				pw[i] = 0;
			this.privateKey = null;
			this.pkcs5 = null;
			this.cert = null;
		}
		MagicXSign_Exception.logMessage("MagicXSign", "CRYPTO_SignData", 3, 101);
		return retBuf;
	}

	public boolean CRYPTO_VerifyData(byte[] certBin, byte[] priKey, String strPw,
			byte[] outBuf, byte[] inBuf) throws MagicXSign_Exception {
		byte[] pw = strPw.getBytes();
		return CRYPTO_VerifyData(certBin, priKey, pw, outBuf , inBuf);
	}

	/**
	 * Checks the signature with the certificate's public key and its signature algorithm name.
	 * priKey is still decrypted with pw first, so a wrong password or an unreadable key makes the
	 * result false whatever the signature. Any exception gives false, and pw is zeroed in finally.
	 */
	public boolean CRYPTO_VerifyData(byte[] certBin, byte[] priKey, byte[] pw,
			byte[] outBuf, byte[] inBuf) throws MagicXSign_Exception {
		MagicXSign_Exception.logMessage("MagicXSign", "CRYPTO_VerifyData", 1,
				101);
		boolean bret = true;
		try {
			this.cert = new X509Certificate(certBin);
			this.pkcs5 = new Pkcs5();
			this.privateKey = this.pkcs5.decrypt(priKey, pw);

			String sigPaAlg = this.cert.getSigAlgName();
			MagicXSign_Exception.logMessage("MagicXSign", "SignAlgorith :"
					+ sigPaAlg, 2, 101);
			Signature signature = Signature.getInstance(sigPaAlg);
			signature.initVerify(this.cert.getSubjectPublicKeyInfo());
			signature.verify(outBuf, inBuf);
		} catch (Exception e) {
			MagicXSign_Exception.logException("MagicXSign", e);
			bret = false;
		} finally {
			for (int i = 0; i < pw.length; i++)
				pw[i] = 0;
			this.privateKey = null;
			this.pkcs5 = null;
			this.cert = null;
		}
		MagicXSign_Exception.logMessage("MagicXSign", "CRYPTO_VerifyData", 3,
				101);
		return bret;
	}

	/**
	 * Releases the database, the disk store and the CMP client, and drops the per-call certificate
	 * and key fields. secretKey, certPathValidator, context and the media settings survive, so
	 * CMP_ calls need Init or init again while CRYPTO_Encrypt still works with the old key.
	 */
	public void Finish() throws MagicXSign_Exception {
		MagicXSign_Exception.logMessage("MagicXSign", "Finish", 1, 101);
		try {
			this.cert = null;
			this.privateKey = null;
			this.signedData = null;
			this.pkcs5 = null;
			if (this.certDatabase != null) {
				this.certDatabase.close();
			}
			this.certDatabase = null;
			if (this.diskStore != null) {
				this.diskStore.close();
			}
			this.diskStore = null;
			if (this.cmpClient != null) {
				this.cmpClient.close();
			}
			this.cmpClient = null;

			this.threadCount = 0;
		} catch (Exception e) {
			MagicXSign_Exception.logException("MagicXSign", e);
		}
		MagicXSign_Exception.logMessage("MagicXSign", "Finish", 3, 101);
	}

	public String GetVersion() {
		return "1.0.7.2";
	}

	/**
	 * Sets the log level first so that the log calls after it follow that level. It then
	 * initialises the toolkit with the current directory, creates the CMP client and stores ctx.
	 * If toolkit initialisation throws, neither the client nor the context is set.
	 */
	public void Init(Context ctx, int log_level)
			throws MagicXSign_Exception {
		try {
			MagicXSign_Exception.setDebugLevel(log_level, 0);
			MagicXSign_Exception.logMessage("MagicXSign", "Init", 1, 101);
			DSToolkit.init(".");
			this.cmpClient = new CmpClient();
			this.context = ctx;
		} catch (Exception e) {
			MagicXSign_Exception.logException("MagicXSign", e);
		}
		MagicXSign_Exception.logMessage("MagicXSign", "Init", 3, 101);
	}

	public boolean MEDIA_ChangePassword(int certIndex, String orgPw,
			String newPw) throws MagicXSign_Exception {
		byte[] org = orgPw.getBytes();
		byte[] newP = newPw.getBytes();
		return MEDIA_ChangePassword(certIndex, org, newP);
	}

	/**
	 * Re-encrypts the private keys stored at certIndex from orgPw to newPw, with SEED passed to
	 * Pkcs5.encrypt, and writes each one back to the store that owns that index. A missing second
	 * key counts as success. The result reflects the last update attempted, and both password
	 * arrays are zeroed on every exit.
	 */
	public boolean MEDIA_ChangePassword(int certIndex, byte[] orgPw, byte[] newPw)
			throws MagicXSign_Exception {
		MagicXSign_Exception.logMessage("MagicXSign", "MEDIA_ChangePassword", 1,
				101);

		boolean bret = false;
		try {
			// pass 0 re-encrypts the signing key, pass 1 the KM key
			for (int intCount = 0; intCount < 2; intCount++) {
				this.pkcs5 = new Pkcs5();

				int intFlag = 0;

				if (intCount == 0) {
					intFlag = 1;
				} else {
					intFlag = 2;
					// Resetting bret here stops the first pass's successful write from skipping
					// the disk update in the second pass.
					bret = false;
				}
				byte[] binKey = null;
				try {
					binKey = MEDIA_ReadPriKey(certIndex, intFlag);
				} catch (Exception e) {
					if (intFlag == 1) {
						throw e;
					}
					binKey = null;
					bret = true;
				}
				if (binKey == null) {
					if (intFlag != 2) {
						throw new MagicXSign_Exception("ReadKey is Failed", 2504);
					}
					MagicXSign_Exception.logMessage("MagicXSign",
							"MEDIA_ChangePassword - kmPri is null.", 2, 101);
					bret = true;
					break;
				}
				PrivateKey key = this.pkcs5.decrypt(binKey, orgPw);
				if (key == null) {
					throw new MagicXSign_Exception("Decrypt Key is Failed",
							5006);
				}
				byte[] newKey = this.pkcs5.encrypt(key, newPw,
						"SEED");
				if (newKey == null) {
					throw new MagicXSign_Exception("Encrypt Key is Failed",
							2002);
				}
				// The database owns combined indices below threadCount. With 3 entries, index 2 is
				// updated there and index 4 goes to the disk store as index 1.
				if ((this.storageMask & 1) != 0) {
					if ((this.certDatabase == null) || (bret)) {
						throw new MagicXSign_Exception("DB is not Ready", 13002);
					}
					this.threadCount = this.certDatabase.count(this.mediaCode,
							this.mediaIndex);
					if ((this.threadCount > 0)
							&& (this.threadCount >= certIndex + 1)) {
						bret = this.certDatabase.updatePriKey(
								this.mediaCode, this.mediaIndex, intFlag,
								certIndex, newKey);
					}
				}
				// The disk store is tried only if the database branch did not report success.
				// threadCount is refreshed above only when the database bit is set; otherwise the
				// value left by earlier calls is subtracted, which is zero after MEDIA_UnLoad or
				// Finish.
				if ((this.storageMask & 2) != 0) {
					if (this.diskStore == null) {
						throw new MagicXSign_Exception("DISK is not Ready",
								13003);
					}
					if (!bret) {
						bret = this.diskStore.updatePriKey(certIndex
								- this.threadCount, intFlag, newKey);
					}
				}
			}
		} catch (Exception e) {
			bret = false;
			MagicXSign_Exception.logException("MagicXSign", e);
		} finally {
			for (int i = 0; i < newPw.length; i++) {
				newPw[i] = 0;
			}
			for (int i = 0; i < orgPw.length; i++) {
				orgPw[i] = 0;
			}
		}
		MagicXSign_Exception.logMessage("MagicXSign", "MEDIA_ChangePassword", 3,
				101);
		return bret;
	}

	/**
	 * Deletes by combined index: from the database when the index is below its count, otherwise
	 * from the disk store at certIndex - threadCount. Returns false when no store reports success
	 * or when a store the mask needs is not open.
	 */
	public boolean MEDIA_DeleteCertificate(int certIndex)
			throws MagicXSign_Exception {
		MagicXSign_Exception.logMessage("MagicXSign", "MEDIA_DeleteCertificate",
				1, 101);

		boolean bret = false;
		try {
			if ((1 & this.storageMask) != 0) {
				if (this.certDatabase == null) {
					throw new MagicXSign_Exception("DB is not Ready", 13002);
				}
				this.threadCount = this.certDatabase.count(this.mediaCode,
						this.mediaIndex);
				MagicXSign_Exception.logMessage("MagicXSign", "nThreadCount="
						+ this.threadCount, 2, 101);
				if ((this.threadCount > 0)
						&& (this.threadCount >= certIndex + 1)) {
					bret = this.certDatabase.deleteCert(this.mediaCode,
							this.mediaIndex, certIndex);
				}
			}
			if ((2 & this.storageMask) != 0) {
				if (this.diskStore == null) {
					throw new MagicXSign_Exception("DISK is not Ready", 13003);
				}
				if (!bret) {
					bret = this.diskStore.deleteCert(certIndex
							- this.threadCount);
				}
			}
		} catch (Exception e) {
			bret = false;
			MagicXSign_Exception.logException("MagicXSign", e);
		}
		MagicXSign_Exception.logMessage("MagicXSign", "MEDIA_DeleteCertificate",
				3, 101);
		return bret;
	}

	/**
	 * Adds the database count for the current media to the disk store's count, each included only
	 * when its mask bit is set. A refresh failure is ignored and the count is read anyway; any
	 * other failure returns 0, not a partial sum.
	 */
	public int MEDIA_GetCertCount()
			throws MagicXSign_Exception {
		MagicXSign_Exception.logMessage("MagicXSign", "MEDIA_GetCertCount", 1,
				101);

		int count = 0;
		try {
			if ((1 & this.storageMask) != 0) {
				if (this.certDatabase == null) {
					throw new MagicXSign_Exception("DB is not Ready", 13002);
				}
				try {
					this.certDatabase.refresh();
				} catch (Exception e) {
				}
				count = this.certDatabase.count(this.mediaCode,
						this.mediaIndex);
			}
			if ((2 & this.storageMask) != 0) {
				if (this.diskStore == null) {
					throw new MagicXSign_Exception("DISK is not Ready", 13003);
				}
				count += this.diskStore.countCerts();
			}
		} catch (Exception e) {
			count = 0;
			MagicXSign_Exception.logException("MagicXSign", e);
		}
		MagicXSign_Exception.logMessage("MagicXSign", "MEDIA_GetCertCount", 3,
				101);
		return count;
	}

	/**
	 * Records the selectors and the mask, then opens the database, the disk store or both, as the
	 * mask selects. A failed open is only logged and does not undo the stored settings.
	 */
	public void MEDIA_Load(int mediaCode, int mediaIndex, int mediaSlot,
			int storageMask, String diskPath) throws MagicXSign_Exception {
		MagicXSign_Exception.logMessage("MagicXSign", "MEDIA_Load", 1, 101);
		this.mediaCode = mediaCode;
		this.mediaIndex = mediaIndex;
		this.mediaSlot = mediaSlot;
		this.storageMask = storageMask;
		try {
			if ((1 & this.storageMask) != 0) {
				this.certDatabase = new CertDatabase(this.context);
				this.certDatabase.open();
			}
			if ((2 & this.storageMask) != 0) {
				this.diskStore = new DiskStore();
				this.diskStore.open(this.mediaCode, this.mediaIndex,
						mediaSlot, diskPath);
				this.diskPath = diskPath;
			}
		} catch (Exception e) {
			MagicXSign_Exception.logException("MagicXSign", e);
		}
		MagicXSign_Exception.logMessage("MagicXSign", "MEDIA_Load", 3, 101);
	}

	/**
	 * Closes and reopens each store selected by the stored mask, using the selectors and diskPath
	 * from the last MEDIA_Load. After MEDIA_UnLoad those selectors are zero.
	 */
	public void MEDIA_ReLoad() throws MagicXSign_Exception {
		MagicXSign_Exception.logMessage("MagicXSign", "MEDIA_Load", 1, 101);
		try {
			if ((1 & this.storageMask) != 0) {
				if (this.certDatabase != null) {
					this.certDatabase.close();
				}
				this.certDatabase = new CertDatabase(this.context);
				this.certDatabase.open();
			}
			if ((2 & this.storageMask) != 0) {
				if (this.diskStore != null) {
					this.diskStore.close();
				}
				this.diskStore = new DiskStore();
				this.diskStore.open(this.mediaCode, this.mediaIndex,
						this.mediaSlot, this.diskPath);
			}
		} catch (Exception e) {
			MagicXSign_Exception.logException("MagicXSign", e);
		}
		MagicXSign_Exception.logMessage("MagicXSign", "MEDIA_ReLoad", 3, 101);
	}

	/**
	 * Reads the certificate at a combined index under kmFlag. It tries the database first and
	 * falls back to the disk store at certIndex - threadCount only when nothing was found. A
	 * non-null mediaPos gets the source in its first element: 1 for the database, 2 for the disk.
	 * Failures return null.
	 */
	public byte[] MEDIA_ReadCert(int certIndex, int kmFlag, int[] mediaPos)
			throws MagicXSign_Exception {
		MagicXSign_Exception.logMessage("MagicXSign", "MEDIA_ReadCert", 1, 101);
		byte[] bytes = null;
		try {
			if ((1 & this.storageMask) != 0) {
				if (this.certDatabase == null) {
					throw new MagicXSign_Exception("DB is not Ready", 13002);
				}
				this.threadCount = this.certDatabase.count(this.mediaCode,
						this.mediaIndex);
				MagicXSign_Exception.logMessage("MagicXSign", "nThreadCount="
						+ this.threadCount, 2, 101);
				if ((this.threadCount > 0)
						&& (this.threadCount >= certIndex + 1)) {
					bytes = this.certDatabase.readCert(this.mediaCode,
							this.mediaIndex, kmFlag, certIndex);
					if (mediaPos != null)
						mediaPos[0] = 1;
				}
			}
			if ((2 & this.storageMask) != 0) {
				if (this.diskStore == null) {
					throw new MagicXSign_Exception("DISK is not Ready", 13003);
				}
				if (bytes == null) {
					bytes = this.diskStore.readCert(certIndex
							- this.threadCount, kmFlag);
					if (mediaPos != null)
						mediaPos[0] = 2;
				}
			}
		} catch (Exception e) {
			bytes = null;
			MagicXSign_Exception.logException("MagicXSign", e);
		}
		MagicXSign_Exception.logMessage("MagicXSign", "MEDIA_ReadCert", 3, 101);
		return bytes;
	}

	/**
	 * Returns paths from the disk store only. The database is consulted just to refresh
	 * threadCount for the index shift, and it is skipped without error when not open, which leaves
	 * threadCount at its previous value.
	 */
	public String[] MEDIA_ReadCertFilePath(int certIndex)
			throws MagicXSign_Exception {
		MagicXSign_Exception.logMessage("MagicXSign", "MEDIA_ReadCertFilePath",
				1, 101);
		String[] paths = null;
		try {
			if ((1 & this.storageMask) != 0) {
				if (this.certDatabase != null) {
					this.threadCount = this.certDatabase.count(this.mediaCode,
							this.mediaIndex);
				}
			}
			if ((2 & this.storageMask) != 0) {
				if (this.diskStore == null) {
					throw new MagicXSign_Exception("DISK is not Ready", 13003);
				}
				paths = this.diskStore.listCertFilePaths(certIndex
						- this.threadCount);
			}
		} catch (Exception e) {
			MagicXSign_Exception.logException("MagicXSign", e);
		}
		MagicXSign_Exception.logMessage("MagicXSign", "MEDIA_ReadCertFilePath",
				3, 101);
		return paths;
	}

	/**
	 * Same two-store lookup and index shift as MEDIA_ReadCert, applied to the protected private
	 * key and without a source report.
	 */
	public byte[] MEDIA_ReadPriKey(int certIndex, int kmFlag)
			throws MagicXSign_Exception {
		MagicXSign_Exception.logMessage("MagicXSign", "MEDIA_ReadPriKey", 1, 101);
		byte[] bytes = null;
		try {
			if ((1 & this.storageMask) != 0) {
				if (this.certDatabase == null) {
					throw new MagicXSign_Exception("DB is not Ready", 13002);
				}
				this.threadCount = this.certDatabase.count(this.mediaCode,
						this.mediaIndex);
				MagicXSign_Exception.logMessage("MagicXSign", "nThreadCount="
						+ this.threadCount, 2, 101);
				if ((this.threadCount > 0)
						&& (this.threadCount >= certIndex + 1)) {
					bytes = this.certDatabase.readPriKey(this.mediaCode,
							this.mediaIndex, kmFlag, certIndex);
				}
			}
			if ((2 & this.storageMask) != 0) {
				if (this.diskStore == null) {
					throw new MagicXSign_Exception("DISK is not Ready", 13003);
				}
				if (bytes == null)
					bytes = this.diskStore.readPriKey(certIndex
							- this.threadCount, kmFlag);
			}
		} catch (Exception e) {
			bytes = null;
			MagicXSign_Exception.logException("MagicXSign", e);
		}
		MagicXSign_Exception.logMessage("MagicXSign", "MEDIA_ReadPriKey", 3,
				101);
		return bytes;
	}

	/**
	 * Zeroes the selectors and threadCount and closes the database, but keeps both store
	 * references and storageMask; the disk store is unloaded rather than closed.
	 */
	public void MEDIA_UnLoad() throws MagicXSign_Exception {
		MagicXSign_Exception.logMessage("MagicXSign", "MEDIA_UnLoad", 1, 101);
		this.mediaCode = 0;
		this.mediaIndex = 0;
		this.mediaSlot = 0;
		this.threadCount = 0;
		try {
			if ((1 & this.storageMask) != 0) {
				if (this.certDatabase != null) {
					this.certDatabase.close();
				}
			}
			if ((2 & this.storageMask) != 0) {
				if (this.diskStore != null)
					this.diskStore.unload();
			}
		} catch (Exception e) {
			MagicXSign_Exception.logException("MagicXSign", e);
		}
		MagicXSign_Exception.logMessage("MagicXSign", "MEDIA_UnLoad", 3, 101);
	}

	/**
	 * Classifies the certificate from its issuer, subject and key usage, then writes it with its
	 * key to the stores chosen by the storageMask argument, which shadows the field set by
	 * MEDIA_Load. The first CERT_GetAttribute call parses binCert into the shared cert field and
	 * the next two read from it, so nothing may run between them. Returns the result of the last
	 * write performed, or false on any exception.
	 */
	public boolean MEDIA_WriteCertAndPriKey(byte[] binCert, byte[] binKey,
			int storageMask) throws MagicXSign_Exception {
		MagicXSign_Exception.logMessage("MagicXSign", "MEDIA_WriteCertAndPriKey",
				1, 101);

		boolean bret = false;
		try {
			String m_pki = CERT_GetAttribute(binCert, 3, true);
			String m_subDn = CERT_GetAttribute(null, 6, false);

			String m_ku = CERT_GetAttribute(null, 12, false);
			String m_o = getDnField("o=", m_pki);

			MagicXSign_Exception.logMessage("MagicXSign", "IssuerDN[" + m_pki
					+ "]", 2, 101);
			MagicXSign_Exception.logMessage("MagicXSign", "SubjectDN[" + m_subDn
					+ "]", 2, 101);
			MagicXSign_Exception.logMessage("MagicXSign", "KeyUsage[" + m_ku
					+ "]", 2, 101);

			// cert type: 1 self-signed, 2 CA, 3 end entity; key type: 1 signing, 2 encryption
			int intKMCert = 0;
			int intKeyType = 0;

			// Issuer equal to subject is tested first, so a self-signed certificate is type 1
			// whatever its key usage. Signing usages are tested before encryption usages, so a
			// certificate that has both is stored as a signing key.
			if (m_pki.compareTo(m_subDn) == 0) {
				intKMCert = 1;
			} else if ((m_ku.contains("digitalSignature"))
					|| (m_ku.contains("nonRepudiation"))) {
				intKMCert = 3;
				intKeyType = 1;
			} else if ((m_ku.contains("keyEncipherment"))
					|| (m_ku.contains("dataEncipherment"))
					|| (m_ku.contains("keyAgreemnet"))
					|| (m_ku.contains("encipherOnly"))) {
				intKMCert = 3;
				intKeyType = 2;
			} else if ((m_ku.contains("keyCertSign"))
					|| (m_ku.contains("crlSign"))) {
				intKMCert = 2;
			} else {
				throw new MagicXSign_Exception(
						"This Cert's Key Usage is not conisdered in this module",
						1013);
			}
			// PKI type derived from the issuer's organization
			int intPKIType = 0;

			// This branch also forces certificate type 2, overriding the key-usage result. The
			// three organization names listed next give PKI type 2, the eight names after that
			// give type 1, the single name after those gives 8, and any other name gives 4.
			if ((m_o.compareTo("Government of Korea") == 0)
					&& (m_pki.contains("MPKI"))) {
				intPKIType = 8;
				intKMCert = 2;
			} else if ((m_o.compareTo("Government of Korea") == 0)
					|| (m_o.compareTo("Public of Korea") == 0)
					|| (m_o.compareTo("Private of Korea") == 0)) {
				intPKIType = 2;
			} else if ((m_o.compareTo("TradeSign") == 0)
					|| (m_o.compareTo("SignKorea") == 0)
					|| (m_o.compareTo("NCASign") == 0)
					|| (m_o.compareTo("FendeTra") == 0)
					|| (m_o.compareTo("KICA") == 0)
					|| (m_o.compareTo("INIPASS") == 0)
					|| (m_o.compareTo("yessign") == 0)
					|| (m_o.compareTo("KISA") == 0)) {
				intPKIType = 1;
			} else if (m_o.compareTo("Ministry of National Defense") == 0) {
				intPKIType = 8;
			} else {
				intPKIType = 4;
			}
			MagicXSign_Exception.logMessage("MagicXSign", "PKITYPE["
					+ intPKIType + "]" + " CERTTYPE[" + intKMCert + "]"
					+ " KEYTYPE[" + intKeyType + "]", 2, 101);
			MagicXSign_Exception.logMessage("MagicXSign", "binCert=" + binCert
					+ " binCertLen" + binCert.length + " binKey" + binKey
					+ " binKeyLen" + binKey.length, 2, 101);

			if ((1 & storageMask) != 0) {
				MagicXSign_Exception.logMessage("MagicXSign", "Write To DB", 2,
						101);

				if (this.certDatabase == null) {
					throw new MagicXSign_Exception("DB is not Ready", 13002);
				}
				// Only end-entity certificates get a key type. Self-signed and CA certificates
				// reach default and throw, so they can be written only when the database bit is
				// clear.
				switch (intKeyType) {
				case 1:
					bret = this.certDatabase.writeCert(intPKIType, intKMCert,
							m_subDn, binCert, binKey, null, null);
					break;
				case 2:
					bret = this.certDatabase.writeCert(intPKIType, intKMCert,
							m_subDn, null, null, binCert, binKey);
					break;
				default:
					throw new MagicXSign_Exception("Not Supported KEY Type["
							+ intKeyType + "] ", 1013);
				}
			}
			if ((2 & storageMask) != 0) {
				MagicXSign_Exception.logMessage("MagicXSign", "Wirte To DISK", 2,
						101);
				if (this.diskStore == null) {
					throw new MagicXSign_Exception("DISK is not Ready", 13003);
				}
				// Type 2 is stored under the subject CN. A missing CN, the string null from
				// getDnField, falls back to the whole subject DN; that case and a name accepted by
				// DerUtil.isValidName both set certificate type 2 for the disk write.
				if (intPKIType == 2) {
					String szCN = null;

					szCN = getDnField("cn=", m_subDn);
					if ("null".equalsIgnoreCase(szCN)) {
						szCN = m_subDn;
						intKMCert = 2;
					} else if (DerUtil.isValidName(szCN)) {
						intKMCert = 2;
					}
					bret = this.diskStore.writeCert(szCN, intKMCert,
							intKeyType, binCert, binKey);
				} else if (intPKIType == 1) {
					bret = this.diskStore.writeCertEx(m_o, m_subDn,
							intKMCert, intKeyType, binCert,
							binKey, true);
				} else if (intPKIType == 8) {
					// Type 8 is stored by CN and falls back to the ou value when there is no CN;
					// that fallback can itself be the string null.
					String szCN = null;

					szCN = getDnField("cn=", m_subDn);
					if ("null".equalsIgnoreCase(szCN)) {
						szCN = getDnField("ou=", m_subDn);
						intKMCert = 2;
					}
					bret = this.diskStore.writeCertByOu(szCN, intKMCert,
							intKeyType, binCert, binKey);
				} else {
					bret = this.diskStore.writeCertEx(m_o, m_subDn,
							intKMCert, intKeyType, binCert,
							binKey, false);
				}
			}
		} catch (Exception e) {
			bret = false;
			MagicXSign_Exception.logException("MagicXSign", e);
		}
		MagicXSign_Exception.logMessage("MagicXSign", "MEDIA_WriteCertAndPriKey",
				3, 101);
		return bret;
	}

	public byte[] PRIKEY_Decrypt(byte[] priKey, String strPW)
			throws MagicXSign_Exception {
		byte[] pw = strPW.getBytes();
		return PRIKEY_Decrypt(priKey, pw);
	}

	/**
	 * Returns the raw key bytes of the private key recovered from priKey with pw. The decrypted
	 * key is kept only in a local, and pw is zeroed in finally.
	 */
	public byte[] PRIKEY_Decrypt(byte[] priKey, byte[] pw)
			throws MagicXSign_Exception {
		MagicXSign_Exception.logMessage("MagicXSign", "PRIKEY_Decrypt", 1, 101);
		byte[] retBuf = null;
		try {
			this.pkcs5 = new Pkcs5();
			PrivateKey private_key = this.pkcs5.decrypt(priKey, pw);

			retBuf = private_key.getKey();
		} catch (Exception e) {
			retBuf = null;
			MagicXSign_Exception.logException("MagicXSign", e);
		} finally {
			for (int i = 0; i < pw.length; i++) {
				pw[i] = 0;
			}
			this.pkcs5 = null;
		}
		MagicXSign_Exception.logMessage("MagicXSign", "PRIKEY_Decrypt", 3, 101);
		return retBuf;
	}

	public byte[] VID_GetRandom(byte[] priKey, String strPW)
			throws MagicXSign_Exception {
		byte[] pw = strPW.getBytes();
		return VID_GetRandom(priKey, pw);
	}

	/**
	 * Returns the random value held inside the decrypted private key, the value verifyVID checks a
	 * VID against. A wrong password or a parse error gives null.
	 */
	public byte[] VID_GetRandom(byte[] priKey, byte[] pw)
			throws MagicXSign_Exception {
		MagicXSign_Exception.logMessage("MagicXSign", "VID_GetRandom", 1, 101);
		byte[] ran = null;
		try {
			this.pkcs5 = new Pkcs5();
			this.privateKey = this.pkcs5.decrypt(priKey, pw);
			ran = this.privateKey.getRandomForVID();
		} catch (Exception e) {
			ran = null;
			MagicXSign_Exception.logException("MagicXSign", e);
		} finally {
			for (int i = 0; i < pw.length; i++)
				pw[i] = 0;
			this.pkcs5 = null;
			this.privateKey = null;
		}
		MagicXSign_Exception.logMessage("MagicXSign", "VID_GenRandom", 3, 101);
		return ran;
	}

	public boolean VID_Verify(byte[] certBin, byte[] priKey, String strPw,
			String vid_orig) throws MagicXSign_Exception {
		byte[] pw = strPw.getBytes();
		byte[] vid = vid_orig.getBytes();
		return VID_Verify(certBin, priKey, pw, vid);
	}

	/**
	 * Returns true when pw decrypts the private key and the certificate's verifyVID accepts vid
	 * with that key's random value; any exception gives false. Both pw and vid are zeroed, so
	 * callers of this overload lose their arrays.
	 */
	public boolean VID_Verify(byte[] certBin, byte[] priKey, byte[] pw, byte[] vid)
			throws MagicXSign_Exception {
		MagicXSign_Exception.logMessage("MagicXSign", "VID_Verfiy", 1, 101);

		boolean bret = true;
		try {
			this.cert = new X509Certificate(certBin);
			this.pkcs5 = new Pkcs5();
			this.privateKey = this.pkcs5.decrypt(priKey, pw);

			byte[] mRandom = this.privateKey.getRandomForVID();

			this.cert.verifyVID(vid, mRandom);
		} catch (Exception e) {
			bret = false;
			MagicXSign_Exception.logException("MagicXSign", e);
		} finally {
			for (int i = 0; i < pw.length; i++) {
				pw[i] = 0;
			}
			for (int i = 0; i < vid.length; i++) {
				vid[i] = 0;
			}
			this.cert = null;
			this.pkcs5 = null;
			this.privateKey = null;
		}
		MagicXSign_Exception.logMessage("MagicXSign", "VID_Verify", 3, 101);
		return bret;
	}

	/**
	 * Alternative initialiser: it points the toolkit at conf_path and creates the CMP client but
	 * never sets context. Asset copying, the bundled-certificate path of CMP_VIDInfo and the
	 * database store therefore need Init instead.
	 */
	public void init(String conf_path, int log_level)
			throws MagicXSign_Exception {
		try {
			MagicXSign_Exception.setDebugLevel(log_level, 0);
			MagicXSign_Exception.logMessage("MagicXSign", "init", 1, 101);
			DSToolkit.init(conf_path);
			this.cmpClient = new CmpClient();
		} catch (Exception e) {
			MagicXSign_Exception.logException(
					"MagicXSign", e);
		}
		MagicXSign_Exception.logMessage("MagicXSign", "Init", 3, 101);
	}
}
