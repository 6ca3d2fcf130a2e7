package com.soltato.dstoolkit.storage;

import com.soltato.dstoolkit.cert.X509Certificate;
import com.soltato.dstoolkit.crypto.PrivateKey;
import com.soltato.dstoolkit.exception.DSToolkitException;
import com.soltato.dstoolkit.pkcs.Pkcs5;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;

/**
 * <p>DS Toolkit for Java</p>
 * <p>Title: Disk</p>
 * <p>Description: Save/Load keys and certificates in(to) filesystem. 
 * This class provides functions that makes it easy to use Disk store.</p>
 */
public class Disk {
	public static byte[] readBuff = null;
	public static byte[] errBuff = null;
	
	private static native int _read(String path);
	private static native int _write(String path, byte[] data);
		
	/**
	 * Read data from a file.
	 * @param path Path to file
	 * @return Byte array of the file
	 * @throws DSToolkitException
	 */
	public static byte[] read(String path) throws DSToolkitException {
		if(null == path || path.length() == 0)
			throw new DSToolkitException("The path is empty. You must input a value for it.");
		
		synchronized(Disk.class) {
			if((_read(path)) > 0) 
				throw new DSToolkitException(errBuff2String());

			return readBuff;
		}
	}
	
	/**
	 * Write data to a file.
	 * @param path Path to file
	 * @param data Byte array to be saved
	 * @throws DSToolkitException
	 */
	public static void write(String path, byte[] data) throws DSToolkitException {
		if(null == path || path.length() == 0)
			throw new DSToolkitException("The path is empty. You must input a value for it.");
		
		if(data == null || data.length == 0)
			throw new DSToolkitException("The data is empty. You must input a value for it.");
		
		synchronized(Disk.class) {
			if((_write(path, data)) > 0)
				throw new DSToolkitException(errBuff2String());
		}
	}
	
	/**
	 * Write data to a file.
	 * @param path Path to file
	 * @param data String data to be saved
	 * @param append Add data to the file. Replace the file if param is false.
	 * @throws DSToolkitException
	 */
	public static void write(String path, String data, boolean append) throws DSToolkitException {
		if(null == path || path.length() == 0)
			throw new DSToolkitException("The path is empty. You must input a value for it.");		
		
		if(data == null || data.length() == 0)
			throw new DSToolkitException("The data is empty. You must input a value for it.");		
		
		try {
			FileWriter fw = new FileWriter(path, append);
			PrintWriter pw = new PrintWriter(fw);
			pw.println(data);
			pw.close();
			fw.close();
		} catch(Exception e) {
			throw new DSToolkitException(e.getMessage());
		}
	}
	
	/**
	 * Read a certificate from a file.
	 * @param path Path to file
	 * @return X509Certificate object
	 * @throws DSToolkitException
	 */
	public static X509Certificate readCert(String path) 
			throws DSToolkitException {
		if(null == path || path.length() == 0)
			throw new DSToolkitException("The path is empty. You must input a value for it.");
		
		X509Certificate x509Cert = new X509Certificate(read(path));
		
		return x509Cert;
	}
	
	/**
	 * Write a certificate to a file.
	 * @param path Path to file
	 * @param cert X509Certificate object
	 * @throws DSToolkitException
	 */
	public static void writeCert(String path, X509Certificate cert) 
			throws DSToolkitException {
		if(null == path || path.length() == 0)
			throw new DSToolkitException("The path is empty. You must input a value for it.");
		
		if(null == cert)
			throw new DSToolkitException("The cert is empty. You must input a value for it.");
		
		write(path, cert.getCert());		
	}
	
	/**
	 * Read a key from a file.
	 * @param path Path to file
	 * @param passwd Password to decrypt the key
	 * @return PrivateKey object
	 * @throws DSToolkitException
	 */
	public static PrivateKey readPriKey(String path, String passwd) 
			throws DSToolkitException {
		if(null == path || path.length() == 0)
			throw new DSToolkitException("The path is empty. You must input a value for it.");
		
		if(null == passwd || passwd.length() == 0)
			throw new DSToolkitException("The passwd is empty. You must input a value for it.");
		
		PrivateKey priKey = null;
		byte[] encKey = read(path);		
		
		Pkcs5 oPkcs5 = new Pkcs5();
		priKey = oPkcs5.decrypt(encKey, passwd);

		return priKey;
	}
	
	/**
	 * Write a key to a file.
	 * @param path Path to file
	 * @param passwd Password to encrypt the key
	 * @param algorithm Algorithm
	 * @param priKey PrivateKey object
	 * @throws DSToolkitException
	 */
	public static void writePriKey(String path, String passwd, String algorithm, PrivateKey priKey) 
			throws DSToolkitException {
		if(null == path || path.length() == 0)
			throw new DSToolkitException("The path is empty. You must input a value for it.");
		
		if(null == passwd || passwd.length() == 0)
			throw new DSToolkitException("The passwd is empty. You must input a value for it.");
		
		if(null == algorithm || algorithm.length() == 0)
			throw new DSToolkitException("The algorithm is empty. You must input a value for it.");
		
		if(null == priKey)
			throw new DSToolkitException("The priKey is empty. You must input a value for it.");
		
		Pkcs5 oPkcs5 = new Pkcs5();
		byte[] encKey = oPkcs5.encrypt(priKey, passwd, algorithm);

		write(path, encKey);		
	}
	
	private static String errBuff2String() {
		try {
			return new String(errBuff, "KSC5601");
		} catch(UnsupportedEncodingException e) {
			return new String(errBuff);
		}
	}
}
