package com.soltato.dstoolkit.storage;

import com.soltato.dstoolkit.cert.X509Certificate;
import com.soltato.dstoolkit.crypto.Algorithm;
import com.soltato.dstoolkit.crypto.PrivateKey;
import com.soltato.dstoolkit.exception.DSToolkitException;

import java.io.UnsupportedEncodingException;

/**
 * <p>DS Toolkit for Java</p>
 * <p>Title: SmartCard</p>
 */
public class SmartCard {
	private byte[] errBuff;
	private byte[] outBuff = null;
	private String strBuff = "";
	private String strBuff2 = "";	
	private String libPath = "";
	public static final int CARD_PORT_01 = 0x1000;
	public static final int CARD_PORT_02 = 0x2000;
	public static final int CARD_PORT_03 = 0x3000;
	public static final int CARD_PORT_04 = 0x4000;
	public static final int CARD_PORT_05 = 0x5000;
	public static final int CARD_PORT_06 = 0x6000;
	public static final int CARD_PORT_07 = 0x7000;
	public static final int CARD_PORT_08 = 0x8000;
	public static final int CARD_PORT_09 = 0x9000;
	public static final int CARD_PORT_10 = 0xA000;
	public static final int CARD_PORT_11 = 0xB000;

	public static final int DATA_TYPE_NPKI_SIGN = 1;
	public static final int DATA_TYPE_NPKI_KM = 2;
	public static final int DATA_TYPE_GPKI_SIGN = 16;
	public static final int DATA_TYPE_GPKI_KM = 32;


	public SmartCard(String libPath) {
		this.libPath = libPath;
	}
	
	private native int _readCert(String path, int port, String pin);
	private native int _writeCert(String path, int port, String pin, byte[] cert);
	private native int _deleteCert(String path, int port, String pin);

	private native int _readPrikey(String path, int port, String pin, String label);
	private native int _writePrikey(String path, int port, String pin, String label, int encAlg, byte[] prikey);
	private native int _deletePrikey(String path, int port, String pin, String label);
		
	/**
	 * Read a certificate in the smartcard.
	 * @param port Smartcard port. e.g) CARD_PORT_01
	 * @param pin Password to decrypt the key
	 * @return X509Certificate object
	 * @throws DSToolkitException
	 */
	public X509Certificate readCert(int port, String pin)
		throws DSToolkitException {

		if(null == pin || pin.length() == 0)
			throw new DSToolkitException("The pin is empty. You must input a value for it.");

		if((_readCert(this.libPath, port, pin)) > 0)
			throw new DSToolkitException(errBuff2String());

		return new X509Certificate(this.outBuff);
	}	
	
	/**
	 * Write a certificate to the smartcard.
	 * @param port Smartcard port. e.g) CARD_PORT_01
	 * @param pin Password to decrypt the key
	 * @param cert X509Certificate object to be saved.
	 * @throws DSToolkitException
	 */
	public void writeCert(int port, String pin, X509Certificate cert)
		throws DSToolkitException {

		if(null == pin || pin.length() == 0)
			throw new DSToolkitException("The pin is empty. You must input a value for it.");

		if(null == cert)
			throw new DSToolkitException("The cert is empty. You must input a value for it.");

		if((_writeCert(this.libPath, port, pin, cert.getCert())) > 0)
			throw new DSToolkitException(errBuff2String());
	}	
		
	/**
	 * Delete a certificate in the smartcard. 
	 * @param port Smartcard port. e.g) CARD_PORT_01
	 * @param pin Password to decrypt the key
	 * @throws DSToolkitException
	 */
	public void deleteCert(int port, String pin)
		throws DSToolkitException {

		if(null == pin || pin.length() == 0)
			throw new DSToolkitException("The pin is empty. You must input a value for it.");

		if((_deleteCert(this.libPath, port, pin)) > 0)
			throw new DSToolkitException(errBuff2String());
	}	
	
	/**
	 * Read a private key in the smartcard.
	 * @param port Smartcard port. e.g) CARD_PORT_01
	 * @param pin Password to decrypt the key
	 * @param label The Label of the key saved in the smartcard
	 * @return PrivateKey object
	 * @throws DSToolkitException
	 */
	public PrivateKey readPriKey(int port, String pin, String label)
		throws DSToolkitException {

		if(null == pin || pin.length() == 0)
			throw new DSToolkitException("The pin is empty. You must input a value for it.");

		if((_readPrikey(this.libPath, port, pin, label)) > 0)
			throw new DSToolkitException(errBuff2String());

		return new PrivateKey(this.strBuff, this.strBuff2, this.outBuff);
	}
	
	/**
	 * Write a private key to the smartcard.
	 * @param port Smartcard port. e.g) CARD_PORT_01
	 * @param pin Password to decrypt the key
	 * @param label The Label of the key to be saved.
	 * @param algorithm Algorithm
	 * @param priKey PrivateKey object to be saved.
	 * @throws DSToolkitException
	 */
	public void writePriKey(int port, String pin, String label, String algorithm, PrivateKey priKey)
			throws DSToolkitException {
		if(null == pin || pin.length() == 0)
				throw new DSToolkitException("The pin is empty. You must input a value for it.");

		if(label != null && label.length() != 0) {
			if(algorithm == null || algorithm.length() == 0)
					throw new DSToolkitException("The algorithm is empty. You must input a value for it.");
		}

		if(null == priKey)
				throw new DSToolkitException("The prikey is empty. You must input a value for it.");

		int id_alg = Algorithm.getSecretKeyAlg(algorithm);
		int enc_alg = Algorithm.code2id(id_alg);

		if((_writePrikey(this.libPath, port, pin, label, enc_alg, priKey.getKey())) > 0)
				throw new DSToolkitException(errBuff2String());
	}
	
	/**
	 * Delete a private key in the smartcard. 
	 * @param port Smartcard port. e.g) CARD_PORT_01
	 * @param pin Password to decrypt the key
	 * @param label The Label of the key saved in the smartcard
	 * @throws DSToolkitException
	 */
	public void deletePriKey(int port, String pin, String label)
		throws DSToolkitException {

		if(null == pin || pin.length() == 0)
			throw new DSToolkitException("The pin is empty. You must input a value for it.");

		if((_deletePrikey(this.libPath, port, pin, label)) > 0)
			throw new DSToolkitException(errBuff2String());
	}	
	
	private String errBuff2String() {
		try {
			return new String(errBuff, "KSC5601");
		} catch(UnsupportedEncodingException e) {
			return new String(errBuff);
		}
	}
}
