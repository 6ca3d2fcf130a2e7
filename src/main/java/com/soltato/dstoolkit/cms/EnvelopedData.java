/*
 * Wraps native creation and opening of enveloped data in a Java object. The constructor turns the
 * symmetric and optional hash names into codes, and addRecipient stores one recipient certificate.
 * generate or process then hands these and the option flags to a native method. A native return
 * above zero raises an exception carrying the errBuff text; otherwise the caller gets outBuff. The
 * Java code here never assigns outBuff, errBuff, keyBuff or ivBuff, so their values are whatever
 * they hold after the native calls.
 */
package com.soltato.dstoolkit.cms;

import com.soltato.dstoolkit.cert.X509Certificate;
import com.soltato.dstoolkit.crypto.Algorithm;
import com.soltato.dstoolkit.crypto.PrivateKey;
import com.soltato.dstoolkit.crypto.SecretKey;
import com.soltato.dstoolkit.exception.DSToolkitException;

import java.io.UnsupportedEncodingException;

public class EnvelopedData {

	/**
	 * Bit flags, combined with OR into option; OPT_USE_PKCS7 | OPT_USE_RSAV20 gives 5. SignedData
	 * gives 0x4 a different meaning, so flags from one class don't carry over.
	 */
	public static final int OPT_USE_PKCS7 = 0x00000001;
	public static final int OPT_USE_CONTNET_INFO = 0x00000002;
	public static final int OPT_USE_RSAV20 = 0x00000004;

	public String algBuff = null;
	public int algCode = 0;
	public int hashCode = 0;
	public byte[] cert = null;	//recipient
	public byte[] keyBuff = null;
	public byte[] ivBuff = null;
	public byte[] outBuff = null;
	public byte[] errBuff = null;
	public int option = 0;
	
	private native int _generate(int op, byte[] in, byte[] cert, int symAlg, int hashAlg);
	private native int _process(int op, byte[] in, byte[] cert, byte[] priKey);

	public EnvelopedData() throws DSToolkitException {
		this(0, "SEED", "");
	}
	
	public EnvelopedData(int op, String symAlg) throws DSToolkitException {
		this(op, symAlg, "");
	}
	
	public EnvelopedData(int op, String symAlg, String hashAlg) throws DSToolkitException {
		if ( (symAlg == null) || (symAlg.length() == 0) ) {
			throw new DSToolkitException("The algorithm is empty. You must input a value for it.");
		}
		
		option = op;
		
		algCode = Algorithm.getSecretKeyAlg(symAlg);
		
		// An empty or null hash name stores 0, which generate turns into an id through
		// Algorithm.code2id; a non-empty name that getHashAlg maps to 0 is rejected.
		if ( (hashAlg == null) || (hashAlg.length() == 0) ) {
			hashCode = 0;
		} else {
			hashCode = Algorithm.getHashAlg(hashAlg);
			if (hashCode == 0) {
				throw new DSToolkitException("Unknown hash algorithm (input = "+ hashAlg+")");
			}
		}
		
		algBuff = symAlg;
	}
	
	public void addRecipient(X509Certificate recipientCert) throws DSToolkitException {
		if (recipientCert == null) {
			throw new DSToolkitException("The cert is empty. You must input a value for it.");
		}
		
		// A second call replaces the first certificate, so only one recipient is kept.
		cert = recipientCert.getCert();
	}
	
	public byte[] generate(byte[] inBuff) throws DSToolkitException {
		if ( inBuff == null) {
			throw new DSToolkitException("The msg is null. You must input a value for it.");
		}

		// cert stays null until addRecipient runs and is passed on as it stands.
		if( _generate(option, inBuff, cert, Algorithm.code2id(algCode), Algorithm.code2id(hashCode)) > 0) {
			throw new  DSToolkitException( errBuff2String() );
		}
		
		return outBuff;
	}
	
	public byte[] process(byte[] envData, X509Certificate myCert, PrivateKey priKey) throws DSToolkitException {
		if ((envData == null) || (envData.length == 0)) {
			throw new DSToolkitException("The envData is null. You must input a value for it.");
		}
		if (myCert == null) {
			throw new DSToolkitException("The cert is null. You must input a value for it.");
		}
		if (priKey == null) {
			throw new DSToolkitException("The priKey is null. You must input a value for it.");
		}
		
		if (_process(option, envData, myCert.getCert(), priKey.getKey()) > 0) {
			throw new  DSToolkitException( errBuff2String() );
		}
		
		return outBuff;
	}
	
	public SecretKey getSecretKey( ) throws DSToolkitException {
		return new SecretKey(algBuff, keyBuff, ivBuff);
	}
	
	private String errBuff2String() {
		String reason;
		
		try {
			// Error text is decoded as KSC5601 when the runtime supports that charset, and with
			// the platform default otherwise.
			reason = new String(errBuff,"KSC5601");
		}
		catch (UnsupportedEncodingException e) {
			reason = new String(errBuff);
		}
		
		return reason;
	}
}
