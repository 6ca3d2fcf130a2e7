/*
 * Signs and envelopes data in one native call, and opens such data in another. setMyCert stores
 * the caller's certificate, private key and optional hash choice, and both generate and process
 * reuse them, receiving null if setMyCert has not run. generate also passes the recipient
 * certificate and the symmetric code chosen in the constructor. A native return above zero raises
 * an exception from errBuff. Results are read from outBuff, signerBuff, keyBuff and ivBuff, which
 * the Java code here never assigns.
 */
package com.soltato.dstoolkit.cms;

import com.soltato.dstoolkit.cert.X509Certificate;
import com.soltato.dstoolkit.crypto.Algorithm;
import com.soltato.dstoolkit.crypto.PrivateKey;
import com.soltato.dstoolkit.crypto.SecretKey;
import com.soltato.dstoolkit.exception.DSToolkitException;

import java.io.UnsupportedEncodingException;

public class SignedAndEnvelopedData {

	public static final int OPT_USE_PKCS7 = 0x00000001;
	public static final int OPT_USE_CONTNET_INFO = 0x00000002;
	public static final int OPT_USE_RSAV20 = 0x00000004;
	/**
	 * 0x8 matches OPT_SET_CAPUBS in SignedData, but OPT_USE_RSAV20 is 0x4 here and 0x10 there.
	 */
	public static final int OPT_SET_CAPUBS = 0x00000008;

	public byte[] myCert = null;
	public byte[] myPrikey = null;
	public String algBuff = null;		//for get secret key(alg)
	public int hashAlgCode = 0;
	public int hashCode = 0;
	public int symAlgCode = 0;
	public byte[] keyBuff = null;
	public byte[] ivBuff = null;
	public byte[] outBuff = null;
	public byte[] signerBuff = null;
	public byte[] errBuff = null;
	public int option = 0;
	   
	private native int _generate(int op, byte[] in, byte[] myCert, byte[] myPriKey,
								 int hashAlg, byte[] receipt, int symAlg);
	private native int _process(int op, byte[] in, byte[] myCert, byte[] myPriKey);
	
	public SignedAndEnvelopedData() throws DSToolkitException {
		this(0, "SEED");
	}
	
	public SignedAndEnvelopedData(int op, String symAlg) throws DSToolkitException {
		if ( (symAlg == null) || (symAlg.length() == 0) ) {
			throw new DSToolkitException("The symAlg is empty. You must input a value for it.");
		}
		
		option = op;
		
		symAlgCode = Algorithm.getSecretKeyAlg(symAlg);
	}
	
	public void setMyCert(X509Certificate cert, PrivateKey priKey) throws DSToolkitException {
		if (cert == null) {
			throw new DSToolkitException("The cert is empty. You must input a value for it.");
		}
		
		if (priKey == null) {
			throw new DSToolkitException("The priKey is empty. You must input a value for it.");
		}
		
		myCert = cert.getCert();
		myPrikey = priKey.getKey();
		// Resetting to 0 drops any hash chosen by an earlier three-argument call; generate then
		// passes code2id(0).
		hashAlgCode = 0;
	}
	
	public void setMyCert(X509Certificate cert, PrivateKey priKey, String hashAlg) throws DSToolkitException {
		if (cert == null) {
			throw new DSToolkitException("The cert is empty. You must input a value for it.");
		}
		if (priKey == null) {
			throw new DSToolkitException("The priKey is empty. You must input a value for it.");
		}
		
		// The cert and key are stored before the hash check, so an unknown hash name still
		// replaces them and leaves hashAlgCode at 0 before the exception.
		myCert = cert.getCert();
		myPrikey = priKey.getKey();
		hashAlgCode = Algorithm.getHashAlg(hashAlg);
		if (hashAlgCode == 0) {
			throw new DSToolkitException("Unknown algorithm. (input :"+ hashAlg +")");
		}
	}
	
	public byte[] generate(X509Certificate recipientCert, byte[] msg) throws DSToolkitException {
		if (msg == null) {
			throw new DSToolkitException("The msg is null. You must input a value for it.");
		}
		
		if (recipientCert == null) {
			throw new DSToolkitException("The recCert is empty. You must input a value for it.");
		}
		
		if ( _generate(option, msg, myCert, myPrikey, Algorithm.code2id(hashAlgCode),
					   	recipientCert.getCert(), Algorithm.code2id(symAlgCode)) > 0) {
			throw new  DSToolkitException( errBuff2String() );
		}
		
		return outBuff;
	}
	
	public byte[] process(byte[] signedAndEnvData) throws DSToolkitException {		
		if (signedAndEnvData == null) {
			throw new DSToolkitException("The signedAndEnvData is null. You must input a value for it.");
		}
		
		// Uses the stored myCert and myPrikey, not the recipient certificate given to generate.
		if (_process(option, signedAndEnvData, myCert, myPrikey) > 0) {
			throw new  DSToolkitException( errBuff2String() );
		}
		
		return outBuff;
	}
	
	public byte[] getSignerCert() {
		return signerBuff;
	}
	
	/**
	 * algBuff is never set by this class, so the key's algorithm name is null unless a caller
	 * assigns the public field.
	 */
	public SecretKey getSecretKey( ) throws DSToolkitException {
		return new SecretKey(algBuff, keyBuff, ivBuff);
	}
	
	private String errBuff2String() {
		String reason;
		try {
			reason = new String(errBuff,"KSC5601");
		}
		catch (UnsupportedEncodingException e) {
			reason = new String(errBuff);
		}
		
		return reason;
	}
}
